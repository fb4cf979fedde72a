package com.dordaria.XTCartoon.util;

import java.util.regex.Pattern;

public class StringUtils {
	private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*()+=|{}':;\\[\\]<>/\\\\\"！￥…（）—【】]");

	/**
	 * @return true when s holds a character that a feedback text may not hold
	 */
	public static boolean checkSpecialStr(String s) {
		return SPECIAL.matcher(s).find();
	}
}
