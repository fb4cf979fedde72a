/*
 * Holds one page of ResultItem entries with its page number and count. The constructor replaces
 * the null field initializer with an empty list, so m_lResultItem starts non-null.
 */
package com.dordaria.XTCartoon.Model;

import com.dordaria.XTCartoon.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchResult implements Serializable {
	
	public List<ResultItem> m_lResultItem = null;
	public int m_iPageNo = 0;
	public int m_iPageCount = 0;
	
	public SearchResult() {
		
		m_lResultItem = new ArrayList<ResultItem>();
	}
	
	/**
	 * Logs the paging values and list size, then each entry through ResultItem.Show.
	 */
	public void Show() {
		
		LogUtil.Log("SearchResult:");
		LogUtil.Log("m_iPageNo:" + m_iPageNo);
		LogUtil.Log("m_iPageCount:" + m_iPageCount);
		LogUtil.Log("m_lResultItem size:" + m_lResultItem.size());
		for(int i = 0;i < m_lResultItem.size();++ i){
			
			m_lResultItem.get(i).Show();
		}
	}
	
	private static final long serialVersionUID = -4235092175405074996L;
}
