// Stand-in for the IntelliJ Platform's LibraryPropertiesEditor (com.intellij.openapi.roots.libraries.ui.LibraryPropertiesEditor),
// which Debian's 183 jars lack: the page that edits a library's properties.
package com.intellij.openapi.roots.libraries.ui;

import com.intellij.openapi.options.UnnamedConfigurable;

public abstract class LibraryPropertiesEditor implements UnnamedConfigurable {
}
