package com.huawei.ideacpp.editor.formatter.strategy;

import com.intellij.psi.formatter.StaticSymbolWhiteSpaceDefinitionStrategy;

/**
 * 用来获取空格。
 * <br> 对空格判断包括 '\f', '\t', '\n', 垂直制表符, ' '
 */
public class CPPWhiteSpaceStrategy extends StaticSymbolWhiteSpaceDefinitionStrategy {
    public CPPWhiteSpaceStrategy() {
        super(new char[] {'\f','\t','\n','\u000b',' '});
    }
}
