/*
 * Serializable description of one picture, with an id, local and web names, a URL and a
 * description. DetailItem keeps lists of these, and TableDetail stores such a list as one
 * serialized blob.
 */
package com.dordaria.XTCartoon.Model;

import com.dordaria.XTCartoon.util.LogUtil;

import java.io.Serializable;

public class PictureItem implements Serializable {
	
	public int m_iId;
	public String m_sLocalName;
	public String m_sWebName;
	public String m_sUrl;
	public String m_sDesc;
	
	public void Show() {
		
		LogUtil.Log("PictureItem:");
		LogUtil.Log("m_iId:"+m_iId);
		LogUtil.Log("m_sLocalName:" + m_sLocalName);
		LogUtil.Log("m_sWebName:" + m_sWebName);
		LogUtil.Log("m_sUrl:" + m_sUrl);
		LogUtil.Log("m_sDesc:" + m_sDesc);
	}
	
	private static final long serialVersionUID = 2324517909431357580L;
}
