/*
 * Stand-in for the IntelliJ Platform's FileTypeConsumer: the host's side of FileTypeFactory, which registers
 * each file type it is handed under the type's default extension.
 */
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;

public interface FileTypeConsumer {
    void consume(@NotNull FileType fileType);
}
