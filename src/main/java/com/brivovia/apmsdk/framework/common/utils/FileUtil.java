/*
 * Static file helpers: recursive delete, move by rename, write into an existing file, read text or
 * Base64-encoded bytes, hex MD5 of a file, and quiet closing of streams and HTTP entities. Most
 * swallow their errors, printing the stack trace or returning a neutral value such as false, "" or
 * null instead of throwing. moveFile relies on delete to clear its target first.
 */
package com.brivovia.apmsdk.framework.common.utils;

import android.text.TextUtils;

import com.brivovia.apmsdk.framework.common.security.Base64;
import com.brivovia.payment.lib.security.StreamUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import org.apache.http.HttpEntity;

public class FileUtil {

	public static void delete(String _fileName) {
		if (_fileName == null)
			return;
		File file = new File(_fileName);
		if (!file.exists()) {
			return;
		} else {
			// Children are removed depth first, because File.delete only removes an empty
			// directory.
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						delete(files[i].toString());
					}
				}
			}
			file.delete();
		}
	}

	/**
	 * 更改文件名称
	 * 
	 * @param fromFile
	 *            a.txt
	 * @param toFile
	 *            b.txt
	 *            <p />
	 *            如果toFile存在，则直接删除
	 */
	public static boolean moveFile(String fromFile, String toFile) {
		boolean rc = false;
		try {
			File file = new File(fromFile);
			if (file.exists()) {
				File file1 = new File(toFile);
				// A path with no parent makes getParentFile return null, and the resulting
				// exception is caught, so the method returns false.
				File file2 = file1.getParentFile();
				if (!file2.exists()) {
					file2.mkdirs();
				}

				if (file2.exists()) {
					// Any existing target, including a whole directory tree, is cleared before
					// renameTo so it cannot block the rename.
					FileUtil.delete(toFile);
					rc = file.renameTo(new File(toFile));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return rc;
	}

	public static boolean writeFile(final File file, final byte[] data) {
		// Writes only into an existing file; a missing file, null file or null data skips the
		// write and returns false.
		if (file != null && file.exists() && data != null) {
			FileOutputStream fos = null;

			try {
				// Opening without append truncates the file, so data replaces the old contents
				// rather than adding to them.
				fos = new FileOutputStream(file);
				fos.write(data);
			} catch (Throwable e) {
				e.printStackTrace();
				return false;
			} finally {
				StreamUtil.close(fos);
			}
			return true;
		}
		return false;
	}

	/**
	 * 读取一个文本文件，转成字符串
	 */
	public static String readFile2String(final String fileName) {
		String result = "";
		if (TextUtils.isEmpty(fileName)) {
			return "";
		}
		File file = new File(fileName);
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		if (file.exists()) {
			try {
				reader = new BufferedReader(new FileReader(file));
				String line = null;
				// readLine strips line terminators and nothing is put between lines, so "a\nb"
				// comes back as "ab". An IOException leaves the result as "".
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				result = sb.toString();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				StreamUtil.close(reader);
			}
		}
		return result;

	}

	public static String readbyteFiletoString(String filePath) {
		String result = "";
		if (TextUtils.isEmpty(filePath)) {
			return "";
		}
		File file = new File(filePath);
		BufferedInputStream br = null;
		if (file.exists()) {
			try {
				// The buffer is sized from file.length() cast to int and filled by a single read
				// call before Base64 encoding. A missing file or an IOException returns "".
				byte[] b = new byte[(int) file.length()];
				br = new BufferedInputStream(new FileInputStream(file));
				br.read(b, 0, b.length);
				br.close();
				result = Base64.encode(b);
				b = null;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				StreamUtil.close(br);
			}
		}
		return result;
	}

	/**
	 * 获取文件的MD5值
	 */
	public static String fileToMD5(String filePath) {
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(filePath);
			byte[] buffer = new byte[1024];
			int numRead = 0;
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			while ((numRead = inputStream.read(buffer)) != -1) {
				md5.update(buffer, 0, numRead);
			}
			byte[] bytes = md5.digest();
			StringBuilder sb = new StringBuilder();
			sb.setLength(0);
			for (int i = 0; i < bytes.length; i++) {
				// Masking turns the signed byte into 0–255, and values below 0x10 get a leading
				// zero. Byte -1 becomes "ff" and 10 becomes "0a", giving 32 hex characters for the
				// 16-byte digest.
				int b = bytes[i] & 0xFF;
				if (b < 0x10)
					sb.append('0');
				sb.append(Integer.toHexString(b));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure, such as a missing file or an unavailable algorithm, returns null.
			return null;
		} finally {
			StreamUtil.close(inputStream);
		}

	}

	/**
	 * 关闭Closeable对象
	 */
	public static void closeCloseable(Closeable closeable) {
		try {
			// instanceof is false for null, so a null argument is a no-op.
			if (closeable instanceof Closeable && closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭HttpEntity
	 */
	public static void closeHttpEntity(HttpEntity httpEntity) {
		if (httpEntity != null) {
			try {
				// consumeContent reads out and releases whatever content the entity still holds.
				httpEntity.consumeContent();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
