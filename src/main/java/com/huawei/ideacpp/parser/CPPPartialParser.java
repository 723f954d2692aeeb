/*
 * Holds no members; its static initializer only queries the assertion status.
 */
package com.huawei.ideacpp.parser;

public class CPPPartialParser {
    static {
        CPPPartialParser.class.desiredAssertionStatus();
    }
}
