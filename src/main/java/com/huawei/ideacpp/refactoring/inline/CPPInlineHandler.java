/*
 * An inline handler whose behaviour can depend on where inlining started, passed in through one
 * setter.
 */
package com.huawei.ideacpp.refactoring.inline;

import com.intellij.lang.refactoring.InlineHandler;

/**
 * 内联处理器，多了一个标志：内联是从声明处发起的，还是从某个引用处发起的
 */
public interface CPPInlineHandler extends InlineHandler {
    void setInvokedOnDeclaration(boolean invokedOnDeclaration);
}
