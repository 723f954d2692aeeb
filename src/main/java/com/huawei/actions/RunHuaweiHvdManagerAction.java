/*
 * Opens an HvdListDialog when the action is triggered, and keeps at most one live dialog per
 * action object. actionPerformed stores the event and then calls openHvdManager. That method
 * builds, initializes and shows a new dialog, or brings the existing frame to the front.
 */
package com.huawei.actions;

import com.huawei.tools.idea.hvdmanager.HvdListDialog;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RunHuaweiHvdManagerAction extends DumbAwareAction {

  public RunHuaweiHvdManagerAction() {
    super(getName());
  }

  public RunHuaweiHvdManagerAction(String text) {
    super(text);
  }

  @Override
  public void update(@NotNull AnActionEvent event) {
    // Always enabled and visible, whatever the context.
    event.getPresentation().setEnabledAndVisible(true);
  }

  private HvdListDialog myDialog;

  private AnActionEvent myHvdActionEvent;

  @Override
  public void actionPerformed(@NotNull AnActionEvent event) {
    // Stored first because openHvdManager passes this field, not its own argument, to the dialog
    // constructor.
    this.myHvdActionEvent = event;
    openHvdManager(event.getProject());
  }

  public void openHvdManager(@Nullable Project project) {
    if ((this.myDialog == null) || this.myDialog.isDisposed()) {
      this.myDialog = new HvdListDialog(project, this.myHvdActionEvent);
      myDialog.init();
      myDialog.show();
    } else {
      myDialog.getFrame().toFront();
    }
  }

  public static String getName() {
    return "HVD Manager";
  }
}
