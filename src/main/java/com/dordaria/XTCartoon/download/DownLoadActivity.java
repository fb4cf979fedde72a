package com.dordaria.XTCartoon.download;

import android.app.Activity;

public class DownLoadActivity extends Activity {
}
