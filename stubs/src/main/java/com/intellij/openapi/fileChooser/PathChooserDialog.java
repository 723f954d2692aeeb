// Stand-in for the IntelliJ Platform's PathChooserDialog (com.intellij.openapi.fileChooser.PathChooserDialog), which
// Debian's 183 jars lack: the key a descriptor holds when the last chosen path is preferred over the given one.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.util.Key;

public interface PathChooserDialog {
    Key<Boolean> PREFER_LAST_OVER_EXPLICIT = Key.create("prefer.last.over.explicit");
}
