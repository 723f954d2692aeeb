/*
 * Stand-in for the SDK repository library of the SDK manager (com.huawei.repository), which no registry serves: the file operations on the local disk.
 */
package com.huawei.repository.io;

public final class FileOpUtils {
    private FileOpUtils() {
    }

    public static FileOp create() {
        return java.io.File::exists;
    }
}
