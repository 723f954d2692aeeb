/*
 * Stand-in for the IntelliJ Platform host program: its transaction guard. The host's application cannot tell a
 * read action from plain code (it allows reads on every thread), so waiting for a transaction does what the IDE
 * does outside a read action: it runs the transaction on the event dispatch thread and waits.
 */
package host;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.TransactionGuardImpl;
import org.jetbrains.annotations.NotNull;

final class HostTransactionGuard extends TransactionGuardImpl {
    @Override
    public void submitTransactionAndWait(@NotNull Runnable runnable) {
        ApplicationManager.getApplication().invokeAndWait(runnable);
    }
}
