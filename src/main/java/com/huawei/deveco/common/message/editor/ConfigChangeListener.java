package com.huawei.deveco.common.message.editor;

import com.google.gson.JsonArray;

import java.util.EventListener;

/**
 * module config change listener.
 *
 */
public interface ConfigChangeListener extends EventListener {
    /**
     * Config Change Listener, Notify modules changed when it triggered.
     * @param modules a json array of the new modules' information
     */
    default void configChanged(JsonArray modules) {
    }
}
