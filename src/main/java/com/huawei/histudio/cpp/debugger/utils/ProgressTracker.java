/*
 * Shows progress text from other threads in a background IDE progress indicator while a native
 * debugger attaches. One shared tracker holds a blocking queue and a finished flag.
 * runProgressTask resets both and, on the UI thread, starts a background task that takes texts
 * from the queue and sets each on the indicator. postText queues texts until endIndicating sets
 * the flag and queues one last item that wakes the waiting task, which then returns.
 */
package com.huawei.histudio.cpp.debugger.utils;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.jetbrains.annotations.NotNull;

public final class ProgressTracker {
    final static Logger logger = Logger.getInstance(ProgressTracker.class);

    private static final ProgressTracker instance = new ProgressTracker();

    final BlockingQueue<String> textQueue = new LinkedBlockingQueue<>();

    volatile boolean finished = false;

    private ProgressTracker() {
    }

    public static ProgressTracker getInstance() {
        return instance;
    }

    public void runProgressTask(@NotNull Project project) {
        // Resetting lets the single instance serve another attach; any texts left from an earlier
        // run are dropped.
        finished = false;
        textQueue.clear();

        ProgressTracker self = this;
        ApplicationManager.getApplication().invokeLater(() -> {
            ProgressManager progressManager;
            if ((progressManager = ProgressManager.getInstance()) != null) {
                progressManager.run(new Task.Backgroundable(project, "Attaching native debugger", false) {
                    @Override
                    public void run(@NotNull ProgressIndicator indicator) {
                        try {
                            // Shows queued texts until endIndicating() marks the tracker finished
                            while (true) {
                                String text = self.textQueue.take();
                                // Checked only after take returns, so once finished is set,
                                // whatever item is taken, including the wake-up text, is never
                                // shown.
                                if (self.finished) {
                                    return;
                                }
                                indicator.setText(text);
                            }
                        } catch (InterruptedException e) {
                            logger.error(e.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Synchronized with endIndicating, so no text can be queued after the final wake-up item.
     */
    public synchronized void postText(String text) {
        if (finished) {
            return;
        }

        try {
            textQueue.put(text);
        } catch (InterruptedException e) {
            logger.error(e.getMessage());
        }
    }

    public synchronized void endIndicating() {
        if (finished) {
            return;
        }

        finished = true;
        // Wakes up the progress task blocked on the queue so it can exit
        try {
            textQueue.put("End indicating");
        } catch (InterruptedException e) {
            logger.error(e.getMessage());
        }
    }
}
