// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.util); no registry serves it.
package com.android.tools.idea.gradle.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The Gradle wrapper of a project: gradle/wrapper/gradle-wrapper.properties. */
public final class GradleWrapper {
    private static final String DISTRIBUTION_URL = "distributionUrl";
    private static final Pattern VERSION = Pattern.compile("gradle-([^-/]+)-(bin|all)\\.zip$");

    private final File myPropertiesFile;

    private GradleWrapper(File propertiesFile) {
        myPropertiesFile = propertiesFile;
    }

    /** The wrapper of a project, or null when it has none. */
    public static GradleWrapper find(Project project) {
        if (project.getBasePath() == null) {
            return null;
        }
        File file = new File(project.getBasePath(), "gradle/wrapper/gradle-wrapper.properties");
        return file.isFile() ? new GradleWrapper(file) : null;
    }

    public VirtualFile getPropertiesFile() {
        return LocalFileSystem.getInstance().refreshAndFindFileByIoFile(myPropertiesFile);
    }

    private Properties load() throws IOException {
        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(myPropertiesFile.toPath())) {
            properties.load(in);
        }
        return properties;
    }

    /** The Gradle version the distribution URL names, or null. */
    public String getGradleVersion() throws IOException {
        String url = load().getProperty(DISTRIBUTION_URL);
        if (url == null) {
            return null;
        }
        Matcher matcher = VERSION.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** Points the distribution URL at a Gradle version; false (after telling the user) when it failed. */
    public boolean updateDistributionUrlAndDisplayFailure(String gradleVersion) {
        try {
            Properties properties = load();
            String url = properties.getProperty(DISTRIBUTION_URL, "");
            Matcher matcher = VERSION.matcher(url);
            String updated = matcher.find()
                    ? url.substring(0, matcher.start()) + "gradle-" + gradleVersion + "-" + matcher.group(2) + ".zip"
                    : "https\\://services.gradle.org/distributions/gradle-" + gradleVersion + "-all.zip";
            if (updated.equals(url)) {
                return false;
            }
            properties.setProperty(DISTRIBUTION_URL, updated);
            try (OutputStream out = Files.newOutputStream(myPropertiesFile.toPath())) {
                properties.store(out, null);
            }
            return true;
        } catch (IOException e) {
            Messages.showErrorDialog("Failed to update the Gradle wrapper: " + e.getMessage(), "Gradle Wrapper");
            return false;
        }
    }
}
