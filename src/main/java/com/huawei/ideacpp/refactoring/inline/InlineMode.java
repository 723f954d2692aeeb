/*
 * Lists three inline modes: normal, block and assignment.
 */
package com.huawei.ideacpp.refactoring.inline;

public enum InlineMode {
    NORMAL,
    BLOCK,
    ASSIGNMENT
}
