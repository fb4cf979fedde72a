/*
 * Static helpers for local files on Android. They delete files and directory trees, copy and move
 * files, read and write whole files as bytes or text, read asset text, save a stream, unzip an
 * archive, query external storage and list files by a name fragment. The read, write, copy and
 * unzip helpers catch their I/O errors and print them, so callers see a failure only through a
 * false or null return where the method has one. Text is decoded and encoded with the platform
 * default charset, so ReadFile and the String overload of WriteFile round-trip on the same device.
 * MoveFile is built from CopyFile followed by DeleteFile.
 */
package com.dordaria.XTCartoon.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {
	/**
	 * 删除文件
	 * 
	 * @param sFileName
	 *            文件
	 * @return
	 */
	public static boolean DeleteFile(String sFileName) {
		// Returns true only when a non-empty path names an existing entry that File.delete
		// removed. Null, empty or missing paths return false.
		boolean bResult = false;
		if (sFileName != null && !sFileName.equals("")) {
			File dFile = new File(sFileName);
			if (dFile.exists()) {
				LogUtil.Log("DeleteFile:" + sFileName);
				bResult = dFile.delete();
			}
		}
		return bResult;
	}

	/**
	 * 递归删除文件夹
	 * 
	 * @param sDir
	 */
	public static void DeleteDir(String sDir) {
		File f = new File(sDir);

		// Works depth-first: each child is removed by a recursive call before its parent, because
		// File.delete fails on a non-empty directory. A null listing is treated like an empty one,
		// and a path that is neither a file nor a directory is ignored.
		if (f.isFile()) {
			LogUtil.Log("删除文件：" + f.getAbsolutePath());
			f.delete();
		} else if (f.isDirectory()) {

			File[] childFile = f.listFiles();
			if (childFile == null || childFile.length == 0) {
				f.delete();
				LogUtil.Log("删除文件夹：" + f.getAbsolutePath());
				return;
			}
			for (File file : childFile) {
				DeleteDir(file.getAbsolutePath());
			}
			f.delete();
			LogUtil.Log("删除文件夹：" + f.getAbsolutePath());
		}
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param sFileName
	 *            文件
	 * @return
	 */
	public static boolean FileExist(String sFileName) {
		// The File constructor throws NullPointerException for a null name.
		File fFile = new File(sFileName);
		return fFile.exists();
	}

	/**
	 * 获取程序私有目录 /data/data/com.../files
	 * 
	 * @return sName
	 */
	public static String AppDir(Context cContext) {
		return cContext.getApplicationContext().getFilesDir().getAbsolutePath();
	}

	/**
	 * 把流文件保存到本地
	 * 
	 * @param fInputSteam
	 *            资源流
	 * @param sToFile
	 *            本地文件
	 */
	public static void SaveFile(InputStream fInputSteam, String sToFile) {
		// Does nothing for a null stream. Copies in 10240-byte chunks until read returns no bytes,
		// and does not close the caller's stream. Any existing target is deleted first, so the
		// file holds only the new bytes.
		if (fInputSteam != null) {
			File toFile = new File(sToFile);
			// 父目录
			if (!toFile.getParentFile().exists())
				toFile.getParentFile().mkdirs();
			// 覆盖文件
			if (toFile.exists())
				toFile.delete();
			try {
				FileOutputStream fosto = new FileOutputStream(toFile);
				byte bt[] = new byte[10240]; // 建立缓冲区

				while (true) {
					int cnt = fInputSteam.read(bt); // 读出内容并判断内容是否存在
					if (cnt <= 0) {
						break;
					}
					fosto.write(bt, 0, cnt); // 写入到文件输出流
				}
				fosto.close();
				LogUtil.Log("SaveFile:" + sToFile);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 复制文件
	 * 
	 * @param sFromFile
	 *            源文件
	 * @param sToFile
	 *            目标文件
	 * @param bRewrite
	 *            判断是否重写
	 */
	public static boolean CopyFile(String sFromFile, String sToFile,
			boolean bRewrite) {
		File fromFile = new File(sFromFile);
		File toFile = new File(sToFile);
		// Copies only a readable regular file. If the target exists, bRewrite true deletes it
		// first, while false returns false and leaves the target untouched. True is returned only
		// after the whole copy has been written and both streams have been closed.
		if (fromFile.exists() && fromFile.isFile() && fromFile.canRead()) {
			// 父目录
			if (!toFile.getParentFile().exists())
				toFile.getParentFile().mkdirs();
			// 覆盖文件
			if (toFile.exists() && bRewrite)
				toFile.delete();
			else if (toFile.exists())
				return false;
			try {
				FileInputStream fosfrom = new FileInputStream(fromFile);
				FileOutputStream fosto = new FileOutputStream(toFile);
				byte bt[] = new byte[1024]; // 建立缓冲区
				int c;

				while ((c = fosfrom.read(bt)) > 0) {
					fosto.write(bt, 0, c); // 将内容写到新文件当中
				}
				fosfrom.close();
				fosto.close();
				return true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 移动文件
	 * 
	 * @param sFrom
	 *            源文件
	 * @param sTo
	 *            保存文件
	 */
	public static void MoveFile(String sFrom, String sTo) {
		LogUtil.Log("MoveFile from:" + sFrom + " to " + sTo);
		// The source is deleted only after CopyFile reports success, so a failed copy leaves the
		// source in place.
		if (CopyFile(sFrom, sTo, true)) {
			DeleteFile(sFrom);
		}
	}

	/**
	 * 读取程序 asset 中的文件文本内容
	 * 
	 * @param cContext
	 *            上下文
	 * @param sFileName
	 *            资源文件名
	 */
	public static String ReadAssetFile(Context cContext, String sFileName) {
		String sData = null;
		InputStream fInputSteam = null;
		try {
			fInputSteam = cContext.getAssets().open(sFileName);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		if (fInputSteam != null) {
			try {
				// available() is taken as the full asset size and filled by one read. An empty
				// asset, or one that cannot be opened, gives null.
				int length = fInputSteam.available();
				if (length > 0) {
					byte[] bt = new byte[length];
					fInputSteam.read(bt);

					sData = new String(bt);
				}
				fInputSteam.close();
				fInputSteam = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return sData;
	}

	/**
	 * 读取本地文件文本内容
	 * 
	 * @param sFileName
	 *            本地文件
	 */
	public static String ReadFile(String sFileName) {
		String sData = null;

		// Returns null when the file is missing, empty or unreadable.
		byte[] bData = ReadFileToByte(sFileName);
		if (bData != null) {
			sData = new String(bData);
		}
		return sData;
	}

	/**
	 * 读取本地文件二进制内容
	 * 
	 * @param sFileName
	 *            本地文件
	 */
	public static byte[] ReadFileToByte(String sFileName) {
		byte[] bData = null;

		FileInputStream fis;
		try {
			fis = new FileInputStream(sFileName);
			// Sizes the buffer from available() and fills it with a single read, so a zero-length
			// file returns null, the same as a missing file.
			int length = fis.available();

			if (length > 0) {
				bData = new byte[length];
				fis.read(bData);

				LogUtil.Log("read file: " + sFileName + " success!");
			}

			fis.close();
			fis = null;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bData;
	}

	/**
	 * 把二进制数据写入本地文件
	 * 
	 * @param sFileName
	 *            本地文件
	 * @param bData
	 *            二进制数据
	 */
	public static boolean WriteFile(String sFileName, byte[] bData) {
		boolean bResult = false;

		// Null or empty data writes nothing and returns false, leaving any existing file as it is.
		if (bData != null && bData.length > 0) {
			File toFile = new File(sFileName);
			// 父目录没有创建
			if (!toFile.getParentFile().exists())
				toFile.getParentFile().mkdirs();
			// 如果文件存在,覆盖
			if (toFile.exists())
				toFile.delete();

			try {
				FileOutputStream fos = new FileOutputStream(toFile);

				fos.write(bData);
				fos.close();
				fos = null;

				bResult = true;
				LogUtil.Log("write file: " + sFileName + " success!");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bResult;
	}

	/**
	 * 把文本数据写入本地文件
	 * 
	 * @param sFileName
	 *            本地文件
	 * @param sData
	 *            文本数据
	 */
	public static boolean WriteFile(String sFileName, String sData) {
		boolean bResult = false;

		// An empty string is refused as well, since encoding it would give an empty byte array.
		if (sData != null && !sData.equals("")) {
			bResult = WriteFile(sFileName, sData.getBytes());
		}
		return bResult;
	}

	private static boolean ExistSDCard() {
		// Only MEDIA_MOUNTED counts as present; a read-only mount returns false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	/**
	 * 获取SD卡的完整空间大小,单位MB
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static long getSDAllSize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long allBlocks = stat.getBlockCount();
		// Multiplies block count by block size, then divides by 1024 twice to get MB. For example,
		// 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes, which becomes 3906 after integer
		// division.
		return (allBlocks * blockSize / 1024 / 1024);
	}

	/**
	 * 获取SD卡的剩余空间大小
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static long getSDFreeSize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Unlike getSDAllSize, this returns bytes rather than MB. For example, 1000 free blocks of
		// 4096 bytes returns 4,096,000.
		return (availableBlocks * blockSize);
	}

	public static void Unzip(String zipFile, String targetDir) {

		LogUtil.Log("zipFile:" + zipFile);
		LogUtil.Log("targetDir:" + targetDir);

		int BUFFER = 4096; // 这里缓冲区我们使用4KB，
		String strEntry; // 保存每个zip的条目名称

		try {
			BufferedOutputStream dest = null; // 缓冲输出流
			FileInputStream fis = new FileInputStream(zipFile);
			ZipInputStream zis = new ZipInputStream(
					new BufferedInputStream(fis));
			ZipEntry entry; // 每个zip条目的实例

			// The trailing slash makes each entry name join as a path beneath targetDir.
			if (!targetDir.endsWith("/")) {
				targetDir += "/";
			}

			// Each entry has its own try block, so a failed entry is logged and the rest continue.
			// Directory entries are skipped because parent folders are created from each file's
			// path.
			while ((entry = zis.getNextEntry()) != null) {
				try {
					int count;
					byte data[] = new byte[BUFFER];
					strEntry = entry.getName();

					if (entry.isDirectory())
						continue;

					// Canonical paths resolve .. segments, so an entry like ../x lands outside
					// targetDir and fails the prefix test. The appended separator stops a sibling
					// such as target2 from matching target.
					File entryFile = new File(targetDir + strEntry);
					// 跳过解压到目标目录之外的条目
					if (!entryFile.getCanonicalPath().startsWith(
							new File(targetDir).getCanonicalPath() + File.separator))
						continue;
					File entryDir = new File(entryFile.getParent());
					if (!entryDir.exists()) {
						entryDir.mkdirs();
					}

					FileOutputStream fos = new FileOutputStream(entryFile);
					dest = new BufferedOutputStream(fos, BUFFER);
					// ZipInputStream.read returns -1 at the end of the current entry, so this loop
					// copies exactly one entry.
					while ((count = zis.read(data, 0, BUFFER)) != -1) {
						dest.write(data, 0, count);
					}
					dest.flush();
					dest.close();

					LogUtil.Log("unzip:" + entryFile.getPath());
				} catch (Exception e) {
					e.printStackTrace();
					Log.v("error", e.getMessage());
				}
			}
			zis.close();
		} catch (Exception e) {
			// If the archive cannot be opened or the next entry cannot be read, the whole unzip
			// ends here, and files already extracted stay on disk.
			Log.v("error", e.getMessage());
		}
	}

	/**
	 * 获取SD卡路径,失败返回空字符串
	 * 
	 * @return
	 */
	public static String getSDPath() {
		String sSdcardPath = "";
		File sdDir = null;
		if (ExistSDCard()) // 判断sd卡是否存在
		{
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
			if (sdDir != null) {
				sSdcardPath = sdDir.toString();
			}
		}
		return sSdcardPath;
	}

	/**
	 * 获取路径中的文件,可选迭代目录
	 * 
	 * @param sPath
	 *            路径名
	 * @param sExtension
	 *            后缀名
	 * @param bIsIterative
	 *            是否迭代子目录
	 * @return
	 */
	public static List<String> GetFiles(String sPath, String sExtension,
			boolean bIsIterative) {
		List<String> list = null;

		// listFiles returns null when sPath cannot be listed, and then the method returns null. A
		// listable directory with no matches gives an empty list.
		File[] files = new File(sPath).listFiles();

		if (files != null) {
			list = new ArrayList<String>();
			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				if (f.isFile() && f.canRead()) {
					// Matches names that contain sExtension anywhere, so ".jpg" also matches
					// a.jpg.bak.
					if (f.getName().contains(sExtension)) {
						LogUtil.Log("find file:" + f.getPath());
						list.add(f.getPath());
					}
				} else if (bIsIterative && f.isDirectory()) {
					// Matches from a subdirectory are appended after the files collected so far. A
					// subdirectory that cannot be listed adds nothing.
					List<String> subList = GetFiles(f.getPath(), sExtension,
							bIsIterative);
					if (subList != null)
						list.addAll(subList);
				}
			}
		}
		return list;
	}
}
