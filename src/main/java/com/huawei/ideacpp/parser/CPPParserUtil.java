/*
 * Subclasses GeneratedParserUtilBase without adding members, offering only inherited helpers.
 */
package com.huawei.ideacpp.parser;

import com.intellij.lang.parser.GeneratedParserUtilBase;

public class CPPParserUtil extends GeneratedParserUtilBase {

    public CPPParserUtil() {
    }
}
