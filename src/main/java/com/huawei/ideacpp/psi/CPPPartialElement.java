/*
 * File-level AST element built from an element type and raw text, both handed to FileElement.
 */
package com.huawei.ideacpp.psi;

import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.tree.IElementType;

public class CPPPartialElement extends FileElement {
    public CPPPartialElement(IElementType type, CharSequence text) {
        super(type, text);
    }
}
