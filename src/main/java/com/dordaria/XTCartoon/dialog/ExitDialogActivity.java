package com.dordaria.XTCartoon.dialog;

import android.app.Activity;

public class ExitDialogActivity extends Activity {
}
