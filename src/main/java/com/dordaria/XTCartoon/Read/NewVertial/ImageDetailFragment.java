/*
 * Builds one page of the reader. newInstance stores the ImageLink in the fragment's arguments, and
 * onCreate reads it back. onCreateView finds the image view. onActivityCreated then chooses the
 * image source and passes it to the image fetcher of the host activity. The host must be an
 * ImageDetailActivity; ImageDetailActivity2 qualifies because it extends it.
 */
package com.dordaria.XTCartoon.Read.NewVertial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dordaria.XTCartoon.Model.DetailItem;
import com.dordaria.XTCartoon.R;
import com.dordaria.XTCartoon.Read.ImageLink;
import com.dordaria.XTCartoon.util.CommonUtil;

import java.io.File;

/**
 * 阅读器的一页: 已下载的图片从本地文件读取，否则按图片地址获取。
 */
public class ImageDetailFragment extends Fragment {
	private static final String IMAGE_DATA_EXTRA = "image_link";
	private ImageLink mImageLink;
	private ImageView mImageView;

	public static ImageDetailFragment newInstance(ImageLink link) {
		ImageDetailFragment f = new ImageDetailFragment();
		Bundle args = new Bundle();
		// The link goes into the arguments bundle rather than a field, so Android hands it back
		// when it recreates the fragment; this is why ImageLink is Serializable.
		args.putSerializable(IMAGE_DATA_EXTRA, link);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageLink = (ImageLink) getArguments().getSerializable(IMAGE_DATA_EXTRA);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		mImageView = (ImageView) v.findViewById(R.id.imageView);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DetailItem detail = mImageLink.m_DetailItem;
		// Example: index 3, brief 101, detail 1001 and local name p1.jpg give
		// <dir>/3/101/1001/p1.jpg. If that file exists, its path is loaded; otherwise the
		// picture's URL is fetched.
		File file = new File(CommonUtil.getSuitableDir(getActivity()) + "/"
				+ detail.m_iIndexId + "/" + detail.m_iBriefId + "/"
				+ detail.m_iDetailId + "/" + mImageLink.m_PictureItem.m_sLocalName);
		((ImageDetailActivity) getActivity()).getImageFetcher().loadImage(
				file.exists() ? file.getPath() : mImageLink.m_PictureItem.m_sUrl,
				mImageView);
	}
}
