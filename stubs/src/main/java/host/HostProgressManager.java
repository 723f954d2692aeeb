/*
 * Stand-in for the IntelliJ Platform host program: its progress manager. Runs a background task (Task.Backgroundable)
 * on a pooled thread with a progress indicator of its own, as the IDE does (the mock application of
 * CoreApplicationEnvironment does not run one queued from the event dispatch thread at all); a command waits for
 * the background tasks, and the host waits for them and the thread pools' work before it ends. A modal task
 * (Task.Modal) runs on a pooled thread while a modal progress dialog with a Cancel button blocks its caller, as the
 * IDE's does; then its onSuccess or onCancel runs. With no screen it runs in place.
 */
package host;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.progress.impl.CoreProgressManager;
import com.intellij.openapi.progress.util.StandardProgressIndicatorBase;
import org.jetbrains.annotations.NotNull;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

final class HostProgressManager extends CoreProgressManager {
    private static final AtomicInteger RUNNING = new AtomicInteger();

    @Override
    public void run(@NotNull Task task) {
        if (task.isModal() && SwingUtilities.isEventDispatchThread()) {
            if (GraphicsEnvironment.isHeadless()) {
                runInPlace(task);
            } else {
                runModal(task);
            }
            return;
        }
        if (!(task instanceof Task.Backgroundable) || task.isModal()) {
            super.run(task);
            return;
        }
        RUNNING.incrementAndGet();
        Future<?> future = runProcessWithProgressAsynchronously((Task.Backgroundable) task);
        ApplicationManager.getApplication().executeOnPooledThread(() -> {
            try {
                future.get();
            } catch (Exception e) {
                // the task's own failure: the task reports it
            } finally {
                RUNNING.decrementAndGet();
            }
        });
    }

    /** With no screen, a modal task runs in place, with no dialog. */
    private void runInPlace(Task task) {
        StandardProgressIndicatorBase indicator = new StandardProgressIndicatorBase();
        indicator.start();
        try {
            runProcess(() -> task.run(indicator), indicator);
            if (indicator.isCanceled()) {
                task.onCancel();
            } else {
                task.onSuccess();
            }
        } catch (Throwable e) {
            task.onThrowable(e);
        }
        task.onFinished();
    }

    private void runModal(Task task) {
        StandardProgressIndicatorBase indicator = new StandardProgressIndicatorBase();
        JDialog dialog = new JDialog((Frame) null, task.getTitle(), true);
        JButton cancel = new JButton("Cancel");
        cancel.setEnabled(task.isCancellable());
        cancel.addActionListener(e -> indicator.cancel());
        JPanel panel = new JPanel(new BorderLayout(8, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        panel.add(new JLabel(task.getTitle()), BorderLayout.NORTH);
        panel.add(bar, BorderLayout.CENTER);
        panel.add(cancel, BorderLayout.EAST);
        dialog.setContentPane(panel);
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        Throwable[] failure = new Throwable[1];
        indicator.start();
        Future<?> running = ApplicationManager.getApplication().executeOnPooledThread(() -> {
            try {
                runProcess(() -> task.run(indicator), indicator);
            } catch (Throwable e) {
                failure[0] = e;
            } finally {
                SwingUtilities.invokeLater(dialog::dispose);
            }
        });
        dialog.setVisible(true);
        try {
            running.get(); // a dialog closed from outside (the host's --close-after) does not end the task
        } catch (Exception e) {
            // the task's failure is kept in failure[0]
        }
        if (indicator.isCanceled()) {
            task.onCancel();
        } else if (failure[0] != null) {
            task.onThrowable(failure[0]);
        } else {
            task.onSuccess();
        }
        task.onFinished();
    }

    /**
     * Waits until no background task runs, the event queue holds no more work and no pooled thread (a worker of any
     * thread pool) runs a task that is working rather than sleeping (at most the time given).
     */
    static void waitForBackgroundWork(long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        waitForTasks(timeoutMillis);
        while (poolWorking() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            waitForTasks(Math.max(0, end - System.currentTimeMillis()));
        }
    }

    /**
     * Waits (at most host.wait ms) while a modal dialog shows, then for the tasks it left: a dialog opened later
     * (invokeLater) runs the event queue while it shows, so the tasks seem done before its work is.
     */
    static void waitForDialogs() throws Exception {
        for (long end = System.currentTimeMillis() + HostLauncher.BACKGROUND_WAIT_MILLIS; System.currentTimeMillis() < end
            && java.util.Arrays.stream(java.awt.Window.getWindows()).anyMatch(w -> w instanceof java.awt.Dialog
                && ((java.awt.Dialog) w).isModal() && w.isShowing()); ) {
            waitForTasks(100);
        }
        waitForTasks(600_000L);
    }

    /** Whether a worker of a thread pool runs a task (is not waiting for one) and is not sleeping in it. */
    private static boolean poolWorking() {
        String pool = ThreadPoolExecutor.class.getName();
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            boolean working = false;
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(pool) && frame.getMethodName().equals("getTask")) {
                    break;
                }
                working |= frame.getClassName().equals(pool) && frame.getMethodName().equals("runWorker");
            }
            if (working && !(stack[0].getClassName().equals(Thread.class.getName()) && stack[0].getMethodName().equals("sleep"))) {
                return true;
            }
        }
        return false;
    }

    /** Waits until no background task runs and the event queue holds no more work (at most the time given). */
    static void waitForTasks(long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        int idle = 0;
        while (idle < 2 && System.currentTimeMillis() < end) {
            SwingUtilities.invokeAndWait(() -> { });
            idle = RUNNING.get() == 0 ? idle + 1 : 0;
            Thread.sleep(100);
        }
    }
}
