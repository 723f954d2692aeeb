/*
 * Loads the local.properties file of a project folder into memory, exposes its hwsdk.dir,
 * nodejs.dir and native.dir entries as File objects, and writes the file back only when one of
 * those three entries has changed. Each setter compares the new directory with what getPath
 * reports for its key. If they differ, the setter stores the canonical path and raises that key's
 * dirty flag. save checks the flags, writes the properties under a fixed header, then clears them.
 * Other keys can be read through getProperty but are never changed by this class.
 */
package com.huawei.tools.idea.gradle.parser;

import com.android.tools.idea.Projects;
import com.android.tools.idea.io.FilePaths;
import com.android.tools.idea.util.PropertiesFiles;
import com.google.common.base.Joiner;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.SystemProperties;

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * Local.properties file, containing user-dependent properties for harmony
 *
 */
public final class LocalProperties {
    /**
     * Native directory, stored as native.dir
     */
    private static final String NATIVE_DIR = "native.dir";
    /**
     * Always the local.properties file inside myProjectFolderPath; save writes back to this same
     * file.
     */
    private final File myPropertiesFilePath;
    /**
     * Base directory that getPath resolves relative entries against.
     */
    private final File myProjectFolderPath;
    /**
     * Read once by the constructor; setters edit this copy and save persists it, so later edits to
     * the file on disk are not seen by this object.
     */
    private final Properties myProperties;
    /**
     * Dirty flags, one per settable key; any true flag makes save write the file, and save resets
     * all three afterwards.
     */
    private boolean myHuaweiSdkPathModified;
    private boolean myNodejsPathModified;
    private boolean myNativeModified;

    /**
     * Parses the local.properties file in the base directory of the given project and makes it available for querying.
     *
     * @param project the project the local.properties file belongs to.
     * @throws IOException if errors occur when opening or reading the file.
     */
    public LocalProperties(@NotNull Project project) throws IOException {
        this(Projects.getBaseDirPath(project));
    }

    /**
     * Parse the local.properties file at the given directory and make it available for querying.
     *
     * @param folderPath Path to local.properties folder.
     * @throws IOException if errors occur when opening or reading the file.
     */
    public LocalProperties(File folderPath) throws IOException {
        myProjectFolderPath = folderPath;
        myPropertiesFilePath = new File(folderPath, "local.properties");
        // The file is read only here; every later query and update works on myProperties.
        myProperties = PropertiesFiles.getProperties(myPropertiesFilePath);
    }

    public File getSdkProperties() {
        return getSdkPathFromFile();
    }

    public File getNativeProperties() {
        return getNativePathFromFile();
    }

    public File getNodejsProperty() {
        return getPath("nodejs.dir");
    }

    /**
     * Set the Nodejs path as nodejs.dir
     *
     * @param nodejsPathFile the value to use for the property
     */
    public void setNodejsProperty(@NotNull File nodejsPathFile) throws IOException {
        Objects.requireNonNull(nodejsPathFile, "hwSdkPathFile should not be null");
        // The comparison uses the directory getPath resolves from the current entry and the File
        // as passed in, so setting the same directory again leaves both the flag and the stored
        // value untouched.
        File orgine = getNodeJsPathFromFile();
        // File.getCanonicalPath can throw IOException, which is why this setter declares it; the
        // canonical form is what gets stored.
        String nodejsPath = nodejsPathFile.getCanonicalPath();
        if (StringUtil.isNotEmpty(nodejsPath) && !FileUtil.filesEqual(orgine, nodejsPathFile)) {
            myNodejsPathModified = true;
            myProperties.setProperty("nodejs.dir", nodejsPath);
        }
    }

    /**
     * Associate a Harmony SDK to this local.properties file by storing its path as hwsdk.dir
     *
     * @param harmonySdkPath the value to use for the property
     */
    public void setSdkProperties(@NotNull String harmonySdkPath) throws IOException {
        // Converts the string to a system-dependent File and then applies the File overload's
        // comparison and storage rules.
        setSdkProperties(FilePaths.toSystemDependentPath(harmonySdkPath));
    }

