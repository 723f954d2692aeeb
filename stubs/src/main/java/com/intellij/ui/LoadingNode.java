/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.LoadingNode (not in Debian's 183 jars):
 * the tree node shown while a tree's content loads.
 */
package com.intellij.ui;

import javax.swing.tree.DefaultMutableTreeNode;

public class LoadingNode extends DefaultMutableTreeNode {
    public LoadingNode() {
        this(getText());
    }

    public LoadingNode(String text) {
        super(text);
    }

    public static String getText() {
        return "loading...";
    }
}
