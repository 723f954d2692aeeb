/*
 * Picks a deploy target by first trying the parent provider's cached target and otherwise showing
 * FitnessWatchDeployTargetPickerDialog. The list of other target providers for the dialog is
 * fetched through reflection from a private parent method. When the user confirms and the stored
 * state asks to reuse the last choice, the picked target and the connected devices are saved in
 * DevicePickerStateService for this run configuration. A cancelled dialog or an empty choice gives
 * null.
 */
package com.huawei.harmony.run.configuration;

import com.android.ddmlib.IDevice;
import com.android.tools.idea.run.AndroidDevice;
import com.android.tools.idea.run.ConnectedAndroidDevice;
import com.android.tools.idea.run.DeviceCount;
import com.android.tools.idea.run.DevicePickerStateService;
import com.android.tools.idea.run.LaunchCompatibilityChecker;
import com.android.tools.idea.run.ManualTargetChooser;
import com.android.tools.idea.run.editor.DeployTarget;
import com.android.tools.idea.run.editor.DeployTargetProvider;
import com.android.tools.idea.run.editor.DeployTargetState;
import com.android.tools.idea.run.editor.ShowChooserTargetProvider;
import com.google.common.collect.Sets;
import com.intellij.execution.Executor;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.android.facet.AndroidFacet;
import org.jetbrains.annotations.NotNull;

public class ShowTargetWithFitnessWatchProvider extends ShowChooserTargetProvider {
  private static final Logger LOG = Logger.getInstance(ShowTargetWithFitnessWatchProvider.class);

  /**
   * Returned by getId and also used as the key for this provider's state in the deployTargetStates
   * map.
   */
  private static final String ID = "OpenSelectTargetDialog";

  @NotNull
  @Override
  public String getId() {
    return ID;
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "Open Select Target Dialog";
  }


  // The parent's method is private, so it is reached through reflection.
  @NotNull
  private static List<DeployTargetProvider<DeployTargetState>> getTargetsProvidingRunProfileState(@NotNull Executor executor,
                                                                                                  boolean androidTests) {
    List<DeployTargetProvider<DeployTargetState>> result = null;
    try {
      Class<?> parentClass = Class.forName("com.android.tools.idea.run.editor.ShowChooserTargetProvider");
      Method method = parentClass.getDeclaredMethod("getTargetsProvidingRunProfileState", Executor.class, boolean.class);
      // Needed because the parent method is private; without it, invoke throws
      // IllegalAccessException.
      method.setAccessible(true);
      // If reflection fails with any of the four caught exceptions, the message is logged and an
      // empty list is returned, so the dialog still opens without extra providers.
      result = (List<DeployTargetProvider<DeployTargetState>>)method.invoke(ShowChooserTargetProvider.class, executor, androidTests);
    }
    catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
      LOG.error(ex.getMessage());
      result = new ArrayList<>();
    }
    return result;
  }

  /**
   * 调用弹窗方法
   *
   * @param executor              executor
   * @param env                   env
   * @param facet                 facet
   * @param deviceCount           deviceCount
   * @param androidTests           androidTests
   * @param deployTargetStates     deployTargetStates
   * @param runConfigId            runConfigId
   * @param compatibilityChecker compatibilityChecker
   * @return 调用弹窗方法
   */
  public DeployTarget showPrompt(@NotNull Executor executor,
                                 @NotNull ExecutionEnvironment env,
                                 @NotNull AndroidFacet facet,
                                 @NotNull DeviceCount deviceCount,
                                 boolean androidTests,
                                 @NotNull Map<String, DeployTargetState> deployTargetStates,
                                 int runConfigId,
                                 @NotNull LaunchCompatibilityChecker compatibilityChecker) {
    // Rejected explicitly, because the map is read on the next line.
    if (deployTargetStates == null) {
      throw new IllegalArgumentException("The deployment target state cannot be null.");
    }
    ShowChooserTargetProvider.State state = (ShowChooserTargetProvider.State)deployTargetStates.get(this.getId());
    // A missing facet or module ends in the IllegalArgumentException at the end of this method.
    if (facet != null && facet.getModule() != null) {
      Project project = facet.getModule().getProject();


      // A cached target skips the dialog entirely, and no picker state is saved.
      DeployTarget deployTarget = this.getCachedDeployTarget(executor, facet, deviceCount, deployTargetStates, runConfigId);
      if (deployTarget != null) {
        return deployTarget;
      }
      List<DeployTargetProvider<DeployTargetState>> targetProviders = getTargetsProvidingRunProfileState(executor, androidTests);

      Project facetProject = facet.getModule().getProject();
      FitnessWatchDeployTargetPickerDialog dialog = new FitnessWatchDeployTargetPickerDialog(runConfigId, facet, facetProject, deviceCount,
                                                                                        targetProviders, deployTargetStates,
                                                                                        compatibilityChecker);

      if (!dialog.showAndGet()) {
        return null;
      }

      DeployTarget deployTargetResult = dialog.getSelectedDeployTarget();
      if (deployTargetResult == null) {
        return null;
      }

      // Stores the target only if it supplies its own run profile state for this executor;
      // otherwise it stores null. The devices used and the devices online are recorded too.
      if (state.USE_LAST_SELECTED_DEVICE) {
        DevicePickerStateService.getInstance(project)
          .setDeployPickerResult(runConfigId, deployTargetResult.hasCustomRunProfileState(executor) ? deployTargetResult : null);
        DevicePickerStateService.getInstance(project)
          .setDevicesUsedInLaunch(runConfigId, getRunningDevices(dialog.getSelectedDevices()),
                                  ManualTargetChooser.getOnlineDevices(project));
      }

      return deployTargetResult;
    }
    else {
      throw new IllegalArgumentException("facet or module cannot be null");
    }
  }

  /**
   * Null or empty input gives an empty set. If any selected device is not connected, the whole
   * result is empty rather than partial. For example, [connected A, unconnected B] gives {}, while
   * [A, A] gives {A}.
   */
  private static Set<IDevice> getRunningDevices(List<AndroidDevice> selectedDevices) {
    Set<IDevice> result = Sets.newHashSet();
    if (selectedDevices == null || selectedDevices.size() <= 0) {
      return result;
    }

    for (AndroidDevice selectedDevice : selectedDevices) {
      if (!(selectedDevice instanceof ConnectedAndroidDevice)) {
        return Collections.emptySet();
      }

      result.add(((ConnectedAndroidDevice)selectedDevice).getDevice());
    }

    return result;
  }
}
