/*
 * Same shape as FirstClassify: a page number, a page count and a list of BriefItem.
 */
package com.dordaria.XTCartoon.Model;

import java.util.ArrayList;
import java.util.List;

public class SecondClassify {
	
	public int m_iPageNo = 0;
	public int m_iPageCount = 0;
	public List<BriefItem> m_lClassifyArray = new ArrayList<BriefItem>();
}
