package com.huawei.ideacpp.psi.query;

/**
 * 预处理后文件中的行标记（# 行号 "文件"）
 */
public interface ExternalLocationDirective {
    String getFile();

    int getLine();
}
