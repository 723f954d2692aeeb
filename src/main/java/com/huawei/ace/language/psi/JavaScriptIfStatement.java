package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The if statement node; its accessors return its direct children.
 */
public interface JavaScriptIfStatement extends PsiElement {

  @Nullable
  JavaScriptElsePart getElsePart();

  @NotNull
  List<JavaScriptIfPart> getIfPartList();

}
