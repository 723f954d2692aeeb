/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.content.ContentFactory (not in Debian's 183 jars):
 * creates contents and content managers.
 */
package com.intellij.ui.content;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.ui.content.impl.ContentImpl;
import com.intellij.ui.content.impl.ContentManagerImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public interface ContentFactory {
    @NotNull
    Content createContent(@Nullable JComponent component, @Nullable String displayName, boolean isLockable);

    @NotNull
    ContentManager createContentManager(boolean canCloseContents, @NotNull Project project);

    final class SERVICE {
        private static final ContentFactory DEFAULT = new ContentFactory() {
            @NotNull
            @Override
            public Content createContent(@Nullable JComponent component, @Nullable String displayName,
                                         boolean isLockable) {
                return new ContentImpl(component, displayName, isLockable);
            }

            @NotNull
            @Override
            public ContentManager createContentManager(boolean canCloseContents, @NotNull Project project) {
                return new ContentManagerImpl(canCloseContents, project);
            }
        };

        private SERVICE() {
        }

        /** The application's ContentFactory service where one is registered, else the plain one. */
        @NotNull
        public static ContentFactory getInstance() {
            ContentFactory registered = null;
            // The platform's getInstance only asks the service manager. The catch and the
            // plain-factory fallback belong to this stub alone, so contents can be made with no
            // application running.
            try {
                registered = ServiceManager.getService(ContentFactory.class);
            } catch (RuntimeException | LinkageError ignored) {
                // no application: the plain factory serves
            }
            return registered != null ? registered : DEFAULT;
        }
    }
}
