/*
 * Button handler for AdDialog that reports the selection to the dialog's callback and then closes
 * the dialog.
 */
package com.BelnoVio;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	final AdDialog dialog;
	
	DialogDismissListener(AdDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		// The callback runs before the dismiss, so it still sees the dialog open.
		this.dialog.listener.onSelected();
		this.dialog.alertDialog.dismiss();
	}
}
