package com.huawei.ide.common.util;

import java.io.File;

/**
 * Text field of file listener
 */
public interface OnFileChooseListener {
    /**
     * Text field of file listener  事件方法
     *
     * @param file Select file
     */
    void onFileChoose(File file);
}
