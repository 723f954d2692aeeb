// Stand-in for the IntelliJ Platform's GeneralSettings (com.intellij.ide.GeneralSettings), which Debian's 183 jars
// lack: the IDE's general settings; here the folder where new projects go by default.
package com.intellij.ide;

public class GeneralSettings {
    private static final GeneralSettings INSTANCE = new GeneralSettings();

    private String myDefaultProjectDirectory = "";

    public static GeneralSettings getInstance() {
        return INSTANCE;
    }

    public String getDefaultProjectDirectory() {
        return myDefaultProjectDirectory;
    }

    public void setDefaultProjectDirectory(String directory) {
        myDefaultProjectDirectory = directory == null ? "" : directory;
    }
}
