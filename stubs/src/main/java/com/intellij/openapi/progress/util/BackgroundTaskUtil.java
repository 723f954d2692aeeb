// Stand-in for the IntelliJ Platform's BackgroundTaskUtil (com.intellij.openapi.progress.util.BackgroundTaskUtil),
// which Debian's 183 jars lack: here the publisher of a topic on the application's message bus, or null while
// there is no application.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.util.messages.Topic;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BackgroundTaskUtil {
    private BackgroundTaskUtil() {
    }

    @Nullable
    public static <L> L syncPublisher(@NotNull Topic<L> topic) {
        Application application = ApplicationManager.getApplication();
        if (application == null || application.isDisposed()) {
            return null;
        }
        return application.getMessageBus().syncPublisher(topic);
    }
}
