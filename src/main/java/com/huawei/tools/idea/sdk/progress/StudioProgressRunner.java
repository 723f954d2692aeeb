package com.huawei.tools.idea.sdk.progress;

import com.huawei.repository.api.ProgressIndicator;
import com.huawei.repository.api.ProgressRunner;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * Runs repository tasks as IDE tasks with a progress window.
 */
public class StudioProgressRunner implements ProgressRunner {
    private final boolean myModal;
    private final boolean myCancellable;
    private final String myTitle;
    private final Project myProject;

    /**
     * Constructor
     *
     * @param modal whether the task blocks the IDE
     * @param cancellable whether the user may cancel it
     * @param title title of the progress
     * @param project project, or null
     */
    public StudioProgressRunner(boolean modal, boolean cancellable, String title, Project project) {
        myModal = modal;
        myCancellable = cancellable;
        myTitle = title;
        myProject = project;
    }

    @Override
    public void runSyncWithProgress(Consumer<ProgressIndicator> task) {
        Task.Modal modal = new Task.Modal(myProject, myTitle, myCancellable) {
            @Override
            public void run(@NotNull com.intellij.openapi.progress.ProgressIndicator indicator) {
                task.accept(new ProgressIndicator() {
                    @Override
                    public void setText(String text) {
                        indicator.setText(text);
                    }

                    @Override
                    public void setFraction(double fraction) {
                        indicator.setFraction(fraction);
                    }

                    @Override
                    public ProgressIndicator createSubProgress(double max) {
                        return this;
                    }
                });
            }
        };
        ProgressManager.getInstance().run(modal);
    }
}
