/*
 * Turns a run or debug launch into a run state for a Harmony module. doGetState checks the module
 * and records run stats. It then uses InnerDeployTargetProvider to prompt for a deploy target,
 * which stores the chosen devices in deviceFutures. Next it detaches any earlier process of this
 * configuration started by the same executor, and builds the launch tasks and HarmonyRunState.
 * LaunchAppInfo and the run state both read deviceFutures, so the prompt must finish first. The
 * multi-hap flag is saved and restored as a DEPLOY_MULTI_HAP child element.
 */
package com.huawei.harmony.run.configuration;

import com.android.tools.idea.run.AndroidAppRunConfigurationBase;
import com.android.tools.idea.run.AndroidSessionInfo;
import com.android.tools.idea.run.DeviceFutures;
import com.android.tools.idea.run.LaunchOptions;
import com.android.tools.idea.run.LaunchOptionsProvider;
import com.android.tools.idea.run.ValidationError;
import com.android.tools.idea.run.editor.DeployTarget;
import com.android.tools.idea.run.editor.DeployTargetState;
import com.android.tools.idea.stats.RunStats;
import com.google.common.base.Predicates;
import com.google.common.collect.Lists;
import com.huawei.harmony.run.HarmonyRunState;
import com.huawei.harmony.run.LaunchAppInfo;
import com.huawei.harmony.run.editor.HarmonyRunConfigurationEditor;
import com.huawei.harmony.run.tasks.DefaultAbilityLaunchTask;
import com.huawei.harmony.run.tasks.HarmonyLaunchTasksProvider;
import com.huawei.harmony.run.tasks.LaunchTask;
import com.huawei.harmony.run.tasks.LaunchTasksProvider;
import com.huawei.harmony.utils.DebuggerUtils;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;

import java.util.List;

import org.jdom.Element;
import org.jetbrains.android.facet.AndroidFacet;
import org.jetbrains.android.facet.AndroidFacetConfiguration;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The implementation of a run/debug config specific to Harmony project.
 */
public class HarmonyRunConfiguration extends AndroidAppRunConfigurationBase {
  private static final Logger LOG = Logger.getInstance(HarmonyRunConfiguration.class);
  /**
   * Defaults to false. It is saved as the text "true" or "false" by writeExternal, read back by
   * readExternal, and passed to LaunchAppInfo.init on each launch.
   */
  private boolean isDeployMultiHap = false;
  /**
   * Stays null until a deploy target is chosen. It is set only by
   * InnerDeployTargetProvider.invoke, and a cancelled prompt leaves the previous launch's value in
   * place.
   */
  private DeviceFutures deviceFutures;

  /**
   * Creates a Harmony run configuration.
   *
   * @param project The project context object.
   * @param factory The factory which provides this instance.
   * @param name    The human-readable name of this instance.
   */
  public HarmonyRunConfiguration(Project project, ConfigurationFactory factory, String name) {
    super(project, factory);
  }

  /**
   * Getter for multi hap deployment.
   *
   * @return True if need to deploy multi hap.
   */
  public boolean getIsDeployMultiHap() {
    return isDeployMultiHap;
  }

  /**
   * Set multi hap deployment.
   *
   * @param isDeployMultipleHap The value of multi hap deployment.
   */
  public void setIsDeployMultiHap(Boolean isDeployMultipleHap) {
    // A null Boolean is unboxed here and throws NullPointerException.
    isDeployMultiHap = isDeployMultipleHap;
  }

