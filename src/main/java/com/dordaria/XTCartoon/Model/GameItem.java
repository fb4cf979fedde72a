/*
 * Serializable plain record of an id, name, title and content, image, icon and file URLs, size,
 * version and language kept as strings, and an integer star value.
 */
package com.dordaria.XTCartoon.Model;

import java.io.Serializable;

public class GameItem implements Serializable{

	public int id;
	public String name;
	public String title;
	public String content;
	public String imageUrl;
	public String iconUrl;
	public String size;
	public String version;
	public String language;
	public String fileUrl;
	public int star;
	
	private static final long serialVersionUID = 2432107385523249188L;
}
