/*
 * Lambda capture clause: a not-null list of explicit captures and a nullable capture default.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPLambdaCapture extends CPPPsiElement {
  @NotNull
  public List<CPPCapture> getCaptureList();
  @Nullable
  public CPPLambdaCaptureDefault getLambdaCaptureDefault();
}