    /**
     * Associate a Harmony SDK to this local.properties file by storing its path as hwsdk.dir
     *
     * @param harmonySdkPathFile the value to use for the property
     */
    public void setSdkProperties(@NotNull File harmonySdkPathFile) throws IOException {
        Objects.requireNonNull(harmonySdkPathFile, "hwSdkPathFile should not be null");
        File orgine = getSdkPathFromFile();
        String hWSdkPath = harmonySdkPathFile.getCanonicalPath();
        // Same rule as for nodejs.dir: a non-empty canonical path that differs from the current
        // entry is stored and marks the file for saving.
        if (StringUtil.isNotEmpty(hWSdkPath) && !FileUtil.filesEqual(orgine, harmonySdkPathFile)) {
            myHuaweiSdkPathModified = true;
            myProperties.setProperty("hwsdk.dir", hWSdkPath);
        }
    }

    /**
     * Set the native path as native.dir
     *
     * @param harmonyNativePathFile the value to use for the property
     */
    public void setNativeProperties(@NotNull File harmonyNativePathFile) throws IOException {
        Objects.requireNonNull(harmonyNativePathFile, "HarmonyNativePathFile should not be null");
        File orgine = getNativePathFromFile();
        String harmonyNativePath = harmonyNativePathFile.getCanonicalPath();
        // Stores the canonical path under native.dir only when it differs from the current entry,
        // raising myNativeModified so save will write.
        if (StringUtil.isNotEmpty(harmonyNativePath) && !FileUtil.filesEqual(orgine, harmonyNativePathFile)) {
            myNativeModified = true;
            myProperties.setProperty(NATIVE_DIR, harmonyNativePath);
        }
    }

    /**
     * Get the specified property.
     * <p>
     * If you want to get hwsdk.dir or nodejs.dir, please use getSdkProperties or getNodejsProperty
     *
     * @return null if the property is not set.
     */
    public String getProperty(@NotNull String key) {
        Objects.requireNonNull(key, "key should not be null");
        return myProperties.getProperty(key);
    }

    /**
     * Saves this Local properties in a local.properties file, if any of the properties has been modified.
     */
    public void save() throws IOException {
        // Skips the write entirely when no setter changed a value since construction or the last
        // save.
        if (myHuaweiSdkPathModified || myNodejsPathModified || myNativeModified) {
            PropertiesFiles.savePropertiesToFile(myProperties, myPropertiesFilePath, getHeaderComment());
        }
        // The flags are cleared even when nothing was written, so a second save without new
        // changes does not write again.
        myHuaweiSdkPathModified = false;
        myNodejsPathModified = false;
        myNativeModified = false;
    }

    private File getSdkPathFromFile() {
        return getPath("hwsdk.dir");
    }

    private File getNativePathFromFile() {
        return getPath(NATIVE_DIR);
    }

    private File getNodeJsPathFromFile() {
        return getPath("nodejs.dir");
    }

    /**
     * A missing or empty entry gives null, and an absolute entry is returned in system-dependent
     * form. A relative entry such as sdk under folder /proj is first resolved to /proj/sdk. If
     * that is not an existing directory, File("sdk") is returned. Otherwise the resolved
     * directory /proj/sdk is returned.
     */
    private File getPath(String key) {
        String path = getProperty(key);
        if (StringUtil.isNotEmpty(path)) {
            if (!FileUtil.isAbsolute(path)) {
                String canonicalPath = FileUtil.toCanonicalPath(new File(myProjectFolderPath,
                        FileUtil.toSystemDependentName(path)).getPath());
                File file = new File(canonicalPath);
                if (!file.isDirectory()) {
                    return new File(path);
                }
                return file;
            }
            return FilePaths.toSystemDependentPath(path);
        }
        return null;
    }

    @NotNull
    private static String getHeaderComment() {
        // The blank element becomes an empty line between the two comment groups once the lines
        // are joined with the platform line separator.
        String[] lines = {"# This file must *NOT* be checked into Version Control Systems,",
            "# as it contains information specific to your local configuration.", "",
            "# Location of the SDK. This is only used by Gradle.",
            "# For customization when using a Version Control System, please read the", "# header note."};
        return Joiner.on(SystemProperties.getLineSeparator()).join(lines);
    }
}
