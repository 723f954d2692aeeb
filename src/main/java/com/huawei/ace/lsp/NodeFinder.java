/*
 * Locates a Node.js executable of major version 8 or later for starting the language servers.
 * getNodePath first tries a directory stored in the application properties, then the PATH. A
 * candidate is accepted only if it is an executable file whose `node -v` output parses to a high
 * enough major version. The check starts a real process and reads its output through a small
 * BaseOutputReader subclass on a pooled thread. If no candidate passes, the user gets an error
 * notification and null is returned.
 */
package com.huawei.ace.lsp;

import com.huawei.ace.utils.AcePluginInfo;
import com.intellij.execution.configurations.PathEnvironmentVariableUtil;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.util.io.BaseOutputReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import javax.annotation.Nonnull;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.jetbrains.ide.PooledThreadExecutor;

/**
 * The node.js executable finder.
 */
public class NodeFinder {
    /**
     * Node.js Executable file name.
     */
    public final static String NODE_EXEC = SystemInfo.isWindows ? "node.exe" : "node";

    private static final Logger LOG = Logger.getInstance(NodeFinder.class);

    private static final int MIN_NODE_VERSION = 8;

    /**
     * This property holds a directory, not the executable; NODE_EXEC is appended to it.
     */
    private static final String NODE_PATH_KEY = "ace.nodejs.path";

    /**
     * get the node path.
     *
     * @return node path, if node not exists return null.
     */
    public static String getNodePath() {
        final String configuredNodePath = PropertiesComponent.getInstance().getValue(NODE_PATH_KEY);
        File nodeExe = null;
        // find in the configured node path
        if (StringUtils.isNotBlank(configuredNodePath)) {
            // A blank setting leaves nodeExe null, which fails validation and falls through to the
            // PATH search.
            nodeExe = FileUtils.getFile(configuredNodePath, NODE_EXEC);
        }

        // find in PATH
        if (!isValidNodePath(nodeExe)) {
            // A null result fails validation just like an invalid file.
            nodeExe = PathEnvironmentVariableUtil.findInPath(NODE_EXEC);

            // node not exists.
            if (!isValidNodePath(nodeExe)) {
                final String message =
                        String.format(Locale.ROOT, " ACE requires Node.js v%d or later.", MIN_NODE_VERSION);
                final Project project = ProjectManager.getInstance().getDefaultProject();
                Notifications.Bus.notify(new Notification("ACE Messages",
                        AcePluginInfo.getPluginName(), message, NotificationType.ERROR), project);
                return null;
            }
        }
        return nodeExe != null ? FileUtil.toCanonicalPath(nodeExe.getPath()) : null;
    }

    /**
     * check the Node is valid.
     *
     * @param nodeExe node executable file.
     * @return true or false for node executable file.
     */
    public static boolean isValidNodePath(File nodeExe) {
        // The cheap file checks run first, so the process launch in validNodeVersion happens only
        // for executable files.
        return nodeExe != null && nodeExe.isFile() && nodeExe.canExecute() && validNodeVersion(nodeExe);
    }

    private static int parseMajorVersion(String str) {
        if (StringUtils.isEmpty(str)) {
            return 0;
        }

        // A leading v is dropped and the digits before the first dot are parsed: v16.14.0 gives 16
        // and 8.9.4 gives 8. A string with no dot, or one starting with a dot, gives 0, and
        // non-digits before the dot throw NumberFormatException.
        final String s = (str.charAt(0) == 'v') ? str.substring(1) : str;
        final int idx = s.indexOf(".");
        if (idx > 0) {
            return Integer.parseInt(s.substring(0, idx));
        }

        return 0;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private static boolean validNodeVersion(File nodeExe) {
        if (nodeExe.canExecute()) {
            try {
                final Process process =
                        new ProcessBuilder(nodeExe.getPath(), "-v").redirectErrorStream(true).start();

                final VersionOutputReader reader = new VersionOutputReader(process.getInputStream(),
                        PooledThreadExecutor.INSTANCE);
                try {
                    // Blocks until the reader finishes with the stream. On interruption the
                    // process is destroyed and the lines read so far are used.
                    reader.waitFor();
                } catch (InterruptedException ex) {
                    LOG.info(ex);
                    process.destroy();
                }
                final List<String> lines = reader.myLines;
                if (lines.isEmpty()) {
                    return false;
                }

                // Only the first output line is considered.
                final int version = parseMajorVersion(lines.get(0));
                return version >= MIN_NODE_VERSION;
            } catch (IOException | IllegalArgumentException e) {
                LOG.info(nodeExe.getPath(), e);
                return false;
            }
        }

        return false;
    }

    private static class VersionOutputReader extends BaseOutputReader {

        /**
         * Blocking reads, splitting into lines without separators, and holding back partial lines
         * mean each onTextAvailable call gets one whole line, such as v18.0.0.
         */
        private static final Options OPTIONS = new Options() {
            @Override
            public SleepingPolicy policy() {
                return SleepingPolicy.BLOCKING;
            }

            @Override
            public boolean splitToLines() {
                return true;
            }

            @Override
            public boolean sendIncompleteLines() {
                return false;
            }

            @Override
            public boolean withSeparators() {
                return false;
            }
        };

        private final ExecutorService myRunner;

        private final List<String> myLines;

        VersionOutputReader(@Nonnull final InputStream stream, @Nonnull final ExecutorService runner) {
            super(stream, CharsetToolkit.getDefaultSystemCharset(), OPTIONS);
            myRunner = runner;
            // A thread-safe list, because lines are added on the pooled reader thread and read by
            // the caller after waitFor.
            myLines = new CopyOnWriteArrayList<>();
            // Reading starts from the constructor, so output is collected as soon as the reader
            // exists.
            start("node -v");
        }

        @Nonnull
        @Override
        protected Future<?> executeOnPooledThread(@Nonnull final Runnable runnable) {
            // The reading loop runs on the executor supplied at construction.
            return myRunner.submit(runnable);
        }

        @Override
        protected void onTextAvailable(@Nonnull final String text) {
            myLines.add(text);
        }
    }
}
