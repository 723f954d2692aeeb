/*
 * Contract through which panels and actions reach the current HvdInfo and refresh the table,
 * optionally reselecting an entry. It also exposes the project, the host component, the
 * remote-mode flag and the originating action event.
 */
package com.huawei.tools.idea.hvdmanager;

import com.huawei.tools.idea.sdk.hvd.HvdInfo;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides access to {@link HvdInfo} and a callback to refresh the table.
 */
public interface HvdInfoProvider {
  @Nullable
  HvdInfo getHvdInfo();

  void refreshHvds();

  void refreshHvdsAndSelect(@Nullable HvdInfo hvdSelect);

  @Nullable
  Project getProject();

  @NotNull
  JComponent getComponent();

  boolean isRemoteMode();

  AnActionEvent getActionEvent();
}
