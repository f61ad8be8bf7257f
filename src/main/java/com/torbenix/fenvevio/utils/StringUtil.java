/*
 * Static string helpers: null-tolerant comparisons, date formatting, hex conversion both ways and
 * dotted version comparison.
 */
package com.torbenix.fenvevio.utils;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

public class StringUtil {
	public StringUtil() {}
	  
	  /**
	   * Case-insensitive membership test; a null collection gives false and null elements are
	   * skipped.
	   */
	  public static boolean contains(Collection<String> collection, String s)
	  {
	    if (collection == null) {
	      return false;
	    }
	    Iterator<String> it = collection.iterator();
	    while (it.hasNext()) {
	      String str = (String)it.next();
	      if ((str != null) && (str.equalsIgnoreCase(s))) {
	        return true;
	      }
	    }
	    return false;
	  }
	  
	  /**
	   * Two nulls compare equal; a null and a non-null string do not.
	   */
	  public static boolean equals(String a, String b)
	  {
	    if ((a != null) && (a.equals(b))) {
	      return true;
	    }
	    return (a == null) && (b == null);
	  }
	  
	  public static boolean equalsIgnoreCase(String a, String b)
	  {
	    if ((a != null) && (a.equalsIgnoreCase(b))) {
	      return true;
	    }
	    return (a == null) && (b == null);
	  }
	  
	  /**
	   * time is epoch milliseconds, formatted with the given pattern under the Simplified Chinese
	   * locale by a new formatter on each call.
	   */
	  public static String formatDate(long time, String format)
	  {
	    SimpleDateFormat sdf = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);
	    sdf.applyPattern(format);
	    return sdf.format(Long.valueOf(time));
	  }
	  
	  /**
	   * Expects an even-length string of hex digits, two per byte, so "1f" becomes 31; an odd
	   * length makes charAt(i + 1) throw StringIndexOutOfBoundsException.
	   */
	  public static byte[] fromHexString(String s)
	  {
	    int len = s.length();
	    byte[] data = new byte[len / 2];
	    for (int i = 0; i < len; i += 2) {
	      data[(i / 2)] = ((byte)((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16)));
	    }
	    return data;
	  }
	  
	  public static boolean isEmpty(String s)
	  {
	    if ((s == null) || (s.isEmpty())) {
	      return true;
	    }
	    return false;
	  }
	  /**
	    * 二进制数据转16进制字符串。
	    * 
	    * @param data
	    * 原始二进制数据。
	    * @return 返回字符串。
	    */
	   public static String toHexString(byte[] data) {
	      char[] HEX_CHAR_TABLE = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
	               '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	      int size = data.length;
	      char[] resData = new char[size * 2];
	      for (int i = 0; i < size; i++) {
	         byte b = data[i];
	         // The byte widens to int with sign extension, so the mask keeps only the high nibble:
	         // byte -1 (0xff) gives 'f' and then 'f'.
	         resData[i * 2] = HEX_CHAR_TABLE[(b >>> 0x4) & 0xf];
	         resData[i * 2 + 1] = HEX_CHAR_TABLE[b & 0xf];
	      }

	      return new String(resData);

	   }
	  /**
	   * Compares dot-separated parts as integers, so "1.10" against "1.9" returns 1; when the
	   * shared parts match the longer string wins, so "1.2.0" against "1.2" also gives 1, and a
	   * non-numeric part throws NumberFormatException.
	   */
	  public static int versionCompare(String str1, String str2)
	  {
	    String[] vals1 = str1.split("\\.");
	    String[] vals2 = str2.split("\\.");
	    
	    int size = vals1.length <= vals2.length ? vals1.length : vals2.length;
	    for (int i = 0; i < size; i++)
	    {
	      int val = ((Integer.valueOf(vals1[i]).intValue()));
	      int val2 = (Integer.valueOf(vals2[i]).intValue());
	      if (val > val2)
	        return 1;
	      if (val < val2) {
	        return -1;
	      }
	    }
	    
	    if (vals1.length > vals2.length)
	      return 1;
	    if (vals1.length < vals2.length) {
	      return -1;
	    }
	    return 0;
	  }
	  
	  /**
	   * False for null, empty or whitespace-only strings.
	   */
	  public static boolean visible(String s)
	  {
	    return (!isEmpty(s)) && (!isEmpty(s.trim()));
	  }
}
