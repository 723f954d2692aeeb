package com.huawei.ideacpp.psi;

import com.intellij.psi.impl.source.tree.FileElement;

public class CPPPartialElement extends FileElement {
}
