package com.huawei.ide.common.aisdk.base;

import java.io.File;

/**
 * AcceptDropFile
 */
public interface AcceptDropFile {

    /**
     * The callback method when drop file
     *
     * @param file the dropped file
     */
    void accept(File file);
}
