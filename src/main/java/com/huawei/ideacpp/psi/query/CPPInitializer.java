package com.huawei.ideacpp.psi.query;

import com.intellij.psi.PsiElement;

/**
 * 标记可带初始化的声明（初始化声明符、结构成员声明符、参数声明）
 */
public interface CPPInitializer extends PsiElement {
}
