/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.content.impl.ContentImpl (not in Debian's 183 jars):
 * the plain Content.
 */
package com.intellij.ui.content.impl;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * The setters here only store values and fire no property-change events, unlike the platform's
 * ContentImpl. A ContentManagerImpl that has already built its tabs therefore shows a new name,
 * icon or component only after its next rebuild.
 */
public class ContentImpl extends UserDataHolderBase implements Content {
    private JComponent myComponent;
    private JComponent myFocusable;
    private String myDisplayName;
    private String myDescription;
    private Icon myIcon;
    private boolean myCloseable = true;
    private boolean myPinned;
    private final boolean myLockable;
    private String myHelpId;
    private ContentManager myManager;
    private Disposable myDisposer;

    public ContentImpl(JComponent component, String displayName, boolean isLockable) {
        myComponent = component;
        myDisplayName = displayName;
        myLockable = isLockable;
    }

    @Override
    public JComponent getComponent() {
        return myComponent;
    }

    @Override
    public void setComponent(JComponent component) {
        myComponent = component;
    }

    @Nullable
    @Override
    public JComponent getPreferredFocusableComponent() {
        return myFocusable != null ? myFocusable : myComponent;
    }

    @Override
    public void setPreferredFocusableComponent(JComponent component) {
        myFocusable = component;
    }

    @Override
    public String getDisplayName() {
        return myDisplayName;
    }

    @Override
    public void setDisplayName(String displayName) {
        myDisplayName = displayName;
    }

    @Override
    public String getDescription() {
        return myDescription;
    }

    @Override
    public void setDescription(String description) {
        myDescription = description;
    }

    @Override
    public Icon getIcon() {
        return myIcon;
    }

    @Override
    public void setIcon(Icon icon) {
        myIcon = icon;
    }

    @Override
    public boolean isCloseable() {
        return myCloseable;
    }

    @Override
    public void setCloseable(boolean closeable) {
        myCloseable = closeable;
    }

    @Override
    public boolean isPinned() {
        return myPinned;
    }

    @Override
    public void setPinned(boolean pinned) {
        myPinned = myLockable && pinned;
    }

    @Override
    public String getHelpId() {
        return myHelpId;
    }

    @Override
    public void setHelpId(String helpId) {
        myHelpId = helpId;
    }

    @Nullable
    @Override
    public ContentManager getManager() {
        return myManager;
    }

    /** Set by the content manager that holds it. */
    public void setManager(@Nullable ContentManager manager) {
        myManager = manager;
    }

    @Override
    public boolean isSelected() {
        return myManager != null && myManager.getSelectedContent() == this;
    }

    @Override
    public void setDisposer(@NotNull Disposable disposer) {
        myDisposer = disposer;
    }

    @Nullable
    @Override
    public Disposable getDisposer() {
        return myDisposer;
    }

    @Override
    public void release() {
        if (myDisposer != null) {
            Disposer.dispose(myDisposer);
            myDisposer = null;
        }
        if (myComponent instanceof Disposable) {
            Disposer.dispose((Disposable) myComponent);
        }
        myManager = null;
    }

    @Override
    public String toString() {
        return "Content " + myDisplayName;
    }
}
