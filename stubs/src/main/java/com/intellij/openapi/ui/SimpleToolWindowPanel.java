/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.ui.SimpleToolWindowPanel (not in Debian's 183 jars):
 * a tool window's panel with a toolbar at the top (or left) and the content in the middle.
 */
package com.intellij.openapi.ui;

import com.intellij.openapi.actionSystem.DataProvider;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class SimpleToolWindowPanel extends JPanel implements DataProvider {
    private final boolean myVertical;
    private JComponent myToolbar;
    private JComponent myContent;

    public SimpleToolWindowPanel(boolean vertical) {
        this(vertical, false);
    }

    /**
     * The borderless argument is ignored in this stub, where the platform uses it to decide
     * whether a separating line is drawn around the toolbar.
     */
    public SimpleToolWindowPanel(boolean vertical, boolean borderless) {
        super(new BorderLayout());
        myVertical = vertical;
    }

    public boolean isVertical() {
        return myVertical;
    }

    public void setToolbar(@Nullable JComponent toolbar) {
        if (myToolbar != null) {
            remove(myToolbar);
        }
        myToolbar = toolbar;
        if (toolbar != null) {
            add(toolbar, myVertical ? BorderLayout.NORTH : BorderLayout.WEST);
        }
        revalidate();
    }

    @Nullable
    public JComponent getToolbar() {
        return myToolbar;
    }

    public void setContent(@Nullable JComponent content) {
        if (myContent != null) {
            remove(myContent);
        }
        myContent = content;
        if (content != null) {
            add(content, BorderLayout.CENTER);
        }
        revalidate();
    }

    @Nullable
    public JComponent getContent() {
        return myContent;
    }

    @Nullable
    @Override
    public Object getData(@NonNls String dataId) {
        return null;
    }
}
