/*
 * Holds a page number and page count with a DetailRecord that the constructor creates, so the
 * record is non-null once the object is built.
 */
package com.dordaria.XTCartoon.Model;

public class ThirdClassify {
	
	public DetailRecord m_DetailRecord = null;
	public int m_iPageNo = 0;
	public int m_iPageCount = 0;
	
	public ThirdClassify() {
		
		m_DetailRecord = new DetailRecord();
	}
}
