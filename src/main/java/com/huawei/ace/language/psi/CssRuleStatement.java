/*
 * PSI node for the style sheet's statements, split by kind into font-face, keyframes, media and
 * ordinary rule lists, each of them non-null.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CssRuleStatement extends PsiElement {

  @NotNull
  List<CssFontFace> getFontFaceList();

  @NotNull
  List<CssKeyFrames> getKeyFramesList();

  @NotNull
  List<CssMedia> getMediaList();

  @NotNull
  List<CssRule> getRuleList();

}
