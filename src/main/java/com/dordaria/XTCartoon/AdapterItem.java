/*
 * Groups an image view and a name text view into one holder object.
 */
package com.dordaria.XTCartoon;

import android.widget.ImageView;
import android.widget.TextView;

class AdapterItem {
	ImageView image;
	TextView name;
}
