package com.huawei.ideacpp.psi.query;

import com.intellij.psi.PsiElement;

/**
 * 标记语句节点
 */
public interface Statement extends PsiElement {
}
