/*
 * Pairs one BriefItem with the list of its DetailItem entries. Both fields start as empty objects
 * rather than null.
 */
package com.dordaria.XTCartoon.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailRecord implements Serializable{

	public BriefItem m_BriefItem = new BriefItem();
	public List<DetailItem> m_lDetailItem = new ArrayList<DetailItem>();
	
	private static final long serialVersionUID = 7625153948387785361L;
}
