/*
 * Serializable value object for a brief record: an id, title, content, logo name and URL, two time
 * strings, and two further text fields. It has copy, equality and logging helpers, and equality
 * depends only on m_iBriefId.
 */
package com.dordaria.XTCartoon.Model;

import com.dordaria.XTCartoon.util.LogUtil;

import java.io.Serializable;

public class BriefItem implements Serializable{
	
	public int m_iIndexId = 1;
	public int m_iBriefId;
	public String m_sTitle;
	public String m_sContent;
	public String m_sLogoName;
	public String m_sLogoUrl;
	public String m_sUpdateTime ;
	public String m_sRecordUpdateTime = ""; 
	public String m_sPopular ;
	public String m_sSearch ;
	
	/**
	 * Copies through Assign, which skips m_iIndexId, so the clone keeps the default 1 instead of
	 * the source's value.
	 */
	public BriefItem Clone() {
		
		BriefItem item = new BriefItem();
		item.Assign(this);
		
		return item;
	}
	
	/**
	 * Two items are equal when their m_iBriefId values match, whatever the other fields hold.
	 */
	@Override
	public boolean equals(Object o) {
		
		if(o instanceof BriefItem){
			
			BriefItem item = (BriefItem) o;
			return item.m_iBriefId == this.m_iBriefId;
		}
		
		return false;
	}

	/**
	 * Copies every field except m_iIndexId. The string fields end up sharing references with
	 * aItem.
	 */
	public void Assign(BriefItem aItem) {
		
		m_iBriefId = aItem.m_iBriefId;
		m_sTitle = aItem.m_sTitle;
		m_sContent = aItem.m_sContent;
		m_sLogoName = aItem.m_sLogoName;
		m_sLogoUrl = aItem.m_sLogoUrl;
		m_sUpdateTime = aItem.m_sUpdateTime;
		m_sRecordUpdateTime = aItem.m_sRecordUpdateTime;
		m_sPopular = aItem.m_sPopular;
		m_sSearch = aItem.m_sSearch;
	}
	
	public void Show() {
		
		LogUtil.Log("BriefItem:");
		LogUtil.Log("m_iBriefId:"+m_iBriefId);
		LogUtil.Log("m_sTitle:"+m_sTitle);
		LogUtil.Log("m_sContent:"+m_sContent);
		LogUtil.Log("m_sLogoName:"+m_sLogoName);
		LogUtil.Log("m_sLogoUrl:"+m_sLogoUrl);
		LogUtil.Log("m_sUpdateTime:"+m_sUpdateTime);
		LogUtil.Log("m_sRecordUpdateTime:"+m_sRecordUpdateTime);
		LogUtil.Log("m_sPopular:"+m_sPopular);
		LogUtil.Log("m_sSearch:"+m_sSearch);
	}
	
	private static final long serialVersionUID = -5197087001904075115L;
}
