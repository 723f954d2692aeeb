/*
 * Fallback entry view: a blank Swing panel with nothing to release on dispose, used when no entry
 * editor applies.
 */
package com.huawei.editor.viewer;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Default file editor
 */
public class EmptyFileViewPanel implements FileEditorComponent {
    @NotNull
    @Override
    public JComponent getComponent() {
        return new JPanel();
    }

    @Override
    public void dispose() {
    }
}
