/*
 * File-system helpers that take either a FilePath, read through its toString, or a plain string.
 */
package cn.melbenex.sdk.utils;

import cn.melbenex.sdk.file.FilePath;

import java.io.File;

public class PathUtils {

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void delete(FilePath path) {
        delete(new File(path.toString()));
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file or an unreadable folder, which ends the
        // recursion there. Children go first because a folder must be empty before it can be
        // deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The result is ignored, so a failed deletion gives no sign.
        file.delete();
    }

    public static boolean exists(FilePath path) {
        return new File(path.toString()).exists();
    }

    /**
     * Makes sure the folder exists; an empty path is the current folder.
     */
    public static boolean ensureDir(String dirPath) {
        if (dirPath == null || dirPath.isEmpty()) {
            return true;
        }
        File dir = new File(dirPath);
        // Returns false when mkdirs fails, for example when a plain file already sits at that
        // path.
        return dir.isDirectory() || dir.mkdirs();
    }
}
