package com.huawei.ide.common.util;

import java.io.File;

/**
 * FolderUtil
 */
public class FolderUtil {
    /**
     * 获取文件后缀
     *
     * @param file 文件
     * @return 文件后缀
     */
    public static String getFileNameSuffix(File file) {
        String[] extNameList = file.getName().split("\\.");
        return extNameList[extNameList.length - 1];
    }
}
