/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.wm.IdeFrame (not in Debian's 183 jars):
 * a frame of the IDE (project frame or welcome frame).
 */
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;
import com.intellij.ui.BalloonLayout;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import java.awt.Rectangle;
import java.io.File;

public interface IdeFrame {
    @Nullable
    StatusBar getStatusBar();

    Rectangle suggestChildFrameBounds();

    @Nullable
    Project getProject();

    void setFrameTitle(String title);

    void setFileTitle(String fileTitle, File ioFile);

    @Nullable
    IdeRootPaneNorthExtension getNorthExtension(String key);

    JComponent getComponent();

    @Nullable
    BalloonLayout getBalloonLayout();
}
