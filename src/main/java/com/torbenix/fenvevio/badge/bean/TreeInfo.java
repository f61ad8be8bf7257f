/*
 * getId returns treeId, which stays null until a caller sets the public field.
 */
package com.torbenix.fenvevio.badge.bean;

/**
 * The root node of an app's badge tree, known by its tree id.
 */
public class TreeInfo extends NodeInfo {
    public String treeId;

    @Override
    public String getId() {
        return treeId;
    }
}
