package com.dordaria.XTCartoon.Read;

import com.dordaria.XTCartoon.Model.DetailItem;
import com.dordaria.XTCartoon.Model.PictureItem;

import java.io.Serializable;

/**
 * One page of the reader: the chapter and its picture.
 */
public class ImageLink implements Serializable {
	public DetailItem m_DetailItem;
	public PictureItem m_PictureItem;

	public ImageLink(DetailItem detail, PictureItem picture) {
		m_DetailItem = detail;
		m_PictureItem = picture;
	}
}
