package com.huawei.ideacpp.psi.query;

import com.huawei.ideacpp.psi.CPPPsiElement;

import java.util.List;

/**
 * 声明与表达式之间有歧义的节点
 */
public interface Ambiguous extends CPPPsiElement {
    /**
     * 消除歧义后的节点
     */
    CPPPsiElement getDisambiguatedElement();

    /**
     * 解析为类型名的候选节点
     */
    List<CPPPsiElement> getElementsResolvingToTypes();
}
