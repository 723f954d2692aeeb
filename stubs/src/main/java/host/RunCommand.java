/*
 * Stand-in for the IntelliJ Platform host program: the "run" command of the host launcher.
 *   run CONFIGURATION-TYPE-ID [--module=NAME] [--device=SERIAL] [--timeout=SECONDS] [--action-after=SECONDS:ACTION-ID ...]
 * With --module the host does what a Gradle sync does for the project folder NAME: it makes the module (its
 * Java-Gradle facet's build folder is <project>/NAME/build) and runs the registered post-sync module setup steps
 * on it. It then takes the run configuration of that type the steps selected, else makes one (for the module),
 * runs its before-run tasks through their registered providers, and runs it with the Run executor through the
 * registered program runner (else the host's own). With --device the device of that serial is the one chosen
 * earlier in the deployment target chooser (its "use the same device" setting). The launch's console and the
 * notifications published on the application's or the project's message bus print to standard output; the command
 * ends when the launch's process ends or the timeout passes. A state that gives no result but started processes
 * itself (a JS app in the simulator) is followed until the timeout. While the run goes, each --action-after performs an
 * action of plugin.xml that many seconds after the launch's process is up, as the user clicks it in the main toolbar
 * (the host's project in its data); the user may edit the project's files meanwhile.
 */
package host;

import com.android.ddmlib.AndroidDebugBridge;
import com.android.ddmlib.IDevice;
import com.android.tools.idea.adb.AdbService;
import com.android.tools.idea.gradle.project.facet.java.JavaFacet;
import com.android.tools.idea.gradle.project.sync.setup.post.ModuleSetupStep;
import com.android.tools.idea.run.AndroidRunConfigurationBase;
import com.android.tools.idea.run.DeviceCount;
import com.android.tools.idea.run.DeviceFutures;
import com.android.tools.idea.run.DevicePickerStateService;
import com.android.tools.idea.run.editor.DeployTarget;
import com.android.tools.idea.run.editor.DeployTargetState;
import com.android.tools.idea.run.editor.ShowChooserTargetProvider;
import com.intellij.execution.BeforeRunTask;
import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.ProgramRunnerUtil;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.ConfigurationTypeUtil;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.facet.FacetManager;
import com.intellij.facet.ModifiableFacetModel;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import org.jetbrains.android.facet.AndroidFacet;
import org.jetbrains.android.sdk.AndroidSdkUtils;

