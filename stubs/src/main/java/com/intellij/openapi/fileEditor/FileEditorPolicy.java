// Stand-in for the IntelliJ Platform's FileEditorPolicy (com.intellij.openapi.fileEditor.FileEditorPolicy), which
// Debian's 183 jars lack: where a provider's editor stands beside the default editor.
package com.intellij.openapi.fileEditor;

public enum FileEditorPolicy {
    NONE,
    HIDE_DEFAULT_EDITOR,
    PLACE_BEFORE_DEFAULT_EDITOR,
    PLACE_AFTER_DEFAULT_EDITOR
}
