/*
 * Compares dotted version strings segment by segment as integers, returning 1, 0 or -1.
 */
package com.brivovia.apmsdk.framework.common.utils;

public class VersionUtil {

    /**
     * 版本比较
     * @return 0,相等; 1, version1 > version2; -1, version1 < version2
     */
    public static int versionCompare(String version1, String version2) {
        try {
            String[] vals1 = version1.split("\\.");
            String[] vals2 = version2.split("\\.");
            int i = 0;
            int length = 0;
            length = (vals1.length <= vals2.length ? vals1.length : vals2.length);
            while (i < length) {
                // Comparing numerically makes "1.10" newer than "1.9". When all shared segments
                // match, the string with more segments wins, so "1.2.0" is greater than "1.2".
                if (Integer.valueOf(vals1[i].trim()) > Integer.valueOf(vals2[i].trim())) {
                    return 1;
                } else if (Integer.valueOf(vals1[i].trim()) < Integer.valueOf(vals2[i].trim())) {
                    return -1;
                }
                i++;
            }

            if (vals1.length > vals2.length) {
                return 1;
            } else if (vals1.length < vals2.length) {
                return -1;
            }

            return 0;
        } catch (Throwable e) {
        }

        // Any exception, such as a non-numeric segment or a null argument, makes the versions
        // compare as equal.
        return 0;
    }
    
}
