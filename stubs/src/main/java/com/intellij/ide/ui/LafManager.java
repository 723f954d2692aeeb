/*
 * Stand-in for IntelliJ Platform's com.intellij.ide.ui.LafManager (not in Debian's 183 jars):
 * the current look and feel, and the listeners told when it changes.
 */
package com.intellij.ide.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LafManager {
    private static final LafManager INSTANCE = new LafManager();

    private final List<LafManagerListener> myListeners = new CopyOnWriteArrayList<>();

    @NotNull
    public static LafManager getInstance() {
        return INSTANCE;
    }

    /** The installed look and feel of Swing's UIManager. */
    public UIManager.LookAndFeelInfo getCurrentLookAndFeel() {
        LookAndFeel current = UIManager.getLookAndFeel();
        return current == null ? null : new UIManager.LookAndFeelInfo(current.getName(), current.getClass().getName());
    }

    /** Installs the look and feel, refreshes the windows and tells the listeners. */
    public void setCurrentLookAndFeel(@NotNull UIManager.LookAndFeelInfo info) {
        try {
            UIManager.setLookAndFeel(info.getClassName());
        } catch (ReflectiveOperationException | javax.swing.UnsupportedLookAndFeelException e) {
            throw new IllegalArgumentException("cannot install look and feel " + info.getClassName(), e);
        }
        for (Window window : Window.getWindows()) {
            SwingUtilities.updateComponentTreeUI(window);
        }
        for (LafManagerListener listener : myListeners) {
            listener.lookAndFeelChanged(this);
        }
    }

    public void addLafManagerListener(@NotNull LafManagerListener listener) {
        myListeners.add(listener);
    }

    public void removeLafManagerListener(@NotNull LafManagerListener listener) {
        myListeners.remove(listener);
    }
}
