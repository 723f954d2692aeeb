/*
 * Stand-in for the IntelliJ Platform's com.intellij.ide.hierarchy.HierarchyBrowser (not in Debian's 183 jars): the
 * component the host shows in its hierarchy tool window.
 */
package com.intellij.ide.hierarchy;

import javax.swing.JComponent;

public interface HierarchyBrowser {
    JComponent getComponent();
}
