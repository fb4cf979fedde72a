package com.dordaria.XTCartoon.util;

import android.content.Context;

/**
 * Objects serialized to and read from the app's private files, by name.
 */
public class FileUtils {

	public static boolean saveSerial2Local(Context context, Object obj, String fileName) {
		return FileUtil.WriteFile(context.getFilesDir() + "/" + fileName, CommonUtil.serializableObject(obj));
	}

	/**
	 * @return the object saved under fileName, null when there is none
	 */
	public static Object readSerial2Local(Context context, String fileName) {
		String sFileName = context.getFilesDir() + "/" + fileName;
		if (!FileUtil.FileExist(sFileName)) {
			return null;
		}
		byte[] data = FileUtil.ReadFileToByte(sFileName);
		return data == null ? null : CommonUtil.unSerializableObject(data);
	}

	public static byte[] serializableObject(Object obj) {
		return CommonUtil.serializableObject(obj);
	}

	public static Object unSerializableObject(byte[] bytes) {
		return CommonUtil.unSerializableObject(bytes);
	}
}
