/*
 * Registers the attach run configuration type under the id and name AttachConfiguration, and
 * creates AttachConfiguration instances bound to a project with this type as their factory.
 */
package com.huawei.histudio.cpp.debugger.run.attach;

import com.huawei.histudio.cpp.debugger.constant.MiscConstants;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.SimpleConfigurationType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NotNullLazyValue;

import org.jetbrains.annotations.NotNull;

final public class AttachConfigurationType extends SimpleConfigurationType {

    /**
     * The icon is wrapped in a lazy value, so it is resolved only when first requested.
     */
    public AttachConfigurationType() {
        super("AttachConfiguration", "AttachConfiguration", "Attach Configuration",
                NotNullLazyValue.createValue(() -> {
            return MiscConstants.ARK_ICON;
        }));
    }

    @NotNull
    public final RunConfiguration createTemplateConfiguration(@NotNull Project project) {
        if (project == null) {
            String msg = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
                    "project", "com/huawei/histudio/cpp/debugger/run/attach/AttachConfigurationType", "createTemplateConfiguration");
            throw new IllegalArgumentException(msg);
        }
        return new AttachConfiguration(project, this);
    }
}
