/*
 * Pairs a BriefItem with one DetailItem, both created empty, and logs both in that order.
 */
package com.dordaria.XTCartoon.Model;

import com.dordaria.XTCartoon.util.LogUtil;

import java.io.Serializable;

public class ResultItem implements Serializable{

	public BriefItem m_BriefItem = new BriefItem();
	public DetailItem m_DetailItem = new DetailItem();
	
	public void Show() {
		
		LogUtil.Log("ResultItem-----:");
		m_BriefItem.Show();
		m_DetailItem.Show();
	}
	
	private static final long serialVersionUID = 6998659739309972130L;
}
