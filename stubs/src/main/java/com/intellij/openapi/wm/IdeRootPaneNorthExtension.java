/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.wm.IdeRootPaneNorthExtension (not in Debian's 183 jars):
 * a component put at the top of an IDE frame.
 */
package com.intellij.openapi.wm;

import javax.swing.JComponent;

public abstract class IdeRootPaneNorthExtension {
    public abstract String getKey();

    public abstract JComponent getComponent();
}
