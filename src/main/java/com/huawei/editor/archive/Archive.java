/*
 * A closable archive that gives its file path and the root of its contents.
 */
package com.huawei.editor.archive;

import java.io.IOException;
import java.nio.file.Path;

public interface Archive extends AutoCloseable {
    @Override
    void close() throws IOException;

    Path getPath();

    Path getContentRoot();
}
