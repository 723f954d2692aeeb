/*
 * Stand-in for the SDK repository library of the SDK manager (com.huawei.repository), which no registry serves: file operations of the SDK tools.
 */
package com.huawei.repository.io;

import java.io.File;

public interface FileOp {
    boolean exists(File file);
}
