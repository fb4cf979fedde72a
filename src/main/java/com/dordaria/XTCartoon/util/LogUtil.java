/*
 * Prints a message to standard output only while ConstantsUtil.DEBUG is true.
 */
package com.dordaria.XTCartoon.util;

public class LogUtil {
	public static void Log(String sLogData) {
		if (ConstantsUtil.DEBUG)
			System.out.println(sLogData);
	}
}
