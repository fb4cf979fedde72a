package com.dordaria.XTCartoon;

import android.app.Activity;

public class VersionInformationActivity extends Activity {
}
