/*
 * Serializable group of PictureItem images tagged with an integer type. The list starts empty and
 * is logged item by item in Show.
 */
package com.dordaria.XTCartoon.Model;

import com.dordaria.XTCartoon.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendItem implements Serializable {
	
	public int Type;
	public List<PictureItem> Images = new ArrayList<PictureItem>();
	
	/**
	 * The accessors use m_i and m_l names while the fields are Type and Images. setM_lImages
	 * stores the caller's list reference rather than copying it.
	 */
	public int getM_iType() {
		return Type;
	}
	public void setM_iType(int m_iType) {
		this.Type = m_iType;
	}
	public List<PictureItem> getM_lImages() {
		return Images;
	}
	public void setM_lImages(List<PictureItem> m_lImages) {
		this.Images = m_lImages;
	}
	
	public void Show() {
		
		LogUtil.Log("RecommendItem:");
		LogUtil.Log("m_iType:"+Type);
		
		for(PictureItem item:Images){
			
			item.Show();
		}
	}
	
	private static final long serialVersionUID = -354703394771426275L;
}
