// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.run); no registry serves it.
package com.android.tools.idea.gradle.run;

import com.android.tools.idea.gradle.util.BuildMode;
import com.google.common.collect.ListMultimap;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** Runs Gradle tasks for a project. */
public interface GradleTaskRunner {
    boolean run(ListMultimap<Path, String> tasks, BuildMode buildMode, List<String> commandLineArguments)
            throws InvocationTargetException, InterruptedException;

    static DefaultGradleTaskRunner newRunner(Project project) {
        return new DefaultGradleTaskRunner(project);
    }

    /**
     * Starts Gradle as a process in each build root: the root's wrapper (gradlew) when it has one, else the
     * command named by the system property "gradle.executable", else "gradle" on the PATH. Gradle's output
     * goes to the log.
     */
    class DefaultGradleTaskRunner implements GradleTaskRunner {
        private static final Logger LOG = Logger.getInstance(DefaultGradleTaskRunner.class);

        private final Project myProject;
        /**
         * Nothing in this stub ever assigns this field, so getModel always returns null, whereas
         * the public runner keeps the model its build hands back.
         */
        private volatile Object myModel;

        DefaultGradleTaskRunner(Project project) {
            myProject = project;
        }

        /** The model the build produced; a process build hands none back. */
        public Object getModel() {
            return myModel;
        }

        @Override
        public boolean run(ListMultimap<Path, String> tasks, BuildMode buildMode, List<String> commandLineArguments)
                throws InvocationTargetException, InterruptedException {
            for (Map.Entry<Path, Collection<String>> entry : tasks.asMap().entrySet()) {
                if (!runIn(entry.getKey().toFile(), new ArrayList<>(entry.getValue()), commandLineArguments)) {
                    return false;
                }
            }
            return true;
        }

        private boolean runIn(File root, List<String> tasks, List<String> arguments)
                throws InvocationTargetException, InterruptedException {
            List<String> command = new ArrayList<>();
            command.add(gradleCommand(root));
            command.addAll(arguments);
            command.addAll(tasks);
            LOG.info("Starting Gradle in " + root + ": " + command);
            try {
                // Gradle runs here as a separate command-line process whose merged output only
                // goes to the log, whereas Android Studio builds through the Gradle Tooling API.
                Process process = new ProcessBuilder(command).directory(root).redirectErrorStream(true).start();
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        LOG.info(line);
                    }
                }
                return process.waitFor() == 0;
            } catch (IOException e) {
                throw new InvocationTargetException(e, "Could not start Gradle: " + e.getMessage());
            }
        }

        private static String gradleCommand(File root) {
            boolean windows = System.getProperty("os.name", "").toLowerCase().startsWith("windows");
            File wrapper = new File(root, windows ? "gradlew.bat" : "gradlew");
            if (wrapper.isFile()) {
                return wrapper.getAbsolutePath();
            }
            return System.getProperty("gradle.executable", windows ? "gradle.bat" : "gradle");
        }

        public Project getProject() {
            return myProject;
        }
    }
}
