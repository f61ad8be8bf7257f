/*
 * Root of one app's badge tree: holds the app and tree ids and the top TreeInfo node, and answers
 * node lookups by delegating to that node's index. propertyChange reacts to names matching its
 * @Config.Key values, keeping the TreeInfo linked to this object as its only child with the
 * current tree id.
 */
package com.torbenix.fenvevio.badge.bean;

import android.text.TextUtils;

import com.torbenix.fenvevio.utils.parser.Config;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

public class AppTreeInfo extends TreeNode implements PropertyChangeListener, Indexable<NodeInfo> {

    @Config.Key("app_id")
    public String appId;

    @Config.Key("tree_id")
    public String treeId;

    @Config.Key("recursive")
    public boolean recursive = true;

    @Config.Key("tree_info")
    public TreeInfo treeInfo;

    @Config.Key("cache_ttl")
    public int cache_ttl;

    @Override
    public String getId() {
        return appId;
    }

    /**
     * The tree's own id maps to the root TreeInfo; any other key goes to the root's flattened
     * index.
     */
    @Override
    public NodeInfo getIndex(String treeId) {
        if (!TextUtils.isEmpty(treeId) && treeId.equals(this.treeId)) {
            return treeInfo;
        }
        if (null != treeInfo) {
            return treeInfo.getIndex(treeId);
        }
        return null;
    }

    @Override
    public Map<String, NodeInfo> getIndexMap() {
        if (null != treeInfo) {
            return treeInfo.getIndexMap();
        }
        return null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // "tree_info" falls through into "tree_id": a null new tree_info is replaced by an empty
        // TreeInfo, then, once treeId is set, the root is relinked to this object and becomes its
        // only child.
        switch (event.getPropertyName()) {
            case "tree_info":
                if (null == event.getNewValue()) {
                    treeInfo = new TreeInfo();
                }
            case "tree_id":
                if (!TextUtils.isEmpty(treeId) && null != treeInfo) {
                    treeInfo.mParent = this;
                    treeInfo.treeId = treeId;
                    clearChildren();
                    addChildren(treeInfo);
                }
                break;
        }
    }
}
