/*
 * Links go both ways: addChildren sets the child's parent and lists the child, and getRootNode
 * climbs parent links until it reaches a node with none.
 */
package com.torbenix.fenvevio.badge.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a badge tree: its parent and its child nodes.
 */
public class TreeNode {

    public TreeNode mParent;
    private final List<TreeNode> childNodes = new ArrayList<>();

    public void addChildren(TreeNode child) {
        child.mParent = this;
        childNodes.add(child);
    }

    public void clearChildren() {
        // Cleared children keep their parent link, so their getRootNode still reaches this tree.
        childNodes.clear();
    }

    /** The top of the tree this node is in. */
    public TreeNode getRootNode() {
        TreeNode node = this;
        while (node.mParent != null) {
            node = node.mParent;
        }
        return node;
    }
}
