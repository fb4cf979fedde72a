/*
 * Shows a dialog with a 0–255 slider that previews screen brightness live and saves the chosen
 * level in default shared preferences under "progress". The constructor loads that level into
 * nprogress, or the current system brightness when none is saved. Each setBrightness call builds a
 * new dialog and applies nprogress at once. OK stores the slider value, and every exit goes
 * through cancel, whose listener reapplies nprogress, so the screen ends at the saved level.
 */
package com.dordaria.XTCartoon;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dordaria.XTCartoon.util.SystemUtils;

public class BrightnessManager
{
	private Context context;
	private Dialog brightnessdialog;
	private SeekBar brightnesscontrolSeekBar;
	private SharedPreferences baseShardPreferences;
	private int nprogress;
	
	public BrightnessManager(Context mContext)
	{
		context = mContext;
		baseShardPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		nprogress = baseShardPreferences.getInt("progress", SystemUtils.getScreenBrightness(context));
	}
	
	public void setBrightness()
	{
		brightnessdialog = new Dialog(context, R.style.light_dialog);
		brightnessdialog.setContentView(R.layout.controllight_dialog);
		brightnessdialog.setCancelable(true);
		// The back key cancels too, and a cancel puts back the last saved level.
		brightnessdialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialog)
			{
				// Turns the 0–255 level into a 0–1 fraction, e.g. 204 → 204/255*100 = 80 → 0.8.
				// After OK, nprogress already holds the new value, so this applies it; otherwise
				// the old level comes back.
				SystemUtils.setBrightness(context, (((float) nprogress / 255) * 100) / 100);
			}
		});

		View dialog_layout = (View) brightnessdialog.findViewById(R.id.dialog_layout);
		View dialog_top = (View) brightnessdialog.findViewById(R.id.dialog_top);
		brightnesscontrolSeekBar = (SeekBar) brightnessdialog.findViewById(R.id.controllightseekBar);
		final TextView textofseekbar = (TextView) brightnessdialog.findViewById(R.id.textofseekbar);
		Button controllightsumbit = (Button) brightnessdialog.findViewById(R.id.controllightsumbit__dialog);
		Button controllightcancel = (Button) brightnessdialog.findViewById(R.id.controllightcancel_dialog);
		
		brightnesscontrolSeekBar.setMax(255);
		brightnesscontrolSeekBar.setProgress(nprogress);
		textofseekbar.setText((int) (((float) nprogress / 255) * 100) + "%");

		brightnesscontrolSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}

			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Under 15 (about 5.9%) the brightness stays at the last applied value and the
				// label just reads 5%, so dragging cannot dim the screen below that.
				if (progress >= 15)
				{
					// E.g. progress 128 gives about 50.2, shown as 50% and applied as 0.502.
					float percent = ((float) progress / 255) * 100;
					SystemUtils.setBrightness(context, percent / 100);
					Log.i("TAG", "onProgressChanged= " + percent + "  " + progress);
					textofseekbar.setText((int) percent + "%");
				} else
					textofseekbar.setText("5%");
			}
		});

		// 控制亮度
		Log.i("TAG", "亮度值：" + nprogress);
		SystemUtils.setBrightness(context, (((float) nprogress / 255) * 100) / 100);
		controllightsumbit.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				int level = brightnesscontrolSeekBar.getProgress();
				// Values under 15 are raised to 15 with a toast, matching the floor used while
				// dragging.
				if (level >= 15)
				{
					nprogress = level;
					Log.i("TAG", "onClick oK===" + nprogress);
				} else
				{
					nprogress = 15;
					Toast.makeText(context, "屏幕太黑将影响您的使用，亮度设置需高于5%！", Toast.LENGTH_SHORT).show();
				}
				SharedPreferences sharePre = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = sharePre.edit();
				editor.putInt("progress", nprogress);
				editor.commit();
				// cancel rather than dismiss, so the cancel listener runs and applies the new
				// nprogress.
				brightnessdialog.cancel();
			}
		});

		controllightcancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Log.i("TAG", "onClick cancle===" + nprogress);
				// cancel() below fires the cancel listener, which applies the same level again.
				SystemUtils.setBrightness(context, (((float) nprogress / 255) * 100) / 100);
				brightnessdialog.cancel();
			}
		});
		
		brightnesscontrolSeekBar.setProgress(nprogress);
		brightnessdialog.show();
		dialog_layout.setBackgroundResource(R.drawable.bg_dialog);
		dialog_top.setBackgroundResource(R.drawable.dialog_top);
	}
}
