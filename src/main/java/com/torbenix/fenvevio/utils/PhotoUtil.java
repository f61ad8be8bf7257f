/*
 * Writes pictures to storage in two ways. A bitmap is compressed straight to a PNG file at a given
 * folder and name. An existing image file is copied into the shared Pictures collection through a
 * MediaStore insert followed by a byte copy. Both return a location as text and signal failure
 * with null instead of throwing.
 */
package com.torbenix.fenvevio.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves pictures: a bitmap as a PNG file, and a file into the album (MediaStore, Pictures).
 */
public class PhotoUtil {

    /** The saved file's path, or null. */
    public static String saveImageToPath(Activity activity, Bitmap bitmap, String dir, String name) {
        // The folder must already exist, since nothing here creates it; an IOException while
        // opening or closing the file yields null.
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** The album entry's URI as text, or null. Deletes the source file when asked. */
    public static String saveFileToDefaultGallery(Activity activity, File file, boolean deleteSource) {
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        String name = file.getName().toLowerCase();
        // The MIME type comes from the lowercased extension: "A.JPG" and "a.jpeg" are image/jpeg,
        // and any other name is labelled image/png.
        values.put(MediaStore.Images.Media.MIME_TYPE, name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        // The insert creates the album row first; its bytes are filled in through the returned URI
        // below.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        if (deleteSource) {
            // The source is deleted only after the copy has finished without an error.
            file.delete();
        }
        return uri.toString();
    }
}