import javax.swing.SwingUtilities;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RunCommand implements HostCommand {
    private static final String POST_SYNC_MODULE_STEPS = "com.android.gradle.sync.postSyncModuleSetupStep";

    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length == 0) {
            out.println("usage: run CONFIGURATION-TYPE-ID [--module=NAME] [--device=SERIAL] [--timeout=SECONDS]"
                + " [--action-after=SECONDS:ACTION-ID ...]");
            return 2;
        }
        String moduleName = null;
        String serial = null;
        long timeoutSeconds = 60;
        List<String> actions = new ArrayList<>();
        for (int i = 1; i < args.length; i++) {
            if (args[i].startsWith("--module=")) {
                moduleName = args[i].substring("--module=".length());
            } else if (args[i].startsWith("--device=")) {
                serial = args[i].substring("--device=".length());
            } else if (args[i].startsWith("--timeout=")) {
                timeoutSeconds = Long.parseLong(args[i].substring("--timeout=".length()));
            } else if (args[i].startsWith("--action-after=")) {
                actions.add(args[i].substring("--action-after=".length()));
            }
        }
        ConfigurationType type = ConfigurationTypeUtil.findConfigurationType(args[0]);
        if (type == null) {
            out.println("no configuration type with id " + args[0] + " is registered");
            return 1;
        }
        Project project = host.getProject();
        HostWindows.printNotifications(project, project, out);
        if (!actions.isEmpty()) {
            ActionCommand.registerPluginActions(host);
        }
        RunManager runManager = RunManager.getInstance(project);
        Module module = moduleName == null ? null : sync(project, moduleName, out);

        RunnerAndConfigurationSettings settings = runManager.getSelectedConfiguration();
        if (settings == null || settings.getType() != type) {
            settings = runManager.createConfiguration(type.getDisplayName(), type.getConfigurationFactories()[0]);
            runManager.addConfiguration(settings);
            runManager.setSelectedConfiguration(settings);
            if (module != null && settings.getConfiguration() instanceof AndroidRunConfigurationBase) {
                ((AndroidRunConfigurationBase) settings.getConfiguration()).setModule(module);
            }
        }
        RunConfiguration configuration = settings.getConfiguration();
        if (serial != null && !chooseDevice(project, configuration, serial, out)) {
            return 1;
        }

        Executor executor = DefaultRunExecutor.getRunExecutorInstance();
        ProgramRunner runner = ProgramRunnerUtil.getRunner(executor.getId(), configuration);
        ExecutionEnvironment env = new ExecutionEnvironment(executor, runner, settings, project);
        if (!runBeforeRunTasks(configuration, env, out)) {
            return 1;
        }
        out.println("running " + settings.getName() + " (" + type.getId() + ") with runner " + runner.getRunnerId());
        if (!"HostRunner".equals(runner.getRunnerId())) {
            runner.execute(env);
            follow(new CountDownLatch(1), timeoutSeconds, actions, out);
            return 0;
        }
        // the host's runner: the state's process, followed until it ends
        RunProfileState state = configuration.getState(executor, env);
        java.util.Set<ProcessHandle> before = ProcessHandle.current().children().collect(java.util.stream.Collectors.toSet());
        ExecutionResult result = state == null ? null : state.execute(executor, runner);
        ProcessHandler handler = result == null ? null : result.getProcessHandler();
        if (state != null && result == null) {
            HostProgressManager.waitForTasks(60_000L);
            if (ProcessHandle.current().children().anyMatch(child -> !before.contains(child))) {
                out.println("the configuration's state started its processes itself: following them for " + timeoutSeconds + " s");
                follow(new CountDownLatch(1), timeoutSeconds, actions, out);
                return 0;
            }
        }
        if (handler == null) {
            out.println("nothing was started");
            return 1;
        }
        CountDownLatch ended = new CountDownLatch(1);
        handler.addProcessListener(new ProcessAdapter() {
            @Override
            public void processTerminated(ProcessEvent event) {
                ended.countDown();
            }
        });
        if (!handler.isStartNotified()) {
            handler.startNotify();
        }
        if (!handler.isProcessTerminated() && !follow(ended, timeoutSeconds, actions, out)) {
            out.println("still running after " + timeoutSeconds + " s: stopped");
            handler.destroyProcess();
            return 0;
        }
        out.println("process ended");
        return 0;
    }

    /** Waits the seconds for the latch, performing the actions (SECONDS:ACTION-ID) at their times; true when it counted down. */
    private static boolean follow(CountDownLatch ended, long seconds, List<String> actions, PrintStream out) throws Exception {
        long start = System.nanoTime();
        actions.sort(Comparator.comparingLong(spec -> Long.parseLong(spec.substring(0, spec.indexOf(':')))));
        for (String spec : actions) {
            long at = TimeUnit.SECONDS.toNanos(Long.parseLong(spec.substring(0, spec.indexOf(':'))));
            if (ended.await(at - (System.nanoTime() - start), TimeUnit.NANOSECONDS)) {
                return true;
            }
            perform(spec.substring(spec.indexOf(':') + 1), out);
        }
        return ended.await(TimeUnit.SECONDS.toNanos(seconds) - (System.nanoTime() - start), TimeUnit.NANOSECONDS);
    }

    /** Updates and performs an action of plugin.xml as the main toolbar does, with the host's project in its data. */
    private static void perform(String id, PrintStream out) throws Exception {
        HostActionManager manager = (HostActionManager) ActionManager.getInstance();
        AnAction action = manager.getAction(id);
        if (action == null) {
            out.println("no action " + id + " in plugin.xml");
            return;
        }
        Presentation[] presentation = new Presentation[1];
        SwingUtilities.invokeAndWait(() -> presentation[0] = manager.update(action, ActionPlaces.MAIN_TOOLBAR));
        if (!presentation[0].isEnabled() || !presentation[0].isVisible()) {
            out.println("action " + id + " not performed: it is " + (presentation[0].isVisible() ? "disabled" : "hidden"));
            return;
        }
        SwingUtilities.invokeAndWait(() -> manager.perform(action, ActionPlaces.MAIN_TOOLBAR, presentation[0]));
        out.println("action " + id + " (\"" + presentation[0].getText() + "\") performed");
    }

    /** What a Gradle sync does here: the module (its module file written when missing) with its Java-Gradle facet, then the post-sync module steps. */
    static Module sync(Project project, String name, PrintStream out) throws IOException {
        Module module = ModuleActionCommand.loadModule(project, new File(project.getBasePath(), name));
        ModifiableFacetModel model = FacetManager.getInstance(module).createModifiableModel();
        JavaFacet.Configuration configuration = new JavaFacet.Configuration();
        configuration.BUILD_FOLDER_PATH = new File(project.getBasePath(), name + "/build").getPath();
        model.addFacet(new JavaFacet(module, "Java-Gradle", configuration));
        model.commit();
        if (Extensions.getRootArea().hasExtensionPoint(POST_SYNC_MODULE_STEPS)) {
            for (Object step : Extensions.getRootArea().getExtensionPoint(POST_SYNC_MODULE_STEPS).getExtensions()) {
                ((ModuleSetupStep) step).setUpModule(module, null);
                out.println("sync step " + step.getClass().getName() + " on module " + name);
            }
        }
        for (com.intellij.facet.Facet<?> facet : FacetManager.getInstance(module).getAllFacets()) {
            out.println("module " + name + " facet: " + facet.getName() + " (" + facet.getType().getStringId() + ")");
        }
        return module;
    }

    /** Makes the device of the serial the chooser's remembered choice for the configuration. */
    private static boolean chooseDevice(Project project, RunConfiguration configuration, String serial, PrintStream out)
        throws Exception {
        if (!(configuration instanceof AndroidRunConfigurationBase)) {
            out.println("--device: the configuration has no deployment target chooser");
            return false;
        }
        AndroidDebugBridge bridge = AdbService.getInstance().getDebugBridge(AndroidSdkUtils.getAdb(project))
            .get(30, TimeUnit.SECONDS);
        IDevice device = null;
        for (int i = 0; i < 100 && device == null; i++) {
            for (IDevice candidate : bridge.getDevices()) {
                if (candidate.getSerialNumber().equals(serial) && candidate.isOnline()) {
                    device = candidate;
                }
            }
            if (device == null) {
                Thread.sleep(100);
            }
        }
        if (device == null) {
            out.println("no online device " + serial);
            return false;
        }
        AndroidRunConfigurationBase config = (AndroidRunConfigurationBase) configuration;
        for (DeployTargetState state : config.getDeployTargetContext().getDeployTargetStates().values()) {
            if (state instanceof ShowChooserTargetProvider.State) {
                ((ShowChooserTargetProvider.State) state).USE_LAST_SELECTED_DEVICE = true;
            }
        }
        DeviceFutures futures = DeviceFutures.forDevices(Collections.singletonList(device));
        DevicePickerStateService.getInstance(project).setDeployPickerResult(config.getUniqueID(),
            new DeployTarget<DeployTargetState>() {
                @Override
                public boolean hasCustomRunProfileState(Executor executor) {
                    return false;
                }

                @Override
                public DeviceFutures getDevices(DeployTargetState s, AndroidFacet facet, DeviceCount count,
                    boolean debug, int runConfigId) {
                    return futures;
                }
            });
        out.println("device " + serial + " chosen");
        return true;
    }

    /** Runs the configuration's before-run tasks with their registered providers; false when one fails. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static boolean runBeforeRunTasks(RunConfiguration configuration, ExecutionEnvironment env, PrintStream out) {
        if (!(configuration instanceof com.intellij.execution.configurations.RunConfigurationBase)) {
            return true;
        }
        for (BeforeRunTask<?> task : ((com.intellij.execution.configurations.RunConfigurationBase<?>) configuration)
            .getBeforeRunTasks()) {
            BeforeRunTaskProvider provider = null;
            if (Extensions.getRootArea().hasExtensionPoint("com.intellij.stepsBeforeRunProvider")) {
                for (Object candidate : Extensions.getRootArea().getExtensionPoint("com.intellij.stepsBeforeRunProvider")
                    .getExtensions()) {
                    if (((BeforeRunTaskProvider) candidate).getId() == task.getProviderId()) {
                        provider = (BeforeRunTaskProvider) candidate;
                    }
                }
            }
            if (provider == null) {
                out.println("before run: no provider for " + task.getProviderId());
                return false;
            }
            boolean done = provider.executeTask(DataContext.EMPTY_CONTEXT, configuration, env, task);
            out.println("before run: " + provider.getName() + (done ? " done" : " failed"));
            if (!done) {
                return false;
            }
        }
        return true;
    }
}
