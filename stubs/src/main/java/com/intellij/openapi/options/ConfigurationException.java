// Stand-in for the IntelliJ Platform's ConfigurationException (com.intellij.openapi.options.ConfigurationException),
// which Debian's 183 jars lack: a settings value that can't be applied, with a message and a title.
package com.intellij.openapi.options;

public class ConfigurationException extends Exception {
    private static final String DEFAULT_TITLE = "Cannot Save Settings";

    private final String myTitle;

    public ConfigurationException(String message) {
        this(message, DEFAULT_TITLE);
    }

    public ConfigurationException(String message, String title) {
        super(message);
        myTitle = title;
    }

    public String getTitle() {
        return myTitle;
    }
}
