package com.huawei.deveco.common.message.editor;

import com.intellij.openapi.project.Project;

import java.util.EventListener;

import org.jetbrains.annotations.NotNull;

/**
 * sdk-js change listener.
 *
 */
public interface SdkJsChangedListener extends EventListener {
    /**
     * sdk-js change Listener, Notify jsSdk changed when it triggered.
     * @param project the changed project
     */
    default void sdkJsChanged(@NotNull Project project) {
    }
}
