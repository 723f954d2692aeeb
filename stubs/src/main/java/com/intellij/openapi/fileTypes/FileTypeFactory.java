/*
 * Stand-in for the IntelliJ Platform's FileTypeFactory (extension point fileTypeFactory): a plug-in hands its
 * file types to the host's consumer.
 */
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;

public abstract class FileTypeFactory {
    public abstract void createFileTypes(@NotNull FileTypeConsumer consumer);
}
