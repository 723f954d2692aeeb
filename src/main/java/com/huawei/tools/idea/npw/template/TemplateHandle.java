/*
 * Pairs a template folder with its metadata, read once at construction.
 */
package com.huawei.tools.idea.npw.template;

import com.huawei.tools.idea.templates.TemplateMetadata;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * A template folder with its metadata read once.
 */
public final class TemplateHandle {
    @NotNull
    private final File myRootPath;

    @NotNull
    private final TemplateMetadata myMetadata;

    public TemplateHandle(@NotNull File rootPath) {
        myRootPath = rootPath;
        // The metadata is read eagerly here, so every getMetadata call returns this one object
        // rather than reading the folder again.
        myMetadata = TemplateMetadata.read(rootPath);
    }

    @NotNull
    public File getRootPath() {
        return myRootPath;
    }

    @NotNull
    public TemplateMetadata getMetadata() {
        return myMetadata;
    }
}