  @Nullable
  public RunProfileState doGetState(
    @NotNull Executor executor, @NotNull ExecutionEnvironment env, @NotNull RunStats stats) {

    // A null module means none is selected, so the user is notified and returning null stops the
    // launch.
    Module module = getConfigurationModule().getModule();
    if (module == null) {
      DebuggerUtils.notifyError("No module found. Please select a module.");
      return null;
    }

    stats.setInstantRunEnabled(false);
    stats.setExecutor(executor.getId());
    stats.setApplyChanges(true);
    // Stores the stats in the environment under RunStats.KEY so later launch stages can read them
    // from env.
    env.putUserData(RunStats.KEY, stats);
    // Only the default debug executor turns on debugging; every other executor launches in run
    // mode.
    boolean isDebugging = executor instanceof DefaultDebugExecutor;
    LaunchOptions.Builder launchOptionsBuilder = getLaunchOptions().setDebug(isDebugging);

    // Executors that provide their own launch options add them on top of the configuration's
    // options.
    if (executor instanceof LaunchOptionsProvider) {
      launchOptionsBuilder.addExtraOptions(((LaunchOptionsProvider)executor).getLaunchOptions());
    }

    // Get deployment target
    InnerDeployTargetProvider innerDeployTargetProvider =
      new InnerDeployTargetProvider(executor, env, module, isDebugging).invoke();
    // True when the prompt was cancelled or gave no target; no run state is created then.
    if (innerDeployTargetProvider.isDeviceEmpty()) {
      return null;
    }
    AndroidFacet androidFacet = innerDeployTargetProvider.getAndroidFacet();

    // Restart consideration
    AndroidSessionInfo existingSessionInfo = AndroidSessionInfo.findOldSession(env.getProject(), null, getUniqueID());
    ProcessHandler existingProcessHandler = null;
    if (existingSessionInfo != null && existingSessionInfo.getExecutorId().equals(executor.getId())) {
      existingProcessHandler = existingSessionInfo.getProcessHandler();
    }

    LaunchOptions launchOptions = launchOptionsBuilder.build();
    // Must follow the target prompt above, because it reads deviceFutures, which that prompt has
    // just set.
    LaunchAppInfo.getInstance().init(module, isDeployMultiHap, deviceFutures, getName());
    LaunchTasksProvider launchTasksProvider = new HarmonyLaunchTasksProvider(this, launchOptions, env, androidFacet);

    // Detach the existing process before a new one is started
    if (existingProcessHandler != null) {
      // Detaches the old process rather than destroying it, and only after the new launch tasks
      // are ready.
      existingProcessHandler.detachProcess();
    }

    return new HarmonyRunState(env, module, getConsoleProvider(), null, deviceFutures, launchTasksProvider);
  }

  @Override
  public List<ValidationError> validate(@Nullable Executor executor) {
    // Always returns an empty list, so validation never blocks a launch.
    return Lists.newArrayList();
  }

