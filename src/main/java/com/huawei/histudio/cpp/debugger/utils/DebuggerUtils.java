/*
 * Static helpers that decide whether a project or module has native code, locate the native
 * toolchain and symbol directories, and gather device data for a native debug session. Toolchain
 * paths derive from the native.dir property in local.properties. Symbol paths sit under the
 * module's build/intermediates/cmake/debug/obj directory below the project base path.
 * Project-level checks take the module from the selected run configuration, so results change when
 * the user selects another configuration.
 */
package com.huawei.histudio.cpp.debugger.utils;

import com.android.ddmlib.Client;
import com.android.ddmlib.IDevice;
import com.android.sdklib.devices.Abi;
import com.android.tools.idea.gradle.project.model.AndroidModuleModel;
import com.android.tools.idea.gradle.project.model.NdkModuleModel;
import com.huawei.tools.idea.gradle.parser.LocalProperties;
import com.android.tools.idea.project.AndroidProjectInfo;
import com.android.tools.idea.run.AndroidAppRunConfigurationBase;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.huawei.histudio.cpp.debugger.constant.PathConstants;
import com.huawei.histudio.cpp.debugger.run.NativeAppDebugProcess;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DebuggerUtils {

    private DebuggerUtils() {
    }

    private static final Logger LOG = Logger.getInstance(DebuggerUtils.class);

    /**
     * User-data key for an Integer lldb process id.
     */
    public static final Key<Integer> KEY_LLDB_PID = new Key<>("KEY");

    /**
     * Is there native C++ code in the project.
     *
     * @param project The project to be checked.
     * @return There is a result.
     */
    public static boolean isNativeProject(Project project) {
        // APK projects count as native without further checks. Otherwise any module that passes
        // isNativeModule decides, and last of all the symbol directory of the selected
        // configuration's module.
        if (AndroidProjectInfo.getInstance(project).isApkProject()) {
            return true;
        }
        Module[] modules = ModuleManager.getInstance(project).getModules();
        Module[] moduleArray;
        int length = (moduleArray = modules).length;
        for (int i = 0; i < length; i++) {
            Module module = moduleArray[i];
            if (isNativeModule(module)) {
                return true;
            }
        }
        // With no selected Android app configuration the module name is empty, so this checks
        // build/intermediates/cmake/debug/obj directly under the base path.
        return getSymbolDir(project).exists();
    }

    /**
     * Collects each direct child of the symbol directory, files included, in listing order. A
     * missing directory or a failed listing yields an empty set.
     */
    public static Set<File> getLocalSymbolDirs(Project project) {
        File symbolRootDir = getSymbolDir(project);
        Set<File> symDirs = Sets.newLinkedHashSet();
        File[] listFiles;
        if (symbolRootDir.exists() && (listFiles = symbolRootDir.listFiles()) != null) {
            for (File subFile : listFiles) {
                symDirs.add(subFile);
            }
        }
        return symDirs;
    }

    /**
     * A module counts as native when it has both an NDK model and an Android model, or when its
     * cmake debug obj directory exists.
     */
    public static boolean isNativeModule(Module module) {
        AndroidModuleModel androidModel = AndroidModuleModel.get(module);
        if (NdkModuleModel.get(module) != null && androidModel != null) {
            return true;
        }
        return (getSymbolDir(module) != null && getSymbolDir(module).exists());
    }

    /**
     * Posts an error notification and returns false when native.dir is unset or names a missing
     * path.
     */
    public static boolean checkPreCondition(Project project) {
        if (!nativeDirExist(project)) {
            notifyError("native.dir doesn't exist. Please set native.dir in local.properties.");
            return false;
        }
        return true;
    }

    /**
     * Each call posts a new error notification, and the same string serves as both group id and
     * title.
     */
    public static void notifyError(String content) {
        String notificationType = "HarmonyOS Debug";
        Notifications.Bus.notify(
                new Notification(notificationType, notificationType, content, NotificationType.ERROR));
    }


    /**
     * Keeps the device ABIs whose address width matches the client's. A client whose ABI text
     * starts with "64-bit" gives size 8, so from a device listing arm64-v8a and armeabi-v7a only
     * arm64-v8a is kept. ABI names that Abi.getEnum does not know are logged and skipped.
     */
    @NotNull
    public static List<Abi> getClientAbis(@NotNull Client client) {
        if (client == null) {
            throwNullViolation(0);
        }
        int clientAddrByteSize;
        if ((clientAddrByteSize = getClientAddressByteSize(client)) <= 0 && Objects.nonNull(client))
            LOG.warn("Unable to obtain the client address byte size from ABI: " + client.getClientData().getAbi());
        List<Abi> abis = Lists.newLinkedList();
        if (Objects.isNull(client)) {
            if (abis == null)
                throwNullViolation(1);
            return abis;
        }
        IDevice device = client.getDevice();
        for (String abiStr : device.getAbis()) {
            Abi abi;
            if ((abi = Abi.getEnum(abiStr)) == null) {
                LOG.warn("Unable to obtain the ABI by name: " + abiStr);
                continue;
            }
            // With a positive size, only ABIs of that address width are added; otherwise every
            // known ABI is added.
            if (clientAddrByteSize > 0) {
                if (abi.getAddressSizeInBytes() == clientAddrByteSize)
                    abis.add(abi);
                continue;
            }
            abis.add(abi);
        }
        String abis_info = String.format(Locale.ENGLISH, "Supported ABIs: " + abis);
        LOG.info(abis_info);
        if (abis == null)
            throwNullViolation(2);
        return abis;
    }


    /**
     * Returns null when no configuration is selected or the selected one is not an Android app run
     * configuration. The module taken from the configuration may itself be null.
     */
    @Nullable
    public static Module getCoreModule(Project project) {
        RunnerAndConfigurationSettings selectedConfiguration;
        if ((selectedConfiguration = RunManager.getInstance(project).getSelectedConfiguration()) == null)
            return null;
        RunConfiguration configuration;
        Module module = null;
        if ((configuration = selectedConfiguration.getConfiguration()) instanceof AndroidAppRunConfigurationBase) {
            module = ((AndroidAppRunConfigurationBase) configuration)
                    .getConfigurationModule().getModule();
        }
        return module;
    }

    /**
     * True only when native.dir is set and names an existing file or directory.
     */
    public static boolean nativeDirExist(Project project) {
        String nativeDir;
        if ((nativeDir = getNativeDir(project)) != null && Paths.get(nativeDir).toFile().exists())
            return true;
        return false;
    }

    /**
     * With native.dir set to /opt/sdk, this gives /opt/sdk/llvm/bin.
     */
    public static String getLldbMiDir(Project project) {
        return Paths.get(
                getNativeDir(project),
                "/llvm/bin").toString();
    }

    /**
     * Points at the aarch64-linux-ohos lldb-server binary inside the clang bin directory of the
     * toolchain under native.dir.
     */
    public static File getLldbServer(Project project) {
        return Paths.get(
                getNativeDir(project), "/llvm/lib/clang/9.0.0/bin/",
                "aarch64-linux-ohos", "lldb-server").toFile();
    }

    /**
     * Resolved against PathConstants.SCRIPTS_DIR rather than native.dir.
     */
    public static File getLldbStartScript() {
        return Paths.get(PathConstants.SCRIPTS_DIR, "start_lldb_server.sh").toFile();
    }

    /**
     * requireNonNull throws NullPointerException when the project has no base path.
     */
    private static File getSymbolDir(Project project) {
        String moduleName;
        Module coreModule;
        moduleName = (coreModule = getCoreModule(project)) == null ? "" : coreModule.getName();
        return Paths.get(Objects.requireNonNull(project.getBasePath()), moduleName, "build",
                "/intermediates/cmake/debug/obj/").toFile();
    }

    /**
     * Same layout as the project variant but for the given module; a null module gives null, which
     * isNativeModule checks before calling exists.
     */
    private static File getSymbolDir(Module module) {
        String moduleName = "";
        if (module == null)
            return null;
        moduleName = module.getName();
        Project project = module.getProject();
        return Paths.get(Objects.requireNonNull(project.getBasePath()), moduleName, "build",
                "/intermediates/cmake/debug/obj/").toFile();
    }

    /**
     * Returns 8 when the client's ABI description starts with "64-bit", and 4 for any other text
     * or a null description, so the result is always positive.
     */
    private static int getClientAddressByteSize(@NotNull Client client) {
        if (client == null)
            throwNullViolation(3);
        String clientData = "";
        if (Objects.nonNull(client)) {
            if ((clientData = client.getClientData().getAbi()) != null && clientData.startsWith("64-bit")) {
                return 8;
            }
            return 4;
        }
        return 4;
    }

    /**
     * On IOException the error is logged and the empty string is returned; otherwise the result is
     * whatever the native.dir lookup returns.
     */
    public static String getNativeDir(Project project) {
        String nativeDir = "";
        try {
            LocalProperties local_properties = new LocalProperties(project);
            nativeDir = local_properties.getProperty("native.dir");
        } catch (IOException e) {
            LOG.error("Error occurred when reading the native.dir property.");
        }
        return nativeDir;
    }

    /**
     * Returns 0 when the session's process is not a NativeAppDebugProcess or has no debug context,
     * so 0 means no process id was found.
     */
    public static int getLldbProcessId(XDebugSession session) {
        int pid = 0;
        XDebugProcess process;
        if ((process = session.getDebugProcess()) instanceof NativeAppDebugProcess) {
            NativeAppDebugProcess debugProcess;
            if ((debugProcess = (NativeAppDebugProcess) process)
                    .getDebugContext() != null) {
                pid = debugProcess.getDebugContext().getLldbProcessId();
            }
        }
        return pid;
    }

    /**
     * Codes 1 and 2 are null results of getClientAbis and throw IllegalStateException. Code 0, the
     * client argument of getClientAbis, and code 3, the client argument of
     * getClientAddressByteSize, throw IllegalArgumentException.
     */
    private static void throwNullViolation(int argIndex) {
        String message;
        switch (argIndex) {
            case 1:
            case 2:
                message = "@NotNull method %s.%s must not return null";
                break;
            default:
                message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
        }
        switch (argIndex) {
            case 2:
            case 1:
                message = String.format(message, new Object[]{"com/huawei/histudio/cpp/debugger/utils/DebuggerUtils",
                        "getClientAbis"});
                break;
            case 3:
                message = String.format(message, new Object[]{"client",
                        "com/huawei/histudio/cpp/debugger/utils/DebuggerUtils", "getClientAddressByteSize"});
                break;
            default:
                message = String.format(message, new Object[]{"client",
                        "com/huawei/histudio/cpp/debugger/utils/DebuggerUtils", "getClientAbis"});
                break;
        }
        switch (argIndex) {
            case 2:
            case 1:
                throw new IllegalStateException(message);
            case 3:
                break;
        }
        throw new IllegalArgumentException(message);
    }
}
