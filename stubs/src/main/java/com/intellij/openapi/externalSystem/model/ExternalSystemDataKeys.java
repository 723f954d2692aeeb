// Stand-in for the IntelliJ Platform's ExternalSystemDataKeys (com.intellij.openapi.externalSystem.model.ExternalSystemDataKeys),
// which Debian's 183 jars lack: the data keys of the external build system views.
package com.intellij.openapi.externalSystem.model;

import com.intellij.openapi.actionSystem.DataKey;

public final class ExternalSystemDataKeys {
    public static final DataKey<ProjectSystemId> EXTERNAL_SYSTEM_ID = DataKey.create("external.system.id");

    private ExternalSystemDataKeys() {
    }
}
