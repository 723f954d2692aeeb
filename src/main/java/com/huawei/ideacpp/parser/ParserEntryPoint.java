/*
 * Chooses PPParser's start rule: whole-file root or a single expression.
 */
package com.huawei.ideacpp.parser;

public enum ParserEntryPoint {
    Root,
    Expression;

    private ParserEntryPoint() {
    }
}
