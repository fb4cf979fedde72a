/*
 * Callback interface run once when the user makes a selection.
 */
package com.BelnoVio;

public interface AdSelectionCallback {
	
	void onSelected();
	
}
