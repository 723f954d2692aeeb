package com.huawei.tools.idea.templates.recipe;

import com.huawei.tools.idea.templates.Template;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The settings of one rendering of a template: parameters, output root, whether to write, and where
 * to collect the files to open and the files written.
 */
public final class RenderingContext {
    private final Template myTemplate;

    @Nullable
    private final Project myProject;

    private final Map<String, Object> myParams;

    @Nullable
    private final File myOutputRoot;

    private final boolean myDryRun;

    private final boolean myShowErrors;

    private final Collection<File> myFilesToOpen;

    private final List<File> myTargetFiles = new ArrayList<>();

    private final List<String> myWarnings = new ArrayList<>();

    private RenderingContext(Builder builder) {
        myTemplate = builder.myTemplate;
        myProject = builder.myProject;
        myParams = builder.myParams;
        myOutputRoot = builder.myOutputRoot;
        myDryRun = builder.myDryRun;
        myShowErrors = builder.myShowErrors;
        myFilesToOpen = builder.myFilesToOpen;
    }

    @NotNull
    public Template getTemplate() {
        return myTemplate;
    }

    @Nullable
    public Project getProject() {
        return myProject;
    }

    @NotNull
    public Map<String, Object> getParamMap() {
        return myParams;
    }

    /**
     * The folder that relative target paths are resolved against: the output root if given, else the
     * project folder.
     *
     * @return the folder, or null if neither is known
     */
    @Nullable
    public File getOutputRoot() {
        if (myOutputRoot != null) {
            return myOutputRoot;
        }
        return myProject == null || myProject.getBasePath() == null ? null : new File(myProject.getBasePath());
    }

    public boolean isDryRun() {
        return myDryRun;
    }

    public boolean showErrors() {
        return myShowErrors;
    }

    @NotNull
    public Collection<File> getFilesToOpen() {
        return myFilesToOpen;
    }

    /**
     * The files the rendering wrote (or would write in a dry run).
     *
     * @return the files
     */
    @NotNull
    public List<File> getTargetFiles() {
        return myTargetFiles;
    }

    @NotNull
    public List<String> getWarnings() {
        return myWarnings;
    }

    /**
     * Builder of a rendering context.
     */
    public static final class Builder {
        private final Template myTemplate;

        private final Project myProject;

        private Map<String, Object> myParams = new HashMap<>();

        private File myOutputRoot;

        private boolean myDryRun;

        private boolean myShowErrors = true;

        private Collection<File> myFilesToOpen = new ArrayList<>();

        private Builder(Template template, Project project) {
            myTemplate = template;
            myProject = project;
        }

        @NotNull
        public static Builder newContext(@NotNull Template template, @Nullable Project project) {
            return new Builder(template, project);
        }

        @NotNull
        public Builder withParams(@NotNull Map<String, Object> params) {
            myParams = params;
            return this;
        }

        @NotNull
        public Builder withOutputRoot(@Nullable File outputRoot) {
            myOutputRoot = outputRoot;
            return this;
        }

        @NotNull
        public Builder withDryRun(boolean dryRun) {
            myDryRun = dryRun;
            return this;
        }

        @NotNull
        public Builder withShowErrors(boolean showErrors) {
            myShowErrors = showErrors;
            return this;
        }

        @NotNull
        public Builder intoOpenFiles(@NotNull Collection<File> filesToOpen) {
            myFilesToOpen = filesToOpen;
            return this;
        }

        @NotNull
        public RenderingContext build() {
            return new RenderingContext(this);
        }
    }
}
