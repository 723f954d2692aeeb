/*
 * Performs the attach step for a JsAttachConfiguration. It reads the stored Client (none for a lite
 * app in the simulator), builds an Android process handler for the client's application on its device, and wraps that handler in a
 * launch status. It then passes the status and the package name to an AceProgramRunner. execute
 * returns null, so the program runner gets no ExecutionResult from this state; the debug work
 * happens inside AceProgramRunner.
 */
package com.huawei.harmony.run.ace;

import com.android.ddmlib.Client;
import com.android.ddmlib.IDevice;
import com.android.tools.idea.run.AndroidProcessHandler;
import com.android.tools.idea.run.AndroidProcessText;
import com.android.tools.idea.run.util.ProcessHandlerLaunchStatus;
import com.huawei.ace.debug.run.AceProgramRunner;
import com.huawei.harmony.utils.DebuggerUtils;
import com.huawei.ide.preview.util.PropertyUtil;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.openapi.module.Module;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsAttachState implements RunProfileState {
    private final ExecutionEnvironment myExecEnv;
    private final JsAttachConfiguration myAttachConfig;

    public JsAttachState(ExecutionEnvironment execEnv,
                         JsAttachConfiguration attachConfig) {
        myExecEnv = execEnv;
        myAttachConfig = attachConfig;
    }

    @Nullable
    @Override
    public ExecutionResult execute(
            Executor executor, @NotNull ProgramRunner programRunner)
            throws ExecutionException {
        final Module module =
                myAttachConfig.getConfigurationModule().getModule();
        // A lite JS app in the simulator has no device and no ddmlib client: its module names the app and its
        // config.json the device type.
        final Client client = myAttachConfig.getClient();
        final IDevice device = client == null ? null : client.getDevice();
        // The client description serves both as the handler's application id and as the package
        // name given to the runner.
        String packageId = client == null ? module.getName() : client.getClientData().getClientDescription();
        AndroidProcessHandler processHandler =
                new AndroidProcessHandler.Builder()
                        .setApplicationId(packageId).build();
        // Registers the client's own device so the handler tracks that one device.
        if (device != null) {
            processHandler.addTargetDevice(device);
        }
        ProcessHandlerLaunchStatus launchStatus =
                new ProcessHandlerLaunchStatus(processHandler);
        AndroidProcessText.attach(processHandler);
        // The device type is computed once here and passed to the runner together with the
        // environment, module and device.
        String deviceType = device == null ? PropertyUtil.getDeviceType(module).split(",")[0]
                : DebuggerUtils.getDeviceType(device);
        AceProgramRunner aceRunner = new AceProgramRunner(
                myExecEnv, module, device, deviceType);
        aceRunner.execute(launchStatus, packageId);
        return null;
    }
}
