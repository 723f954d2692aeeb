/*
 * Stand-in for the IntelliJ Platform host program: its application. The mock application of
 * CoreApplicationEnvironment drops invokeLater/invokeAndWait and says every thread is the event dispatch thread;
 * this one runs them on the Swing event dispatch thread, as the IDE does. It allows reading where the IDE does: on
 * that thread and inside a read action (the mock allows it on every thread).
 */
package host;

import com.intellij.mock.MockApplication;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.openapi.application.TransactionGuardImpl;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.ThrowableComputable;
import org.jetbrains.annotations.NotNull;

import javax.swing.SwingUtilities;
import java.lang.reflect.InvocationTargetException;

final class HostApplication extends MockApplication {
    /** How many read actions the thread is in. */
    private final ThreadLocal<Integer> readActions = ThreadLocal.withInitial(() -> 0);

    HostApplication(@NotNull Disposable parentDisposable) {
        super(parentDisposable);
    }

    /** The host runs the plug-in as the IDE does, not as in a test: handlers show their dialogs. */
    @Override
    public boolean isUnitTestMode() {
        return false;
    }

    @Override
    public boolean isDispatchThread() {
        return SwingUtilities.isEventDispatchThread();
    }

    @Override
    public boolean isReadAccessAllowed() {
        return isDispatchThread() || readActions.get() > 0;
    }

    @Override
    public void runReadAction(@NotNull Runnable action) {
        runReadAction((ThrowableComputable<Object, RuntimeException>) () -> {
            action.run();
            return null;
        });
    }

    @Override
    public <T> T runReadAction(@NotNull Computable<T> computation) {
        return runReadAction((ThrowableComputable<T, RuntimeException>) computation::compute);
    }

    @Override
    public <T, E extends Throwable> T runReadAction(@NotNull ThrowableComputable<T, E> computation) throws E {
        readActions.set(readActions.get() + 1);
        try {
            return computation.compute();
        } finally {
            readActions.set(readActions.get() - 1);
        }
    }

    @Override
    public void invokeLater(@NotNull Runnable runnable) {
        // write-safe, as the IDE's invokeLater is
        SwingUtilities.invokeLater(((TransactionGuardImpl) TransactionGuard.getInstance()).wrapLaterInvocation(runnable, ModalityState.NON_MODAL));
    }

    @Override
    public void invokeLater(@NotNull Runnable runnable, @NotNull Condition expired) {
        SwingUtilities.invokeLater(() -> {
            if (!expired.value(null)) {
                runnable.run();
            }
        });
    }

    @Override
    public void invokeLater(@NotNull Runnable runnable, @NotNull ModalityState state) {
        SwingUtilities.invokeLater(runnable);
    }

    @Override
    public void invokeLater(@NotNull Runnable runnable, @NotNull ModalityState state, @NotNull Condition expired) {
        invokeLater(runnable, expired);
    }

    @Override
    public void invokeAndWait(@NotNull Runnable runnable, @NotNull ModalityState modalityState) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(runnable);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        }
    }
}
