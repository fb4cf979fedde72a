/*
 * Builds one block of the recommend page from a RecommendItem. The constructor sets the image
 * cache folder and an xUtils BitmapUtils, then initUI picks one of eight layouts by the item's
 * Type, inflates it, sizes every cell against a 480x800 reference screen and fills in titles and
 * images. Layouts 1, 2, 3, 5 and 8 first show a cached local file or a placeholder through
 * ImageCacheLoad, then hand the URL and the local path to AsyncImageLoader. Layouts 4, 6 and 7
 * load straight from the URL through BitmapUtils. Each created ImageView gets this object as click
 * listener, and a click fetches detail data for that image's id and opens CategoryDetailActivity;
 * callers read the finished block through toView.
 */
package com.dordaria.XTCartoon;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.dordaria.XTCartoon.Model.BriefItem;
import com.dordaria.XTCartoon.Model.RecommendItem;
import com.dordaria.XTCartoon.util.AsyncDataLoader;
import com.dordaria.XTCartoon.util.AsyncImageLoader;
import com.dordaria.XTCartoon.util.CommonUtil;
import com.dordaria.XTCartoon.util.ConstantsUtil;
import com.dordaria.XTCartoon.util.FileUtil;
import com.dordaria.XTCartoon.util.LogUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Builds one block of the recommend page.
 */
public class RecommendAdapter implements View.OnClickListener {

	/**
	 * Owning activity, used to inflate layouts, read drawables, back the data loader and start the
	 * detail activity.
	 */
	private MainActivity context = null;

	/**
	 * Root of the inflated block; it stays null when Type matches no layout, so toView then
	 * returns null.
	 */
	private View recommend = null;
	/**
	 * Image cells in the order of the item's Images list, so onClick maps image1 to image4 onto
	 * indices 0 to 3. A layout sets only the cells it has; the others stay null and get no
	 * listener.
	 */
	private ImageView image1 = null;
	private ImageView image2 = null;
	private ImageView image3 = null;
	private ImageView image4 = null;
	/**
	 * Source data. Type selects the layout, and Images must hold at least as many entries as the
	 * layout has cells (one to four), or Images.get throws IndexOutOfBoundsException.
	 */
	private RecommendItem m_RecommentItem = null;
	/**
	 * Used only by layouts 4, 6 and 7; the constructor sets icon_x_1 as the image shown while a
	 * download is pending.
	 */
	private BitmapUtils bitmapUtils = null;
	/**
	 * Folder for cached recommend images. It is joined with a slash and each image's m_sLocalName
	 * to build the path that ImageCacheLoad checks.
	 */
	private String m_sLocalImageDir = null;
    /**
     * Id of the last clicked image as text. If a click comes from a view that is none of the four
     * cells, it keeps its previous value.
     */
    private String m_sDetailId = "";

