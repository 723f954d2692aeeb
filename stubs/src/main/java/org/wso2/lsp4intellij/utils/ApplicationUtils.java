// Stand-in for lsp4intellij (org.wso2.lsp4intellij, the LSP client library for IntelliJ; the code uses a modified copy no registry serves).
package org.wso2.lsp4intellij.utils;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Computable;

/** Runs code under the IDE's read lock, or directly when no IDE application is up. */
public final class ApplicationUtils {
    private ApplicationUtils() {
    }

    public static <T> T computableReadAction(Computable<T> computable) {
        Application application = ApplicationManager.getApplication();
        return application == null ? computable.compute() : application.runReadAction(computable);
    }

    public static void invokeLater(Runnable runnable) {
        Application application = ApplicationManager.getApplication();
        if (application == null) {
            runnable.run();
        } else {
            application.invokeLater(runnable);
        }
    }

    public static void writeAction(Runnable runnable) {
        Application application = ApplicationManager.getApplication();
        if (application == null) {
            runnable.run();
        } else {
            application.runWriteAction(runnable);
        }
    }
}
