package com.huawei.ideacpp.psi.query;

import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.symbol.SymbolCollector;

/**
 * 预处理指令
 */
public interface PPDirective {
    /**
     * 收集#include指向的文件中的符号
     */
    void collectSymbols(SymbolCollector symbolCollector, CPPPsiElement context);

    /**
     * #include的文件名，不含引号或尖括号；不是#include时为null
     */
    String getIncludeFile();
}