	/**
	 * Fields are set before initUI runs, because every layout reads m_RecommentItem and the cached
	 * layouts also read m_sLocalImageDir; the block is complete once construction returns.
	 */
	public RecommendAdapter(MainActivity context, RecommendItem aItem) {
		this.context = context;
		m_RecommentItem = aItem;
		// The two values are concatenated directly, so any separator between them must already be
		// part of them.
		m_sLocalImageDir = CommonUtil.getSuitableDir(context) + ConstantsUtil.RECMMEND_DIR;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.icon_x_1);
		initUI();
	}

	/**
	 * Returns the root built by initUI, or null for an unknown Type.
	 */
	public View toView() {
		return recommend;
	}

	/**
	 * Builds the view for the item's layout type.
	 */
	public void initUI() {
		// Types 1 to 8 each inflate their own layout; any other value builds nothing and leaves
		// all image fields null.
		switch (m_RecommentItem.Type) {
		case 1:
			initOne();
			break;
		case 2:
			initTwo();
			break;
		case 3:
			initThree();
			break;
		case 4:
			initFour();
			break;
		case 5:
			initFive();
			break;
		case 6:
			initSix();
			break;
		case 7:
			initSeven();
			break;
		case 8:
			initEight();
			break;
		default:
			break;
		}

		// Listeners are attached after the switch because each layout fills a different set of
		// image fields: type 1 sets one, types 2 and 3 set two, types 4 to 7 set three and type 8
		// sets four.
		if (image1 != null) {
			image1.setOnClickListener(this);
		}
		if (image2 != null) {
			image2.setOnClickListener(this);
		}
		if (image3 != null) {
			image3.setOnClickListener(this);
		}
		if (image4 != null) {
			image4.setOnClickListener(this);
		}
	}
	
	/**
	 * Decodes a file path into a Drawable. A missing file is only logged with a stack trace; the
	 * stream then stays null and the close step is skipped. Otherwise the stream is closed right
	 * after decoding, and a close failure is also only printed.
	 */
	private Drawable loadImageFromLocal(String sLocalImage) {
		LogUtil.Log("in loadImageFromLocal:" + sLocalImage);
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(sLocalImage);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Drawable d = Drawable.createFromStream(inputStream, "src");
		try {
			if (inputStream != null) {
				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return d;
	}
	
	/**
	 * Returns the cached local image, or a placeholder chosen by type.
	 * The cached file is deleted when online and not refreshing.
	 */
	private Drawable ImageCacheLoad(String sLocalImage, int type)
	{
            // The existence check comes first, so a missing file leads to a placeholder instead of
            // a call to loadImageFromLocal.
            Drawable cachedImage = null;
            if (FileUtil.FileExist(sLocalImage))
            {
            	cachedImage = loadImageFromLocal(sLocalImage);
            	// The drawable is already decoded before the delete, so the view still gets the
            	// old copy. Only later builds lose the file, and they fall back to a placeholder
            	// unless the file is written again. With no network, or while RCMREFRESH is set,
            	// the file is kept.
            	if (ConstantsUtil.NET_STATE && !ConstantsUtil.RCMREFRESH)
                {
            		FileUtil.DeleteFile(sLocalImage);
            	}
            }
            else
            {
            	// Callers pass 1 for the full-width and tall cells of layouts 1 to 3, 2 for the
            	// small cells of layouts 5 and 8, and 3 for the wide cell of layout 5. Any value
            	// other than 1 or 2 also gives icon_x_3.
            	if (type == 1)
            		cachedImage = context.getResources().getDrawable(R.drawable.icon_x_1);
            	else if (type == 2)
            		cachedImage = context.getResources().getDrawable(R.drawable.icon_x_2);
            	else
            		cachedImage = context.getResources().getDrawable(R.drawable.icon_x_3);
            }
            return cachedImage;
	}

	/**
	 * Layout 1: one large image.
	 */
	private void initOne() {
		recommend = LayoutInflater.from(context)
				.inflate(R.layout.recmd_one, null);
		RelativeLayout lay1_1 = (RelativeLayout) recommend
				.findViewById(R.id.layout_1_1);
		TextView title1 = (TextView) recommend.findViewById(R.id.tex_1_1);

		LayoutParams layTxt1 = title1.getLayoutParams();
		// Sizes scale from a 480x800 reference, multiplying before dividing so integer division
		// loses less. A title strip is 48/800 of the height: on a 1920 px screen, 1920*48/800 =
		// 115.2, which truncates to 115.
		layTxt1.height = MainActivity.screenHeight * 48 / 800;

		// The single cell uses index 0 for its title, cache name, URL and click id.
		title1.setText(m_RecommentItem.Images.get(0).m_sDesc);

		LayoutParams layPara1 = lay1_1.getLayoutParams();

		// A full-width cell is 470/480 of the width and 325/800 of the height. On 1080x1920 that
		// is 1080*470/480 = 1057 (1057.5 truncated) by 1920*325/800 = 780.
		layPara1.width = MainActivity.screenWidth * 470 / 480;
		layPara1.height = MainActivity.screenHeight * 325 / 800;

		// The ImageView gets the same size as its container RelativeLayout, so the picture fills
		// the cell.
		image1 = (ImageView) recommend.findViewById(R.id.image1);
		LayoutParams para1 = image1.getLayoutParams();
		para1.width = MainActivity.screenWidth * 470 / 480;
		para1.height = MainActivity.screenHeight * 325 / 800;
		

		// The placeholder or cached file is shown at once, then AsyncImageLoader receives the URL,
		// the same local path and the target view.
		String sLocalImage = m_sLocalImageDir + "/"  + m_RecommentItem.Images.get(0).m_sLocalName;
		image1.setImageDrawable(ImageCacheLoad(sLocalImage, 1));
		AsyncImageLoader.getInstance().loadDrawable(
				m_RecommentItem.Images.get(0).m_sUrl, sLocalImage, image1);
	}

	/**
	 * Layout 2: two full-width images stacked.
	 */
	private void initTwo() {
		recommend = LayoutInflater.from(context)
				.inflate(R.layout.recmd_two, null);

		RelativeLayout lay2_1 = (RelativeLayout) recommend
				.findViewById(R.id.layout_2_1);
		RelativeLayout lay2_2 = (RelativeLayout) recommend
				.findViewById(R.id.layout_2_2);
		TextView title1 = (TextView) recommend.findViewById(R.id.tex_2_1);
		TextView title2 = (TextView) recommend.findViewById(R.id.tex_2_2);

		LayoutParams layTxt1 = title1.getLayoutParams();
		layTxt1.height = MainActivity.screenHeight * 48 / 800;
		LayoutParams layTxt2 = title2.getLayoutParams();
		layTxt2.height = MainActivity.screenHeight * 48 / 800;
		

		title1.setText(m_RecommentItem.Images.get(0).m_sDesc);
		title2.setText(m_RecommentItem.Images.get(1).m_sDesc);

		LayoutParams layPara1 = lay2_1.getLayoutParams();
		LayoutParams layPara2 = lay2_2.getLayoutParams();

		// Two full-width cells, each 160/800 of the height. On a 1920 px screen that is 384 px, a
		// little under half the 780 px of layout 1's single cell.
		layPara1.width = MainActivity.screenWidth * 470 / 480;
		layPara1.height = MainActivity.screenHeight * 160 / 800;

		layPara2.width = MainActivity.screenWidth * 470 / 480;
		layPara2.height = MainActivity.screenHeight * 160 / 800;

		image1 = (ImageView) recommend.findViewById(R.id.image1);
		image2 = (ImageView) recommend.findViewById(R.id.image2);
		LayoutParams para1 = image1.getLayoutParams();
		LayoutParams para2 = image2.getLayoutParams();
		para1.width = MainActivity.screenWidth * 470 / 480;
		para1.height = MainActivity.screenHeight * 160 / 800;
		para2.width = MainActivity.screenWidth * 470 / 480;
		para2.height = MainActivity.screenHeight * 160 / 800;
		
                // Each cell uses placeholder type 1 and its own cache file named by its
                // m_sLocalName.
                String sLocalImage1 = m_sLocalImageDir + "/"  + m_RecommentItem.Images.get(0).m_sLocalName;
                image1.setImageDrawable(ImageCacheLoad(sLocalImage1, 1));
                AsyncImageLoader.getInstance().loadDrawable(
                            m_RecommentItem.Images.get(0).m_sUrl, sLocalImage1,
                            image1);
                String sLocalImage2 = m_sLocalImageDir + "/" + m_RecommentItem.Images.get(1).m_sLocalName;
                image2.setImageDrawable(ImageCacheLoad(sLocalImage2, 1));
		AsyncImageLoader.getInstance().loadDrawable(
				m_RecommentItem.Images.get(1).m_sUrl, sLocalImage2,
				image2);
	}

	/**
	 * Layout 3: two tall images side by side.
	 */
	private void initThree() {
		recommend = LayoutInflater.from(context).inflate(
				R.layout.recmd_three, null);


		RelativeLayout lay3_1 = (RelativeLayout) recommend
				.findViewById(R.id.layout_3_1);
		RelativeLayout lay3_2 = (RelativeLayout) recommend
				.findViewById(R.id.layout_3_2);
		TextView title1 = (TextView) recommend.findViewById(R.id.tex_3_1);
		TextView title2 = (TextView) recommend.findViewById(R.id.tex_3_2);

		LayoutParams layTxt1 = title1.getLayoutParams();
		layTxt1.height = MainActivity.screenHeight * 48 / 800;
		LayoutParams layTxt2 = title2.getLayoutParams();
		layTxt2.height = MainActivity.screenHeight * 48 / 800;
		

		title1.setText(m_RecommentItem.Images.get(0).m_sDesc);
		title2.setText(m_RecommentItem.Images.get(1).m_sDesc);

		LayoutParams layPara1 = lay3_1.getLayoutParams();
		LayoutParams layPara2 = lay3_2.getLayoutParams();

		// Two tall cells side by side, each 232/480 wide. Together they take 464 of the 480
		// reference units, below the 470 of a full-width cell. On a 1080 px screen each is
		// 1080*232/480 = 522 px.
		layPara1.width = MainActivity.screenWidth * 232 / 480;
		layPara1.height = MainActivity.screenHeight * 325 / 800;

		layPara2.width = MainActivity.screenWidth * 232 / 480;
		layPara2.height = MainActivity.screenHeight * 325 / 800;

		image1 = (ImageView) recommend.findViewById(R.id.image1);
		image2 = (ImageView) recommend.findViewById(R.id.image2);
		LayoutParams para1 = image1.getLayoutParams();
		LayoutParams para2 = image2.getLayoutParams();
		para1.width = MainActivity.screenWidth * 232 / 480;
		para1.height = MainActivity.screenHeight * 325 / 800;
		para2.width = MainActivity.screenWidth * 232 / 480;
		para2.height = MainActivity.screenHeight * 325 / 800;
		
        String sLocalImage1 = m_sLocalImageDir + "/"  + m_RecommentItem.Images.get(0).m_sLocalName;
        image1.setImageDrawable(ImageCacheLoad(sLocalImage1, 1));
		AsyncImageLoader.getInstance().loadDrawable(
				m_RecommentItem.Images.get(0).m_sUrl, sLocalImage1,
				image1);
		String sLocalImage2 = m_sLocalImageDir + "/"  + m_RecommentItem.Images.get(1).m_sLocalName;
		image2.setImageDrawable(ImageCacheLoad(sLocalImage2, 1));
		AsyncImageLoader.getInstance().loadDrawable(
				m_RecommentItem.Images.get(1).m_sUrl, sLocalImage2,
				image2);
	}

	/**
	 * Layout 4: one wide image above two small ones.
	 */
	private void initFour() {
		recommend = LayoutInflater.from(context).inflate(
				R.layout.recmd_four, null);

		image1 = (ImageView) recommend.findViewById(R.id.image1);
		image2 = (ImageView) recommend.findViewById(R.id.image2);
		image3 = (ImageView) recommend.findViewById(R.id.image3);

		RelativeLayout lay4_1 = (RelativeLayout) recommend
				.findViewById(R.id.layout_4_1);
		RelativeLayout lay4_2 = (RelativeLayout) recommend
				.findViewById(R.id.layout_4_2);
		RelativeLayout lay4_3 = (RelativeLayout) recommend
				.findViewById(R.id.layout_4_3);
		TextView title1 = (TextView) recommend.findViewById(R.id.tex_4_1);
		TextView title2 = (TextView) recommend.findViewById(R.id.tex_4_2);
		TextView title3 = (TextView) recommend.findViewById(R.id.tex_4_3);

		LayoutParams layTxt1 = title1.getLayoutParams();
		layTxt1.height = MainActivity.screenHeight * 48 / 800;
		LayoutParams layTxt2 = title2.getLayoutParams();
		layTxt2.height = MainActivity.screenHeight * 48 / 800;
		LayoutParams layTxt3 = title3.getLayoutParams();
		layTxt3.height = MainActivity.screenHeight * 48 / 800;

		title1.setText(m_RecommentItem.Images.get(0).m_sDesc);
		title2.setText(m_RecommentItem.Images.get(1).m_sDesc);
		title3.setText(m_RecommentItem.Images.get(2).m_sDesc);

		LayoutParams layPara1 = lay4_1.getLayoutParams();
		LayoutParams layPara2 = lay4_2.getLayoutParams();
		LayoutParams layPara3 = lay4_3.getLayoutParams();

		// The top cell spans the full width at the small 160/800 height, and the two lower cells
		// share a row at 232/480 each.
		layPara1.width = MainActivity.screenWidth * 470 / 480;
		layPara1.height = MainActivity.screenHeight * 160 / 800;

		layPara2.width = MainActivity.screenWidth * 232 / 480;
		layPara2.height = MainActivity.screenHeight * 160 / 800;

		layPara3.width = MainActivity.screenWidth * 232 / 480;
		layPara3.height = MainActivity.screenHeight * 160 / 800;
		
		LayoutParams para1 = image1.getLayoutParams();
		para1.width = MainActivity.screenWidth * 470 / 480;
		para1.height = MainActivity.screenHeight * 160 / 800;
		LayoutParams para2 = image2.getLayoutParams();
		LayoutParams para3 = image3.getLayoutParams();
		para2.width = MainActivity.screenWidth * 232 / 480;
		para2.height = MainActivity.screenHeight * 160 / 800;
		para3.width = MainActivity.screenWidth * 232 / 480;
		para3.height = MainActivity.screenHeight * 160 / 800;
		
		// These cells skip ImageCacheLoad and the local cache. BitmapUtils loads each URL directly
		// and shows icon_x_1 meanwhile, as set in the constructor, so no placeholder type is
		// chosen here.
		String img1 = m_RecommentItem.Images.get(0).m_sUrl;
		String img2 = m_RecommentItem.Images.get(1).m_sUrl;
		String img3 = m_RecommentItem.Images.get(2).m_sUrl;
		bitmapUtils.display(image1, img1);
		bitmapUtils.display(image2, img2);
		bitmapUtils.display(image3, img3);
	}

	/**
	 * Layout 5: two small images above one wide image.
	 */
	private void initFive() {
		recommend = LayoutInflater.from(context).inflate(
				R.layout.recmd_five, null);

		image1 = (ImageView) recommend.findViewById(R.id.image1);
		image2 = (ImageView) recommend.findViewById(R.id.image2);

		RelativeLayout lay5_1 = (RelativeLayout) recommend
				.findViewById(R.id.layout_5_1);
		RelativeLayout lay5_2 = (RelativeLayout) recommend
				.findViewById(R.id.layout_5_2);
		RelativeLayout lay5_3 = (RelativeLayout) recommend
				.findViewById(R.id.layout_5_3);
		TextView title1 = (TextView) recommend.findViewById(R.id.tex_5_1);
		TextView title2 = (TextView) recommend.findViewById(R.id.tex_5_2);
		TextView title3 = (TextView) recommend.findViewById(R.id.tex_5_3);

		LayoutParams layTxt1 = title1.getLayoutParams();
		layTxt1.height = MainActivity.screenHeight * 48 / 800;
		LayoutParams layTxt2 = title2.getLayoutParams();
		layTxt2.height = MainActivity.screenHeight * 48 / 800;
		LayoutParams layTxt3 = title3.getLayoutParams();
		layTxt3.height = MainActivity.screenHeight * 48 / 800;

		title1.setText(m_RecommentItem.Images.get(0).m_sDesc);
		title2.setText(m_RecommentItem.Images.get(1).m_sDesc);
		title3.setText(m_RecommentItem.Images.get(2).m_sDesc);

		LayoutParams layPara1 = lay5_1.getLayoutParams();
		LayoutParams layPara2 = lay5_2.getLayoutParams();
		LayoutParams layPara3 = lay5_3.getLayoutParams();

		// Layout 4 turned upside down: the two half-width cells come first, as indices 0 and 1,
		// and the full-width cell is index 2.
		layPara1.width = MainActivity.screenWidth * 232 / 480;
		layPara1.height = MainActivity.screenHeight * 160 / 800;

		layPara2.width = MainActivity.screenWidth * 232 / 480;
		layPara2.height = MainActivity.screenHeight * 160 / 800;

		layPara3.width = MainActivity.screenWidth * 470 / 480;
		layPara3.height = MainActivity.screenHeight * 160 / 800;
		
		LayoutParams para1 = image1.getLayoutParams();
		LayoutParams para2 = image2.getLayoutParams();
		para1.width = MainActivity.screenWidth * 232 / 480;
		para1.height = MainActivity.screenHeight * 160 / 800;
		para2.width = MainActivity.screenWidth * 232 / 480;
		para2.height = MainActivity.screenHeight * 160 / 800;
		image3 = (ImageView) recommend.findViewById(R.id.image3);
		LayoutParams para3 = image3.getLayoutParams();
		para3.width = MainActivity.screenWidth * 470 / 480;
		para3.height = MainActivity.screenHeight * 160 / 800;
		
        // The half-width cells use placeholder 2 and the wide cell uses 3, each with its own cache
        // path.
        String sLocalImage1 = m_sLocalImageDir + "/"  + m_RecommentItem.Images.get(0).m_sLocalName;
        image1.setImageDrawable(ImageCacheLoad(sLocalImage1, 2));
		AsyncImageLoader.getInstance().loadDrawable(
				m_RecommentItem.Images.get(0).m_sUrl, sLocalImage1,
				image1);
		String sLocalImage2 = m_sLocalImageDir + "/"  + m_RecommentItem.Images.get(1).m_sLocalName;
		image2.setImageDrawable(ImageCacheLoad(sLocalImage2, 2));
		AsyncImageLoader.getInstance().loadDrawable(
				m_RecommentItem.Images.get(1).m_sUrl, sLocalImage2,
				image2);
		String sLocalImage3 = m_sLocalImageDir + "/"  + m_RecommentItem.Images.get(2).m_sLocalName;
		image3.setImageDrawable(ImageCacheLoad(sLocalImage3, 3));
		AsyncImageLoader.getInstance().loadDrawable(
				m_RecommentItem.Images.get(2).m_sUrl, sLocalImage3,
				image3);
	}

	/**
	 * Layout 6: one tall image beside two small ones.
	 */
	private void initSix() {
		recommend = LayoutInflater.from(context).inflate(
				R.layout.recmd_six, null);

		image1 = (ImageView) recommend.findViewById(R.id.image1);

		RelativeLayout lay6_1 = (RelativeLayout) recommend
				.findViewById(R.id.layout6_1);
		RelativeLayout lay6_2 = (RelativeLayout) recommend
				.findViewById(R.id.layout6_2);
		RelativeLayout lay6_3 = (RelativeLayout) recommend
				.findViewById(R.id.layout6_3);
		TextView title1 = (TextView) recommend.findViewById(R.id.tex_6_1);
		TextView title2 = (TextView) recommend.findViewById(R.id.tex_6_2);
		TextView title3 = (TextView) recommend.findViewById(R.id.tex_6_3);

		LayoutParams layTxt1 = title1.getLayoutParams();
		layTxt1.height = MainActivity.screenHeight * 48 / 800;
		LayoutParams layTxt2 = title2.getLayoutParams();
		layTxt2.height = MainActivity.screenHeight * 48 / 800;
		LayoutParams layTxt3 = title3.getLayoutParams();
		layTxt3.height = MainActivity.screenHeight * 48 / 800;

		title1.setText(m_RecommentItem.Images.get(0).m_sDesc);
		title2.setText(m_RecommentItem.Images.get(1).m_sDesc);
		title3.setText(m_RecommentItem.Images.get(2).m_sDesc);

		LayoutParams layPara1 = lay6_1.getLayoutParams();
		// The left cell's 325/800 height is 5 units more than the two 160/800 cells on the right
		// added together.
		layPara1.width = MainActivity.screenWidth * 232 / 480;
		layPara1.height = MainActivity.screenHeight * 325 / 800;

		LayoutParams layPara2 = lay6_2.getLayoutParams();
		layPara2.width = MainActivity.screenWidth * 232 / 480;
		layPara2.height = MainActivity.screenHeight * 160 / 800;

		LayoutParams layPara3 = lay6_3.getLayoutParams();
		layPara3.width = MainActivity.screenWidth * 232 / 480;
		layPara3.height = MainActivity.screenHeight * 160 / 800;
		
		LayoutParams para1 = image1.getLayoutParams();
		para1.width = MainActivity.screenWidth * 232 / 480;
		para1.height = MainActivity.screenHeight * 325 / 800;

		image2 = (ImageView) recommend.findViewById(R.id.image2);
		image3 = (ImageView) recommend.findViewById(R.id.image3);
		LayoutParams para2 = image2.getLayoutParams();
		LayoutParams para3 = image3.getLayoutParams();
		para2.width = MainActivity.screenWidth * 232 / 480;
		para2.height = MainActivity.screenHeight * 160 / 800;
		para3.width = MainActivity.screenWidth * 232 / 480;
		para3.height = MainActivity.screenHeight * 160 / 800;
		
		// Loaded straight from the URL through BitmapUtils, as in layout 4, with no local cache
		// file.
		String img1 = m_RecommentItem.Images.get(0).m_sUrl;
		String img2 = m_RecommentItem.Images.get(1).m_sUrl;
		String img3 = m_RecommentItem.Images.get(2).m_sUrl;
		bitmapUtils.display(image1, img1);
		bitmapUtils.display(image2, img2);
		bitmapUtils.display(image3, img3);
	}

	/**
	 * Layout 7: two small images beside one tall image.
	 */
	private void initSeven() {
		recommend = LayoutInflater.from(context).inflate(
				R.layout.recmd_seven, null);

		// Here image3 is the tall cell and is looked up first. image1 and image2 are the small
		// cells, and they still map to Images indices 0 and 1 for titles, loading and clicks.
		image3 = (ImageView) recommend.findViewById(R.id.image3);

		RelativeLayout lay7_1 = (RelativeLayout) recommend
				.findViewById(R.id.layout_7_1);
		RelativeLayout lay7_2 = (RelativeLayout) recommend
				.findViewById(R.id.layout_7_2);
		RelativeLayout lay7_3 = (RelativeLayout) recommend
				.findViewById(R.id.layout_7_3);
		TextView title1 = (TextView) recommend.findViewById(R.id.tex_7_1);
		TextView title2 = (TextView) recommend.findViewById(R.id.tex_7_2);
		TextView title3 = (TextView) recommend.findViewById(R.id.tex_7_3);

		LayoutParams layTxt1 = title1.getLayoutParams();
		layTxt1.height = MainActivity.screenHeight * 48 / 800;
		LayoutParams layTxt2 = title2.getLayoutParams();
		layTxt2.height = MainActivity.screenHeight * 48 / 800;
		LayoutParams layTxt3 = title3.getLayoutParams();
		layTxt3.height = MainActivity.screenHeight * 48 / 800;

		title1.setText(m_RecommentItem.Images.get(0).m_sDesc);
		title2.setText(m_RecommentItem.Images.get(1).m_sDesc);
		title3.setText(m_RecommentItem.Images.get(2).m_sDesc);

		LayoutParams layPara1 = lay7_1.getLayoutParams();
		LayoutParams layPara2 = lay7_2.getLayoutParams();
		LayoutParams layPara3 = lay7_3.getLayoutParams();

		layPara1.width = MainActivity.screenWidth * 232 / 480;
		layPara1.height = MainActivity.screenHeight * 160 / 800;

		layPara2.width = MainActivity.screenWidth * 232 / 480;
		layPara2.height = MainActivity.screenHeight * 160 / 800;

		layPara3.width = MainActivity.screenWidth * 232 / 480;
		layPara3.height = MainActivity.screenHeight * 325 / 800;
		
		LayoutParams para3 = image3.getLayoutParams();
		para3.width = MainActivity.screenWidth * 232 / 480;
		para3.height = MainActivity.screenHeight * 325 / 800;

		image1 = (ImageView) recommend.findViewById(R.id.image1);
		image2 = (ImageView) recommend.findViewById(R.id.image2);
		LayoutParams para1 = image1.getLayoutParams();
		LayoutParams para2 = image2.getLayoutParams();
		para1.width = MainActivity.screenWidth * 232 / 480;
		para1.height = MainActivity.screenHeight * 160 / 800;
		para2.width = MainActivity.screenWidth * 232 / 480;
		para2.height = MainActivity.screenHeight * 160 / 800;
		
		String img1 = m_RecommentItem.Images.get(0).m_sUrl;
		String img2 = m_RecommentItem.Images.get(1).m_sUrl;
		String img3 = m_RecommentItem.Images.get(2).m_sUrl;
		bitmapUtils.display(image1, img1);
		bitmapUtils.display(image2, img2);
		bitmapUtils.display(image3, img3);
		
		// Logs the first image's fields under the tag TAG after the loads are queued; the view
		// does not depend on it.
		Log.i("TAG", "m_sLocalName:"+m_RecommentItem.Images.get(0).m_sLocalName);
		Log.i("TAG", "m_sWebName:"+m_RecommentItem.Images.get(0).m_sWebName);
		Log.i("TAG", "m_sUrl:"+m_RecommentItem.Images.get(0).m_sUrl);
		Log.i("TAG", "m_sDesc:"+m_RecommentItem.Images.get(0).m_sDesc);
		Log.i("TAG", "m_iId:"+m_RecommentItem.Images.get(0).m_iId);
		
	}

	/**
	 * Layout 8: four small images in a grid.
	 */
	private void initEight() {
		recommend = LayoutInflater.from(context).inflate(
				R.layout.recmd_eight, null);

		image1 = (ImageView) recommend.findViewById(R.id.image1);
		image2 = (ImageView) recommend.findViewById(R.id.image2);
		LayoutParams para1 = image1.getLayoutParams();
		LayoutParams para2 = image2.getLayoutParams();
		// All four cells get the same small size, 232/480 by 160/800, for example 522 by 384 px on
		// 1080x1920.
		para1.width = MainActivity.screenWidth * 232 / 480;
		para1.height = MainActivity.screenHeight * 160 / 800;
		para2.width = MainActivity.screenWidth * 232 / 480;
		para2.height = MainActivity.screenHeight * 160 / 800;
		image3 = (ImageView) recommend.findViewById(R.id.image3);
		image4 = (ImageView) recommend.findViewById(R.id.image4);
		LayoutParams para3 = image3.getLayoutParams();
		LayoutParams para4 = image4.getLayoutParams();
		para3.width = MainActivity.screenWidth * 232 / 480;
		para3.height = MainActivity.screenHeight * 160 / 800;
		para4.width = MainActivity.screenWidth * 232 / 480;
		para4.height = MainActivity.screenHeight * 160 / 800;

		RelativeLayout lay8_1 = (RelativeLayout) recommend
				.findViewById(R.id.layout_8_1);
		RelativeLayout lay8_2 = (RelativeLayout) recommend
				.findViewById(R.id.layout_8_2);
		RelativeLayout lay8_3 = (RelativeLayout) recommend
				.findViewById(R.id.layout_8_3);
		RelativeLayout lay8_4 = (RelativeLayout) recommend
				.findViewById(R.id.layout_8_4);
		TextView title1 = (TextView) recommend.findViewById(R.id.tex_8_1);
		TextView title2 = (TextView) recommend.findViewById(R.id.tex_8_2);
		TextView title3 = (TextView) recommend.findViewById(R.id.tex_8_3);
		TextView title4 = (TextView) recommend.findViewById(R.id.tex_8_4);

		LayoutParams layTxt1 = title1.getLayoutParams();
		layTxt1.height = MainActivity.screenHeight * 48 / 800;
		LayoutParams layTxt2 = title2.getLayoutParams();
		layTxt2.height = MainActivity.screenHeight * 48 / 800;
		LayoutParams layTxt3 = title3.getLayoutParams();
		layTxt3.height = MainActivity.screenHeight * 48 / 800;
		LayoutParams layTxt4 = title4.getLayoutParams();
		layTxt4.height = MainActivity.screenHeight * 48 / 800;

		title1.setText(m_RecommentItem.Images.get(0).m_sDesc);
		title2.setText(m_RecommentItem.Images.get(1).m_sDesc);
		title3.setText(m_RecommentItem.Images.get(2).m_sDesc);
		title4.setText(m_RecommentItem.Images.get(3).m_sDesc);

		LayoutParams layPara1 = lay8_1.getLayoutParams();
		LayoutParams layPara2 = lay8_2.getLayoutParams();
		LayoutParams layPara3 = lay8_3.getLayoutParams();
		LayoutParams layPara4 = lay8_4.getLayoutParams();

		layPara1.width = MainActivity.screenWidth * 232 / 480;
		layPara1.height = MainActivity.screenHeight * 160 / 800;

		layPara2.width = MainActivity.screenWidth * 232 / 480;
		layPara2.height = MainActivity.screenHeight * 160 / 800;

		layPara3.width = MainActivity.screenWidth * 232 / 480;
		layPara3.height = MainActivity.screenHeight * 160 / 800;

		layPara4.width = MainActivity.screenWidth * 232 / 480;
		layPara4.height = MainActivity.screenHeight * 160 / 800;

        // Every cell uses placeholder type 2 and the same cache-then-AsyncImageLoader path as
        // layouts 1, 2, 3 and 5, with Images indices 0 to 3 matching image1 to image4.
        String sLocalImage1 = m_sLocalImageDir + "/"  + m_RecommentItem.Images.get(0).m_sLocalName;
        image1.setImageDrawable(ImageCacheLoad(sLocalImage1, 2));
		AsyncImageLoader.getInstance().loadDrawable(
				m_RecommentItem.Images.get(0).m_sUrl, sLocalImage1,
				image1);
		String sLocalImage2 = m_sLocalImageDir + "/"  + m_RecommentItem.Images.get(1).m_sLocalName;
		image2.setImageDrawable(ImageCacheLoad(sLocalImage2, 2));
		AsyncImageLoader.getInstance().loadDrawable(
				m_RecommentItem.Images.get(1).m_sUrl, sLocalImage2,
				image2);
		String sLocalImage3 = m_sLocalImageDir + "/"  + m_RecommentItem.Images.get(2).m_sLocalName;
		image3.setImageDrawable(ImageCacheLoad(sLocalImage3, 2));
		AsyncImageLoader.getInstance().loadDrawable(
				m_RecommentItem.Images.get(2).m_sUrl, sLocalImage3,
				image3);
		String sLocalImage4 = m_sLocalImageDir + "/"  + m_RecommentItem.Images.get(3).m_sLocalName;
		image4.setImageDrawable(ImageCacheLoad(sLocalImage4, 2));
		AsyncImageLoader.getInstance().loadDrawable(
				m_RecommentItem.Images.get(3).m_sUrl, sLocalImage4,
				image4);
	}

	/**
	 * Maps the clicked view to its Images index and turns that entry's m_iId into a string; for
	 * example, an id of 42 becomes "42".
	 */
	public void onClick(View v) {
		if (v == image1) {
		    m_sDetailId = m_RecommentItem.Images.get(0).m_iId +"";
		}else if(v==image2)
		{
		    m_sDetailId = m_RecommentItem.Images.get(1).m_iId +"";
		}else if(v==image3)
		{
		    m_sDetailId = m_RecommentItem.Images.get(2).m_iId +"";	
		}
		else if(v==image4)
		{
		    m_sDetailId = m_RecommentItem.Images.get(3).m_iId +"";	
		}
		// A new AsyncDataLoader in the "get_rec" mode replaces any earlier one in the shared
		// static ConstantsUtil.task. It is run with the id as its single argument.
		ConstantsUtil.task = new AsyncDataLoader(context, "get_rec");
		ConstantsUtil.task.execute(m_sDetailId);
		// On completion the result is cast to BriefItem, so the loader must deliver that type for
		// "get_rec"; any other type throws ClassCastException.
		ConstantsUtil.task.setLoadDataComplete(new AsyncDataLoader.isLoadDataListener() {
			@Override
			public void loadComplete(Object result) {
				BriefItem newItem = (BriefItem)result;
				Intent intent = new Intent(context,
	                      CategoryDetailActivity.class);
	                   Bundle bundle = new Bundle();
	                   // The item is passed as a Serializable under the key "briefdate", which
	                   // CategoryDetailActivity has to read with the same key.
	                   bundle.putSerializable("briefdate", newItem);
	                   intent.putExtras(bundle);
	                   context.startActivity(intent);
			}
		});

	}

}
