// Stand-in for the IntelliJ Platform's FileChooserDescriptorFactory
// (com.intellij.openapi.fileChooser.FileChooserDescriptorFactory), which Debian's 183 jars lack: the usual kinds of
// file chooser descriptor.
package com.intellij.openapi.fileChooser;

/**
 * Builds descriptors from fixed flag sets; createSingleLocalFileDescriptor here uses the same
 * flags as createSingleFileDescriptor.
 */
public final class FileChooserDescriptorFactory {
    private FileChooserDescriptorFactory() {
    }

    public static FileChooserDescriptor createSingleFileDescriptor() {
        return new FileChooserDescriptor(true, false, true, true, false, false);
    }

    public static FileChooserDescriptor createSingleFileNoJarsDescriptor() {
        return new FileChooserDescriptor(true, false, false, false, false, false);
    }

    public static FileChooserDescriptor createSingleLocalFileDescriptor() {
        return new FileChooserDescriptor(true, false, true, true, false, false);
    }

    public static FileChooserDescriptor createSingleFolderDescriptor() {
        return new FileChooserDescriptor(false, true, false, false, false, false);
    }
}
