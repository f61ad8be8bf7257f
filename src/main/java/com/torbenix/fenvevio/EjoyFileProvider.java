package com.torbenix.fenvevio;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Shares the app's files with other apps by content URI (content://PACKAGE.fenvevio.fileprovider/
 * ROOT/PATH), for the roots of res/xml/ejoy_file_paths: files, cache, external_files,
 * external_cache. Read-only.
 */
public class EjoyFileProvider extends ContentProvider {

    /**
     * Must equal the provider's authority as registered for the app; getFileUri puts it into every
     * URI.
     */
    static String authority(Context context) {
        return context.getPackageName() + ".fenvevio.fileprovider";
    }

    /**
     * The external directories may be null when shared storage is unavailable, so both lookups
     * skip null roots.
     */
    private static File[] roots(Context context) {
        return new File[]{context.getFilesDir(), context.getCacheDir(),
                context.getExternalFilesDir(null), context.getExternalCacheDir()};
    }

    /**
     * Index i names roots(context)[i]; the two arrays must keep the same order.
     */
    private static final String[] ROOT_NAMES = {"files", "cache", "external_files", "external_cache"};

    /** The content URI of a file under one of the roots; null for any other file. */
    public static Uri getFileUri(Context context, File file) {
        try {
            // Canonical paths resolve "." and ".." and symbolic links, so the prefix test compares
            // real locations.
            String path = file.getCanonicalPath();
            File[] roots = roots(context);
            for (int i = 0; i < roots.length; i++) {
                if (roots[i] == null) {
                    continue;
                }
                String root = roots[i].getCanonicalPath();
                // Adding the separator keeps a sibling such as files2/x from matching the files
                // root. The root directory itself never matches, since nothing follows the
                // separator.
                if (path.startsWith(root + File.separator)) {
                    return new Uri.Builder().scheme("content").authority(authority(context))
                            .appendPath(ROOT_NAMES[i]).appendEncodedPath(Uri.encode(path.substring(root.length() + 1), "/"))
                            .build();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private File fileOf(Uri uri) throws FileNotFoundException {
        // The first path segment picks the root; a URI with no path matches none and throws.
        String first = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        File[] roots = roots(getContext());
        for (int i = 0; i < ROOT_NAMES.length; i++) {
            if (ROOT_NAMES[i].equals(first) && roots[i] != null) {
                // Drops the leading "/", the root name and the next "/": for the path
                // /files/voice/a.amr, substring(5 + 2) leaves voice/a.amr.
                File file = new File(roots[i], uri.getPath().substring(first.length() + 2));
                try {
                    // The canonical check refuses a relative path whose ".." or symbolic link
                    // leads outside its root.
                    if (file.getCanonicalPath().startsWith(roots[i].getCanonicalPath() + File.separator)) {
                        return file;
                    }
                } catch (IOException e) {
                    // Stops at the first root whose paths cannot be resolved, and falls through to
                    // the not-shared exception.
                    break;
                }
            }
        }
        throw new FileNotFoundException("not shared: " + uri);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode argument is ignored; every file is opened read-only.
        return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file;
        try {
            file = fileOf(uri);
        } catch (FileNotFoundException e) {
            // An unknown or refused URI gives no cursor rather than an exception.
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        // A single row with the file's name and its size in bytes; the projection is ignored.
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // The type comes from the URI's extension alone; an unknown extension falls back to a
        // generic binary type.
        String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "application/octet-stream" : type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
