package com.dordaria.XTCartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordaria.XTCartoon.Model.BriefItem;
import com.dordaria.XTCartoon.Model.DataManager;
import com.dordaria.XTCartoon.Model.RecommendItem;
import com.dordaria.XTCartoon.util.CommonUtil;
import com.dordaria.XTCartoon.util.ConstantsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

	/** Each block type shows its texts and the server's pictures; a tap opens the comic behind the picture. */
	@Test
	public void blocksShowTheirPicturesAndATapOpensTheComic() throws Exception {
		LoadingActivity.third = null;
		MainActivity main = TestApp.start();
		List<RecommendItem> list = DataManager.getInstance(main).GetRecommend();
		LinearLayout body = (LinearLayout) main.recommend.toView().findViewById(R.id.layout_body);
		// the last title and picture of each type (4, 6 and 7 load through BitmapUtils, the others through AsyncImageLoader)
		int[] titles = { R.id.tex_1_1, R.id.tex_2_2, R.id.tex_3_2, R.id.tex_4_3, R.id.tex_5_3, R.id.tex_6_3, R.id.tex_7_3,
				R.id.tex_8_4 };
		int[] images = { R.id.image1, R.id.image2, R.id.image2, R.id.image3, R.id.image3, R.id.image3, R.id.image3,
				R.id.image4 };
		for (int i = 0; i < 8; i++) {
			RecommendItem item = list.get(i);
			assertEquals(i + 1, item.Type);
			View block = body.getChildAt(i);
			assertEquals(item.Images.get(item.Images.size() - 1).m_sDesc,
					((TextView) block.findViewById(titles[i])).getText().toString());
			ImageView image = (ImageView) block.findViewById(images[i]);
			// recommend.png is 240 wide, the placeholders icon_x_* are narrower
			TestApp.waitFor(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 240);
		}
		assertTrue(new File(CommonUtil.getSuitableDir(main) + "/recommend/" + list.get(0).Images.get(0).m_sLocalName)
				.exists());

		// block 2's second picture is chapter 3002 of comic 103, which has two chapters
		body.getChildAt(1).findViewById(R.id.image2).performClick();
		Intent intent = TestApp.started(main);
		assertEquals(CategoryDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(103, ((BriefItem) intent.getSerializableExtra("briefdate")).m_iBriefId);
		assertEquals(2, LoadingActivity.third.m_DetailRecord.m_lDetailItem.size());
		assertEquals(103, LoadingActivity.third.m_DetailRecord.m_BriefItem.m_iBriefId);
		// the tap's task can be cancelled, and a second cancel finds no task
		ConstantsUtil.CancelTask();
		ConstantsUtil.CancelTask();
	}
}
