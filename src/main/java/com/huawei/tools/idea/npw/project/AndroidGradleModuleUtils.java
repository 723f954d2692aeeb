/*
 * Turns a NamedModuleTemplate into a SourceProvider by passing its name and paths to
 * SourceProviderAdapter.
 */
package com.huawei.tools.idea.npw.project;

import com.android.builder.model.SourceProvider;
import com.android.tools.idea.projectsystem.NamedModuleTemplate;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * AndroidGradleModuleUtils
 *
 */
public class AndroidGradleModuleUtils {
    @NotNull
    public static SourceProvider getSourceProvider(@NotNull NamedModuleTemplate template) {
        // A null template throws NullPointerException with this message.
        Objects.requireNonNull(template, "template should not be null");
        return new SourceProviderAdapter(template.getName(), template.getPaths());
    }
}
