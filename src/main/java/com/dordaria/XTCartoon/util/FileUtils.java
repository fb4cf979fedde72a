package com.dordaria.XTCartoon.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Objects serialized to and read from the app's private files, by name.
 */
public class FileUtils {

	public static boolean saveSerial2Local(Context context, Object obj, String fileName) {
		byte[] data = CommonUtil.serializableObject(obj);
		if (data == null) {
			return false;
		}
		try {
			FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(data);
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * @return the object saved under fileName, null when there is none
	 */
	public static Object readSerial2Local(Context context, String fileName) {
		try {
			FileInputStream in = context.openFileInput(fileName);
			byte[] data = readAll(in);
			in.close();
			return CommonUtil.unSerializableObject(data);
		} catch (Exception e) {
			return null;
		}
	}

	public static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		return bos.toByteArray();
	}

	public static byte[] serializableObject(Object obj) {
		return CommonUtil.serializableObject(obj);
	}

	public static Object unSerializableObject(byte[] bytes) {
		return CommonUtil.unSerializableObject(bytes);
	}
}
