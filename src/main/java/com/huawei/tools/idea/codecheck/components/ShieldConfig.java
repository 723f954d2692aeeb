/*
 * Project-level persistent setting holding a single string, mergeKeys, which the IntelliJ platform
 * saves to shield_config.xml. The platform calls getState to serialize it and loadState to restore
 * it, while other code reaches the instance through getInstance.
 */
package com.huawei.tools.idea.codecheck.components;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.util.xmlb.XmlSerializerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Component that stores the shield configuration.
 *
 */
@State(name = "ShieldConfig", storages = @Storage("shield_config.xml"))
public class ShieldConfig implements PersistentStateComponent<ShieldConfig> {
    /**
     * Stays null until it is set or loaded from storage.
     */
    private String mergeKeys;

    /**
     * Get the ShieldConfig for the given `project`.
     *
     * @param project the given project
     * @return ShieldConfig
     */
    public static ShieldConfig getInstance(@NotNull Project project) {
        return ServiceManager.getService(project, ShieldConfig.class);
    }

    @Nullable
    @Override
    public ShieldConfig getState() {
        // Returning this lets the serializer read the current field values directly.
        return this;
    }

    @Override
    public void loadState(@NotNull ShieldConfig state) {
        // The loaded values are copied onto this registered instance rather than replacing it, so
        // references obtained earlier through getInstance stay current.
        XmlSerializerUtil.copyBean(state, this);
    }

    public String getMergeKeys() {
        return mergeKeys;
    }

    public void setMergeKeys(String mergeKeys) {
        this.mergeKeys = mergeKeys;
    }
}
