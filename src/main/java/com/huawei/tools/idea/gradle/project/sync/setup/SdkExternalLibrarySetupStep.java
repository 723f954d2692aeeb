/*
 * Module setup step that attaches a matching SDK to each non-root module of a Harmony project. The
 * SDK is looked up by a name built from the module's compileSdkVersion. If that SDK is missing,
 * has no class roots, or lacks the required jars, IdeSdk is asked to create SDKs and the lookup is
 * retried once. The SDK is then set on the module's modifiable model, which is committed inside a
 * write action.
 */
package com.huawei.tools.idea.gradle.project.sync.setup;

import com.android.tools.idea.gradle.project.sync.setup.post.ModuleSetupStep;
import com.huawei.common.ProjectUtil;
import com.huawei.tools.idea.facet.HarmonyConfigurationSetupStep;
import com.huawei.tools.idea.gradle.parser.ZBuildFileKey;
import com.huawei.tools.idea.gradle.parser.ZidaneGradleBuildFile;
import com.huawei.tools.idea.sdk.IdeSdk;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.projectRoots.ProjectJdkTable;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Locale;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SdkExternalLibrarySetupStep extends ModuleSetupStep {

    private static final String HARMONY_CLASS_JAR = "harmonyos.jar";

    private static final String OHOS_CLASS_JAR = "ohos.jar";

    private static final String RT_CLASS_JAR = "rt_java.jar";
    private static final String EMPTY_STR = "";
    private static final String SPACE_STR = " ";

    private static final String API_VERSION = "API Version";

    @Override
    public void setUpModule(@NotNull Module module, @Nullable ProgressIndicator indicator) {
        Objects.requireNonNull(module, "module should not be null.");
        String projectPath = module.getProject().getBasePath();
        // Only a non-blank path that is not a Harmony project returns here; a blank base path
        // falls through, and setup continues.
        if (StringUtils.isNotBlank(projectPath) && !ProjectUtil.isHarmonyProject(projectPath, true)) {
            return;
        }

        if (HarmonyConfigurationSetupStep.isRootModule(module)) {
            return;
        }

        ProjectJdkTable projectJdkTable = ProjectJdkTable.getInstance();
        ModuleRootManager rootManager = ModuleRootManager.getInstance(module);

        // If either service is unavailable, the module is left untouched.
        if (projectJdkTable == null || rootManager == null) {
            return;
        }

        setSdk(projectJdkTable, rootManager, module);
    }

    private void setSdk(ProjectJdkTable projectJdkTable, ModuleRootManager rootManager, Module module) {
        String sdkName = getSdkName(module);
        // Both the name and the SDK type name "SDK" must match for the lookup to succeed.
        Sdk sdk = projectJdkTable.findJdk(sdkName, "SDK");
        if (sdk == null) {
            refershSdk(projectJdkTable, rootManager, sdkName);
            return;
        }
        VirtualFile[] virtualJars = sdk.getSdkModificator().getRoots(OrderRootType.CLASSES);
        if (virtualJars == null) {
            refershSdk(projectJdkTable, rootManager, sdkName);
            return;
        }

        // The SDK is accepted once rt_java.jar and at least one of harmonyos.jar or ohos.jar
        // appear among the class roots and exist on disk. The check runs after each jar so the
        // loop can stop early.
        boolean isHarmonyJarExist = false;
        boolean isOhosJarExist = false;
        boolean isRtJarExist = false;
        for (VirtualFile jar : virtualJars) {
            if (jar.getName().equals(HARMONY_CLASS_JAR) && jar.exists()) {
                isHarmonyJarExist = true;
            }
            if (jar.getName().equals(OHOS_CLASS_JAR) && jar.exists()) {
                isOhosJarExist = true;
            }
            if (jar.getName().equals(RT_CLASS_JAR) && jar.exists()) {
                isRtJarExist = true;
            }
            if ((isHarmonyJarExist || isOhosJarExist) && isRtJarExist) {
                moduleSetSdk(rootManager, sdk);
                return;
            }
        }

        // Reached when no accepted combination was found, including when the class root list is
        // empty.
        refershSdk(projectJdkTable, rootManager, sdkName);
    }

    /**
     * SDK(API Version <编译 SDK 版本号>)
     * example : SDK(API Version 4)
     */
    private String getSdkName(Module module) {
        String compileSdkVersion = getCompileSdkVersion(module);
        // With no compile version the name becomes "SDK(API Version )", which keeps the trailing
        // space and so is unlikely to match an SDK.
        String sdkName = String.format(Locale.ENGLISH, "%1$s(%2$s %3$s)", "SDK", API_VERSION, compileSdkVersion);
        return sdkName;
    }

    private String getCompileSdkVersion(Module module) {
        ZidaneGradleBuildFile buildFile = ZidaneGradleBuildFile.get(module);
        if (buildFile == null) {
            return EMPTY_STR;
        }
        // The raw value is converted with toString, so a numeric 4 becomes "4" and yields "SDK(API
        // Version 4)".
        Object compileValue = buildFile.getZKeyValue(ZBuildFileKey.COMPILE_SDK_VERSION);
        return compileValue == null ? EMPTY_STR : compileValue.toString();
    }

    private void moduleSetSdk(ModuleRootManager rootManager, Sdk sdk) {
        // Setting the SDK on the modifiable model has no effect until the model is committed, and
        // the commit must run in a write action.
        ModifiableRootModel moduleModel = rootManager.getModifiableModel();
        moduleModel.setSdk(sdk);
        ApplicationManager.getApplication().runWriteAction(() -> {
            moduleModel.commit();
        });
    }

    private void refershSdk(ProjectJdkTable projectJdkTable, ModuleRootManager rootManager, String sdkName) {
        // Regenerates the SDK definitions, then repeats the lookup once; if the name is still
        // absent, the module keeps its current SDK.
        IdeSdk.getInstance().createSdk();
        Sdk sdk = projectJdkTable.findJdk(sdkName, "SDK");
        if (sdk == null) {
            return;
        }
        moduleSetSdk(rootManager, sdk);
    }
}
