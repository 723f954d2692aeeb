// Stand-in for the IntelliJ Platform's AbstractUpdateDialog (com.intellij.openapi.updateSettings.impl.AbstractUpdateDialog),
// which Debian's 183 jars lack: the base of the dialogs that offer an update.
package com.intellij.openapi.updateSettings.impl;

import com.intellij.openapi.ui.DialogWrapper;

public abstract class AbstractUpdateDialog extends DialogWrapper {
    protected final boolean myEnableLink;

    protected AbstractUpdateDialog(boolean enableLink) {
        super(true);
        myEnableLink = enableLink;
    }
}
