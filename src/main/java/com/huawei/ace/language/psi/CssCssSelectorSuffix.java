/*
 * PSI node for one selector suffix. Each accessor returns its class, id, keyframes, pseudo-class
 * or pseudo-element child, or null when that kind is absent, so callers check each in turn.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface CssCssSelectorSuffix extends PsiElement {

  @Nullable
  CssClassSelector getClassSelector();

  @Nullable
  CssIdSelector getIdSelector();

  @Nullable
  CssKeyFramesSelector getKeyFramesSelector();

  @Nullable
  CssPseudoClass getPseudoClass();

  @Nullable
  CssPseudoElement getPseudoElement();

}
