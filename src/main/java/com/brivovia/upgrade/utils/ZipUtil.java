/*
 * Extracts zip archives into a directory, either from a file path or from any input stream.
 * Entries are read in order. Entries whose name contains "../", or whose canonical path falls
 * outside the root, are skipped. Directories are created, and files are overwritten, synced to
 * disk and passed to an optional listener. Any exception is logged and the method returns false,
 * possibly after some entries were already written.
 */
package com.brivovia.upgrade.utils;

import android.app.Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

	public static final int BUFFER_SIZE = 8 * 1024;
	public static final String CLASS_NAME = "FileUtil";

	/**
	 * 解压zip文件
	 * 
	 * @param context
	 *            activity context
	 * @param zipPath
	 *            zip文件地址
	 * @param destDirPath
	 *            解压文件路径
	 * @return true:解压成功, false:没有解压
	 */
	public static boolean unzip(Activity context, String zipPath, String destDirPath) {
		File zipFile = new File(zipPath);
		// A null activity or a missing file returns false without opening anything; the activity
		// is not used otherwise.
		if (context == null || !zipFile.exists()) {
			return false;
		} else {
			try {
				InputStream inputStream = new FileInputStream(zipPath);
				return unzip(inputStream, destDirPath, null);
			} catch (Exception e) {
				UpgradeLog.e(CLASS_NAME, 8011, e.getMessage());
				return false;
			}
		}
	}

	/**
	 * 解压资源包
	 * 
	 * @param inputStream
	 *            资源包输入流
	 * @param rootDirPath
	 *            根路径
	 * @param listener
	 *            解压事件回调
	 * @return true:解压成功, false:没有解压
	 */
	public static boolean unzip(InputStream inputStream, String rootDirPath, FileOperationListener<File> listener) {
		try {
			/**
			 * ZipInputStream 是字节输入流的过滤器
			 * ZipInputStream中，getNextEntry()方法可以返回一个ZipEntry对象。该方法将文件指针从当前文件的尾部移动到下一个文件的头部，准备读取数据。
			 */
			File parent = new File(rootDirPath);
			if (!parent.exists()) {
				parent.mkdirs();
			}
			ZipInputStream zis = new ZipInputStream(inputStream);
			ZipEntry zipChilde = zis.getNextEntry();

			while (zipChilde != null) {
				// The canonical check also rejects names that climb without "../", such as
				// "a/../..", which resolves above the root.
				String folderRealName = zipChilde.getName();
				// 跳过包含上级目录的条目
				if (folderRealName.contains("../")
						|| !isInsideDir(parent, new File(rootDirPath + File.separator + folderRealName))) {
					zipChilde = zis.getNextEntry();
					continue;
				}
				if (!zipChilde.isDirectory()) {
					File file = new File(rootDirPath + File.separator + folderRealName);
					if (file.exists()) {
						file.delete();
					}

					File fileParent = file.getParentFile();
					if (fileParent != null && !fileParent.exists()) {
						fileParent.mkdirs();
					}
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buffer = new byte[BUFFER_SIZE];
					int count;
					// Each read returns at most the current entry's bytes and stops at its end, so
					// each file receives only its own data.
					while ((count = zis.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
					fos.flush();
					// Sync forces the bytes to storage before the listener sees the file.
					fos.getFD().sync();
					fos.close();
					if (listener != null) {
						listener.callback(file);
					}

				} else {
					// Directory entry names end with a slash, which is cut off before mkdirs; for
					// example, "res/img/" becomes "res/img".
					folderRealName = folderRealName.substring(0, folderRealName.length() - 1);
					new File(rootDirPath + File.separator + folderRealName).mkdirs();
				}

				zipChilde = zis.getNextEntry();
			}
			zis.close();
		} catch (Exception e) {
			UpgradeLog.e(CLASS_NAME, 8011, e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. The appended separator
	 * stops a sibling such as "/data/out2" from passing as inside "/data/out".
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		if (!dirPath.endsWith(File.separator)) {
			dirPath = dirPath + File.separator;
		}
		return filePath.startsWith(dirPath);
	}

	public interface FileOperationListener<T> {
		public void callback(T value);
	}

}
