/*
 * Serializable record for one detail entry. It holds ids, neighbouring ids as strings, a title,
 * time strings, a zip URL, two status flags and a list of PictureItem it owns. TableDetail stores
 * and reads it, though m_iIndexId and m_size have no stored column. Equality uses m_iDetailId
 * only.
 */
package com.dordaria.XTCartoon.Model;

import com.dordaria.XTCartoon.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailItem implements Serializable {
	
	public int m_iIndexId = 1;
	public int m_iDetailId = -1;
	public int m_iBriefId = -1;
	public double m_size = -1;
	public String m_sBeforeId = "";
	public String m_sNextId = "";
	public String m_sTitle = "";
	public String m_sUpdateTime = "";
	public String m_sZipUrl;
	public boolean m_bCollectionStatus = false;
	public boolean m_bDownloadStatus = false;
	public String m_sRecordUpdateTime = "";
	/**
	 * Starts as an empty list. Assign refills this same list object instead of replacing it.
	 */
	public List<PictureItem> m_lPictures = new ArrayList<PictureItem>();
	
	
	/**
	 * Unlike BriefItem.Clone, this copies m_iIndexId and m_size too. The clone gets its own list
	 * holding the same PictureItem objects.
	 */
	public DetailItem Clone() {
		
		DetailItem item = new DetailItem();
		item.Assign(this);
		
		return item;
	}
	
	@Override
	public boolean equals(Object o) {
		
		if(o instanceof DetailItem){
			
			DetailItem item = (DetailItem) o;
			return item.m_iDetailId == this.m_iDetailId;
		}
		
		return false;
	}
	
	/**
	 * The self check matters: when aItem is this object, clearing m_lPictures would also empty the
	 * source list, and every picture would be lost.
	 */
	public void Assign(DetailItem aItem) {
		
		if(this != aItem){
			
			m_iIndexId = aItem.m_iIndexId;
			m_iDetailId = aItem.m_iDetailId;
			m_iBriefId = aItem.m_iBriefId;
			m_sBeforeId = aItem.m_sBeforeId;
			m_sNextId = aItem.m_sNextId;
			m_sTitle = aItem.m_sTitle;
			m_sUpdateTime = aItem.m_sUpdateTime;
			m_sZipUrl = aItem.m_sZipUrl;
			m_bCollectionStatus = aItem.m_bCollectionStatus;
			m_bDownloadStatus = aItem.m_bDownloadStatus;
			m_lPictures.clear();
			m_lPictures.addAll(aItem.m_lPictures);
			m_sRecordUpdateTime = aItem.m_sRecordUpdateTime;
			m_size = aItem.m_size;
		}
	}
	
	/**
	 * Logs the fields, then each picture through PictureItem.Show. m_iIndexId and m_size are not
	 * logged.
	 */
	public void Show() {
		
		LogUtil.Log("DetailItem:");
		LogUtil.Log("m_iDetailId:"+m_iDetailId);
		LogUtil.Log("m_iBriefId:"+m_iBriefId);
		LogUtil.Log("m_sBeforeId:"+m_sBeforeId);
		LogUtil.Log("m_sNextId:"+m_sNextId);
		LogUtil.Log("m_sTitle:"+m_sTitle);
		int iCount = m_lPictures.size();
		LogUtil.Log("m_lPictures size:"+iCount);
		LogUtil.Log("m_sUpdateTime:"+m_sUpdateTime);
		LogUtil.Log("m_sZipUrl:"+m_sZipUrl);
		LogUtil.Log("m_bCollectionStatus:"+m_bCollectionStatus);
		LogUtil.Log("m_bDownloadStatus:"+m_bDownloadStatus);
		LogUtil.Log("m_sRecordUpdateTime:"+m_sRecordUpdateTime);
		
		for(int i = 0;i < iCount;++ i){
			
			m_lPictures.get(i).Show();
		}
	}
	
	private static final long serialVersionUID = -8323313040423152704L;
}
