/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.TreeSpeedSearch (not in Debian's 183 jars):
 * typing in a tree selects the first row whose text (through the converter) contains what was typed;
 * Escape or Backspace to empty clears it.
 */
package com.intellij.ui;

import com.intellij.util.containers.Convertor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JTree;
import javax.swing.tree.TreePath;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Locale;

/**
 * Matching here is a case-insensitive substring test and no search popup ever appears, so
 * isPopupActive only reports that something has been typed. The platform's speed search shows the
 * typed text in a popup and matches through its own comparator.
 */
public class TreeSpeedSearch {
    private final JTree myTree;
    private final Convertor<? super TreePath, String> myToString;
    private final boolean myCanExpand;
    private String myPrefix = "";

    public TreeSpeedSearch(@NotNull JTree tree) {
        this(tree, path -> String.valueOf(path.getLastPathComponent()), false);
    }

    public TreeSpeedSearch(@NotNull JTree tree, @NotNull Convertor<? super TreePath, String> toString, boolean canExpand) {
        myTree = tree;
        myToString = toString;
        myCanExpand = canExpand;
        tree.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                if (c == KeyEvent.VK_ESCAPE) {
                    setPrefix("");
                } else if (c == KeyEvent.VK_BACK_SPACE) {
                    if (!myPrefix.isEmpty()) {
                        setPrefix(myPrefix.substring(0, myPrefix.length() - 1));
                    }
                } else if (!Character.isISOControl(c) && !e.isControlDown() && !e.isAltDown()) {
                    setPrefix(myPrefix + c);
                } else {
                    return;
                }
                e.consume();
            }
        });
    }

    /** What has been typed so far; null when nothing. */
    @Nullable
    public String getEnteredPrefix() {
        return myPrefix.isEmpty() ? null : myPrefix;
    }

    public boolean isPopupActive() {
        return !myPrefix.isEmpty();
    }

    public JTree getComponent() {
        return myTree;
    }

    private void setPrefix(String prefix) {
        myPrefix = prefix;
        if (!prefix.isEmpty()) {
            TreePath found = find(prefix.toLowerCase(Locale.ROOT));
            if (found != null) {
                myTree.setSelectionPath(found);
                myTree.scrollPathToVisible(found);
            }
        }
        myTree.repaint();
    }

    @Nullable
    private TreePath find(String lowerPrefix) {
        for (int row = 0; row < myTree.getRowCount(); row++) {
            TreePath path = myTree.getPathForRow(row);
            String text = path == null ? null : myToString.convert(path);
            if (text != null && text.toLowerCase(Locale.ROOT).contains(lowerPrefix)) {
                return path;
            }
            if (myCanExpand && path != null && !myTree.getModel().isLeaf(path.getLastPathComponent())) {
                myTree.expandPath(path);
            }
        }
        return null;
    }
}