  @Override
  public SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
    super.getConfigurationEditor();
    Project project = getProject();
    // The editor returned is the Harmony editor built here; the parent's editor from the call
    // above is not returned.
    HarmonyRunConfigurationEditor<HarmonyRunConfiguration> editor =
      new HarmonyRunConfigurationEditor<>(project, Predicates.alwaysFalse(), this);
    return editor;
  }

  @NotNull
  public LaunchTask getApplicationLaunchTask(
    Project project, LaunchOptions launchOptions, @NotNull LaunchTasksProvider launchTasksProvider) {

    // A null provider throws IllegalArgumentException naming getApplicationLaunchTask.
    if (launchTasksProvider == null) {
      reportNullArgument(3);
    }

    return new DefaultAbilityLaunchTask(project, launchOptions, launchTasksProvider);
  }

  /**
   * It is called by the system to reuse configurations.
   *
   * @param element The element for this fixture to be restored to.
   * @throws InvalidDataException The exception when the stored data is invalid.
   */
  @Override
  public void readExternal(
    @NotNull Element element) throws InvalidDataException {

    // A null element throws IllegalArgumentException naming readExternal.
    if (element == null) {
      reportNullArgument(4);
    }

    if (element == null) {
      return;
    }

    // The base settings are restored first, then the multi-hap flag from its own child element.
    super.readExternal(element);

    Element mulHapEle = element.getChild("DEPLOY_MULTI_HAP");
    // A stored configuration without this child keeps the flag's current value, false by default.
    if (mulHapEle == null) {
      return;
    }

    // Only the exact text "true" sets the flag; for example, "TRUE" or "yes" gives false.
    isDeployMultiHap = mulHapEle.getText().equals("true");
  }

  /**
   * It is called by the system to save configurations.
   *
   * @param element The element for this fixture to be saved to.
   * @throws WriteExternalException The exception when the configuration cannot be written.
   */
  @Override
  public void writeExternal(
    @NotNull Element element) throws WriteExternalException {

    if (element == null) {
      reportNullArgument(5);
    }

    if (element == null) {
      return;
    }

    super.writeExternal(element);

    Element multiHapElement = new Element("DEPLOY_MULTI_HAP");
    // String.valueOf writes "true" or "false", which is the form readExternal expects.
    multiHapElement.setText(String.valueOf(isDeployMultiHap));
    element.addContent(multiHapElement);
  }

  public DeviceFutures getDeviceFutures() {
    return deviceFutures;
  }

  /**
   * Non-static so it can write the outer deviceFutures and use the outer deploy target context and
   * unique ID. Call invoke() once before isDeviceEmpty or getAndroidFacet; before that they give
   * false and null.
   */
  @SuppressWarnings("Duplicates")
  private class InnerDeployTargetProvider {
    /**
     * True means no deploy target was obtained.
     */
    private boolean myResult;
    private Executor executor;
    private ExecutionEnvironment env;
    private Module module;
    private boolean isDebugging;
    private AndroidFacet androidFacet;

    public InnerDeployTargetProvider(@NotNull Executor executor, @NotNull ExecutionEnvironment env, Module module,
                                     boolean isDebugging) {
      this.executor = executor;
      this.env = env;
      this.module = module;
      this.isDebugging = isDebugging;
    }

    boolean isDeviceEmpty() {
      return myResult;
    }

    public AndroidFacet getAndroidFacet() {
      return androidFacet;
    }

    public InnerDeployTargetProvider invoke() {
      // Builds a fresh AndroidFacet for the module on each call, with a new default configuration,
      // rather than reading one attached to the module.
      androidFacet =
        new AndroidFacet(module, "DeployTargetProvider", new AndroidFacetConfiguration());

      final ShowTargetWithFitnessWatchProvider
        showTargetWithFitnessWatchProvider = new ShowTargetWithFitnessWatchProvider();
      // The provider may return a cached target without showing a dialog, or null if the user
      // cancels.
      DeployTarget<DeployTargetState> deployTarget = showTargetWithFitnessWatchProvider
        .showPrompt(executor, env, androidFacet, getDeviceCount(isDebugging),
                    /* androidTests */false,
                    getDeployTargetContext().getDeployTargetStates(), getUniqueID(),
                    new LaunchCompatibilityCheckerImpl());

      // Sets no devices here, so doGetState sees an empty result and stops.
      if (deployTarget == null) {
        myResult = true;
        return this;
      }
      DeployTargetState deployTargetState = getDeployTargetContext().getCurrentDeployTargetState();
      // The device count depends on the debug flag, and the same count is used for the prompt
      // above.
      deviceFutures = deployTarget.getDevices(
        deployTargetState, androidFacet, getDeviceCount(isDebugging), isDebugging, getUniqueID());
      myResult = false;
      return this;
    }
  }

  @SuppressWarnings("Duplicates")
  @NotNull
  private static void reportNullArgument(int parameterIndex) {
    // The three slots hold the parameter name, the class path and the method name for the message.
    Object[] args = new Object[3];
    // Indexes 3 to 5 name launchTasksProvider or element; 0 to 2 and any unknown index fall under
    // doGetState's parameters. For example, 4 gives "element".
    switch(parameterIndex) {
      case 0:
      default:
        args[0] = "executor";
        break;
      case 1:
        args[0] = "env";
        break;
      case 2:
        args[0] = "stats";
        break;
      case 3:
        args[0] = "launchTasksProvider";
        break;
      case 4:
      case 5:
        args[0] = "element";
        break;
    }

    args[1] = "com/huawei/harmony/run/configuration/HarmonyRunConfiguration";
    // Picks the method name the same way: 3, 4 and 5 map to their methods, and any other index
    // maps to doGetState.
    switch(parameterIndex) {
      case 3:
        args[2] = "getApplicationLaunchTask";
        break;
      case 4:
        args[2] = "readExternal";
        break;
      case 5:
        args[2] = "writeExternal";
        break;
      default:
        args[2] = "doGetState";
        break;
    }
    // Always throws. For example, index 5 gives "Argument for @NotNull parameter 'element' of
    // com/huawei/harmony/run/configuration/HarmonyRunConfiguration.writeExternal must not be
    // null".
    throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args));
  }
}
