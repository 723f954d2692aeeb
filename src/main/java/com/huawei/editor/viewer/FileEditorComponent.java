/*
 * Contract for an entry view: a Swing component plus disposal through the platform Disposer.
 */
package com.huawei.editor.viewer;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public interface FileEditorComponent extends Disposable {

    @NotNull
    JComponent getComponent();
}
