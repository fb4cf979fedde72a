/*
 * Holds an index id, a name and a URL, with Show logging each field through LogUtil.
 */
package com.dordaria.XTCartoon.Model;

import com.dordaria.XTCartoon.util.LogUtil;

public class IndexItem {
	
	public int m_iIndexId;
	public String m_sName;
	public String m_sUrl;
	
	public void Show() {
		
		LogUtil.Log("IndexItem:");
		LogUtil.Log("m_iIndexId:"+m_iIndexId);
		LogUtil.Log("m_sName:"+m_sName);
		LogUtil.Log("m_sUrl:"+m_sUrl);
	}
}
