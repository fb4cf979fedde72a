/*
 * Serializable record of an id, a title, a URL and an icon URL.
 */
package com.dordaria.XTCartoon.Model;

import java.io.Serializable;

public class NineItem implements Serializable {

	private static final long serialVersionUID = 4303423814310141530L;
	public int id;
	public String title;
	public String url;
	public String iconUrl;
}
