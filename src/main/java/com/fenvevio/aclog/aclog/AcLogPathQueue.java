/*
 * Keeps one shared history of visited page paths in a FixedSizeQueue created with size 5, each
 * entry a single name or activity-fragment; AcLog.addPVLog appends to it and AcLogItem reads it to
 * fill its from fields. updateFrom and addOrUpdateFrom look at the last entry and replace it when
 * its activity part matches, so moving between fragments of one activity rewrites that entry
 * instead of adding another.
 */
package com.fenvevio.aclog.aclog;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AcLogPathQueue {
    private static final String SEPARATOR = "-";
    private FixedSizeQueue<String> fixedSizeQueue;
    private static AcLogPathQueue sInstance;
    private static ArrayList<String> filterNames;

    private AcLogPathQueue() {
        fixedSizeQueue = new FixedSizeQueue<String>(5);
    }

    public static AcLogPathQueue getInstance() {
        // Created lazily on first use, with the class lock taken only while the instance is still
        // null.
        if (sInstance == null) {
            synchronized (AcLogPathQueue.class) {
                if (sInstance == null) {
                    sInstance = new AcLogPathQueue();
                }
            }
        }
        return sInstance;
    }

    /**
     * Joins the names with '-': (Main, Feed) becomes Main-Feed, a lone name is added as is, and
     * nothing is added when both are empty.
     */
    public void addFrom(String activityName, String fragmentName) {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(activityName)) {
            stringBuilder.append(activityName);
        }
        if (!TextUtils.isEmpty(fragmentName)) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(SEPARATOR);
            }
            stringBuilder.append(fragmentName);
        }
        if (stringBuilder.length() > 0) {
            addFrom(stringBuilder.toString());
        }
    }

    public void addFrom(String url) {
        if (!TextUtils.isEmpty(url)) {
            fixedSizeQueue.offer(url);
        }
    }

    public void updateFrom(String activityName, String fragmentName) {
        synchronized (fixedSizeQueue) {
            int index = fixedSizeQueue.size();
            index--;
            String lastConnectString = fixedSizeQueue.element(index);
            if (lastConnectString != null) {
                // Keeps only the activity part before the first '-': Main-Feed becomes Main.
                if (lastConnectString.contains(SEPARATOR)) {
                    lastConnectString = lastConnectString.substring(0, lastConnectString.indexOf(SEPARATOR));
                }
                if (activityName != null && activityName.equals(lastConnectString)) {
                    // Replaces the last entry instead of appending: with last entry Main-Feed,
                    // updateFrom(Main, Me) leaves Main-Me in its place; a different activity
                    // changes nothing.
                    fixedSizeQueue.remove(index);
                    addFrom(lastConnectString + SEPARATOR + fragmentName);
                }
            }
        }
    }

    public void addOrUpdateFrom(String activityName, String fragmentName) {
        synchronized (fixedSizeQueue) {
            int index = fixedSizeQueue.size();
            index--;
            String lastConnectString = fixedSizeQueue.element(index);
            if (lastConnectString != null) {
                if (lastConnectString.contains(SEPARATOR)) {
                    lastConnectString = lastConnectString.substring(0, lastConnectString.indexOf(SEPARATOR));
                }
                if (activityName != null) {
                    // Same replacement as updateFrom, but a different activity, or an empty queue,
                    // appends a new entry; a null activity name with an existing entry changes
                    // nothing.
                    if (activityName.equals(lastConnectString)) {
                        fixedSizeQueue.remove(index);
                        addFrom(lastConnectString + SEPARATOR + fragmentName);
                    } else {
                        addFrom(activityName, fragmentName);
                    }
                }
            } else {
                addFrom(activityName, fragmentName);
            }
        }
    }

    public List<String> getLastTwoElement() {
        return fixedSizeQueue.getLastTwoElement();
    }

    public String getLastElement() {
        return this.fixedSizeQueue.element(this.fixedSizeQueue.size() - 1);
    }

    public String getNextToLastElement() {
        return this.fixedSizeQueue.element(this.fixedSizeQueue.size() - 2);
    }

}
