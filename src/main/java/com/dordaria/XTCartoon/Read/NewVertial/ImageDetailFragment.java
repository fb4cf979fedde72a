package com.dordaria.XTCartoon.Read.NewVertial;

import android.support.v4.app.Fragment;

import com.dordaria.XTCartoon.Read.ImageLink;

public class ImageDetailFragment extends Fragment {

	public static ImageDetailFragment newInstance(ImageLink link) {
		return new ImageDetailFragment();
	}
}
