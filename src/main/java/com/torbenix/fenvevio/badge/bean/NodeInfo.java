/*
 * One badge node parsed from JSON, with a status, activation data, child nodes and an optional
 * reference to another tree. When its children list is set it builds a flat map from id to every
 * descendant, which AppTreeInfo and BadgeManager use to find nodes by id.
 */
package com.torbenix.fenvevio.badge.bean;

import android.text.TextUtils;

import com.torbenix.fenvevio.utils.parser.Config;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NodeInfo extends TreeNode implements PropertyChangeListener, Indexable<NodeInfo> {

    @Config.Key("node_id")
    public String nodeId;

    @Config.Key("st")
    public int status;

    @Config.Key("ref_tree_id")
    public String refTreeId;

    @Config.Key("ref_tree_info")
    public TreeInfo refTreeInfo;

    @Config.Key("is_activated")
    public boolean isActivated;

    @Config.Key("activated_info")
    public JSONObject activitedInfo;

    @Config.Key("children")
    public List<NodeInfo> children;

    /**
     * Flattened lookup of all descendants by id, built only in propertyChange for "children"; null
     * until then.
     */
    private Map<String, NodeInfo> index;

    @Override
    public String getId() {
        return nodeId;
    }

    @Override
    public NodeInfo getIndex(String key) {
        if (null != index) {
            return index.get(key);
        }
        return null;
    }

    /**
     * Read-only view, so a parent merging this map into its own cannot change this node's entries.
     */
    @Override
    public Map<String, NodeInfo> getIndexMap() {
        if (null != index) {
            return Collections.unmodifiableMap(index);
        }
        return null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        NodeInfo info;
        Map<String, NodeInfo> infoIndex;
        switch (evt.getPropertyName()) {
            // Both names share one check, so whichever of ref_tree_id and ref_tree_info arrives
            // second attaches the referenced tree as a child, and only when no explicit children
            // list exists.
            case "ref_tree_info":
            case "ref_tree_id":
                if (null == children && !TextUtils.isEmpty(refTreeId) && null != refTreeInfo) {
                    addChildren(refTreeInfo);
                }
                break;
            case "children":
                // A null list leaves any earlier index untouched rather than clearing it; an empty
                // list leaves an empty index.
                if (null != children) {
                    // Merges each child's own map first and then the child itself, so a child's
                    // index must already be built when this runs; for duplicate ids the later
                    // entry wins, e.g. a second child with id "n1" replaces the first.
                    index = new HashMap<>(children.size());
                    Iterator<NodeInfo> iterator = children.iterator();
                    while (iterator.hasNext()) {
                        info = iterator.next();
                        info.mParent = this;
                        infoIndex = info.getIndexMap();
                        if (null != infoIndex) {
                            index.putAll(infoIndex);
                        }
                        index.put(info.getId(), info);
                    }
                }
                break;
        }
    }
}
