/*
 * Wraps a FilePath as a local file that can be read, written, appended to, renamed, deleted and
 * tested for existence. Filesystem checks go to PathUtils and stream creation goes to FileUtils.
 * The stream methods return null instead of throwing, and before writing, PathUtils.ensureDir
 * prepares the containing directory.
 */
package cn.melbenex.sdk.file;

import cn.melbenex.sdk.io.FileUtils;
import cn.melbenex.sdk.io.StreamSource;
import cn.melbenex.sdk.io.StreamTarget;
import cn.melbenex.sdk.utils.PathUtils;

import com.fenvevio.aclog.log.NGLog;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class LocalFile implements StreamSource, StreamTarget {

    private static NGLog logger = NGLog.createNGLog(LocalFile.class.getName());

    protected FilePath path;

    public LocalFile(FilePath path) {
        this.path = path;
    }

    public LocalFile(String path) {
        this.path = new FilePath(path);
    }

    public void delete() {
        PathUtils.delete(this.path);
    }

    public boolean exists() {
        return PathUtils.exists(this.path);
    }

    /**
     * Returns true without touching the disk when the current path already equals dest as text.
     * Otherwise dest is normalized, its containing directory is prepared and File.renameTo runs;
     * the path field changes only if that succeeds. Example: "/data/x//b.log" prepares "/data/x"
     * and moves the file to "/data/x/b.log".
     */
    public boolean rename(String dest) {
        if (dest == null) {
            return false;
        }

        if (this.path.equals(dest)) {
            return true;
        }

        FilePath destPath = new FilePath(this.path).clear().appendPath(dest);

        // ensure the dest path
        if (!PathUtils.ensureDir(destPath.getPath())) {
            return false;
        }

        if (new File(this.path.toString()).renameTo(new File(destPath.toString()))) {
            this.path = destPath;
            return true;
        }

        return false;

    }

    public boolean rename(FilePath destPath) {
        if (destPath == null) {
            return false;
        }

        return this.rename(destPath.toString());
    }

    public FilePath getPath() {
        return this.path;
    }

    public File toFile() {
        return new File(this.path.toString());
    }


    /**
     * Returns null both when the file does not exist and when opening throws; the caller must
     * check for null and close any stream it gets.
     */
    @Override
    public InputStream openInputStream() {

        InputStream is = null;

        if (!this.exists()) {
            return is;
        }

        try {
            is = FileUtils.openInput(this.path.toString());
        } catch (Throwable e) {
            logger.w("File " + this.path + " doesn't exist.");
        }

        return is;
    }

    private OutputStream openOutputStream(boolean append) {

        OutputStream os = null;

        // ensure the path
        if (!PathUtils.ensureDir(this.path.getPath())) {
            logger.w("Create OutputStream of " + this.path + " failed, because of ensuring folder.");
            return os;
        }

        try {
            os = FileUtils.openOutput(this.path.toString(), append);
        } catch (Throwable e) {
            logger.w("Create OutputStream of " + this.path + " failed.");
        }

        return os;
    }

    @Override
    public OutputStream openAppendStream() {
        return openOutputStream(true);
    }

    @Override
    public OutputStream openWriteStream() {
        return openOutputStream(false);
    }

    @Override
    public String toString() {
        return this.path.toString();
    }
}
