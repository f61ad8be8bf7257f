/*
 * Mutable file path kept in a StringBuilder that every mutation re-normalizes: runs of separators
 * collapse to one, and a trailing separator is dropped except for the root "/" itself.
 * appendSegment joins segments and adds a separator only when needed; prependPath builds on it by
 * appending the current path to a new base. getPath returns the path without its last segment,
 * which is the containing directory, while toString and equals use the full text.
 */
package cn.melbenex.sdk.file;

import android.text.TextUtils;

import java.io.File;

public class FilePath {

    protected StringBuilder path = new StringBuilder();

    private StringBuilder lastInput = new StringBuilder();

    // if '/' is at the end of path
    private boolean trailingSlash;

    public FilePath(FilePath path) {
        this.path.append(path.path);
        this.trailingSlash = path.trailingSlash;
    }

    /**
     * An empty or null string leaves the path empty, with trailingSlash false.
     */
    public FilePath(String path) {
        // allow initialing an empty path
        if (TextUtils.isEmpty(path)) {
            return;
        }

        this.path.append(path);
        normalize();
    }

    public FilePath clear() {
        if (this.path.length() > 0) {
            this.path.delete(0, this.path.length());
            this.trailingSlash = false;
        }

        return this;
    }

    public FilePath setPath(String path) {
        clear();
        appendPath(path);
        normalize();
        return this;
    }

    /**
     * Scans right to left. segmentStarts is true after a non-separator, so the first separator of
     * a run is kept and the rest are deleted. Example: "a//b//" becomes "a/b/" and then "a/b".
     * Afterwards trailingSlash can only be true for the one-character root path.
     */
    private void normalize() {

        int i = this.path.length() - 1;

        boolean segmentStarts = true;

        for (; i >= 0; i--) {

            char c = this.path.charAt(i);

            if (c == File.separatorChar && segmentStarts) {
                // a segment start, and this is not a empty segment, it's ok.
                segmentStarts = false;
            } else if (c == File.separatorChar) {
                // a empty segment, not ok
                this.path.deleteCharAt(i);
            } else {
                // not a segment start, mark the flag correctly.
                segmentStarts = true;
            }

        }


        if (endsWithSeparator(this.path)) {
            this.trailingSlash = true;

            // "/" is a valid path, don't trim
            if (this.path.length() > 1) {
                this.path.deleteCharAt(this.path.length() - 1);
                this.trailingSlash = false;
            }

        } else {
            this.trailingSlash = false;
        }

    }

    private boolean endsWithSeparator(StringBuilder builder) {
        return builder.length() > 0 && builder.length() - 1 == builder.lastIndexOf(File.separator);
    }


    /**
     * Deletes from the last separator that is not the final character to the end: "data/logs/x.db"
     * becomes "data/logs", and a path with no such separator, like "x.db", becomes empty.
     */
    private StringBuilder trimLastSegment(StringBuilder builder) {

        int length = builder.length();
        boolean isZeroLength = length == 0;
        boolean isRootPath = length == 1 && File.separatorChar == builder.charAt(0);

        if (isZeroLength || isRootPath) {
            return builder;
        }

        int last = length - 1;
        int index = last;

        // ignore the last /xxxx segment(no matter if slash appears at the end)
        for (int i = last; i >= 0; i--) {

            char c = builder.charAt(i);

            if (c == File.separatorChar && i != last) {
                index = i;
                break;
            }
        }

        // if there's no segment, just remove all characters.
        if (index == last) {
            index = 0;
        }

        builder.delete(index, length);

        return builder;
    }

    private FilePath removeLastSegment() {
        trimLastSegment(this.path);
        return this;
    }


    private FilePath appendSegment(StringBuilder builder) {

        if (builder == null || builder.length() == 0) {
            return this;
        }

        // add a separator unless the path is empty, already ends with one or the segment starts with one
        if (this.path.length() > 0 && !this.trailingSlash && builder.charAt(0) != File.separatorChar) {
            this.path.append(File.separator);
        }

        this.path.append(builder);

        // Normalizes again because the appended segment may bring its own duplicate or trailing
        // separators; for example "/" plus "tmp/" gives "/tmp".
        normalize();

        return this;
    }

    // appends this path to the given one and takes over the result
    private FilePath copyFrom(FilePath from) {
        from.setPath(this);
        this.path = from.path;
        this.trailingSlash = from.trailingSlash;

        return this;
    }


    public FilePath appendPath(String pathName) {

        if (this.lastInput == null) {
            this.lastInput = new StringBuilder(pathName);
        } else {
            this.lastInput.delete(0, this.lastInput.length()).append(pathName);
        }

        return appendSegment(new StringBuilder(pathName));
    }

    /**
     * Appends the other path's text instead of replacing the current one; copyFrom relies on this
     * to join a base with this path.
     */
    public FilePath setPath(FilePath filepath) {
        return appendSegment(filepath.path);
    }

    /**
     * Example: on "x/y", prependPath("base") gives "base/x/y".
     */
    public FilePath prependPath(String pathName) {
        FilePath filepath = new FilePath(pathName);
        return copyFrom(filepath);
    }

    public FilePath appendPath(FilePath filepath) {
        return appendSegment(new StringBuilder(filepath.path));
    }

    /**
     * Example: "/sdcard/logs/a.db" gives "/sdcard/logs", and a relative path with one segment
     * gives "".
     */
    public String getPath() {
        if (this.path.length() == 0) {
            return "";
        }

        return trimLastSegment(new StringBuilder(this.path)).toString();
    }

    public FilePath getParent() {
        return new FilePath(this).removeLastSegment();
    }

    @Override
    public String toString() {
        return this.path.toString();
    }

    /**
     * Compares normalized text with a String or another FilePath, so a FilePath built from "a//b/"
     * equals "a/b".
     */
    @Override
    public boolean equals(Object other) {

        if (other == null) {
            return false;
        }

        if (other instanceof String) {
            return this.toString().equals(other);
        }

        if (other instanceof FilePath) {
            return this.toString().equals(other.toString());
        }

        return false;
    }


}
