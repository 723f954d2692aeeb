// Stand-in for the IntelliJ Platform's FileTemplate (com.intellij.ide.fileTemplates.FileTemplate), which Debian's 183
// jars lack: a template of a new file: its name, extension and text, and the text with the properties filled in.
package com.intellij.ide.fileTemplates;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.Properties;

public interface FileTemplate {
    String ATTRIBUTE_NAME = "NAME";

    @NotNull
    String getName();

    @NotNull
    String getExtension();

    @NotNull
    String getText();

    @NotNull
    String getText(Properties attributes) throws IOException;

    boolean isReformatCode();
}
