/*
 * Picks one of three registered debuggers (Java, native or dual) for each launch, attach and
 * am-start request, and forwards the call to it. The choice depends on two facts: whether the app
 * module or any module it depends on, directly or indirectly, is native, and, when attaching,
 * whether the client process allows native debugging. Delegates are looked up lazily from the
 * registered debugger extensions and cached in fields. The lookup and the cache are guarded by the
 * instance lock. Breakpoint types always come from the dual delegate.
 */
package com.huawei.histudio.cpp.debugger.run.debugger;

import com.android.ddmlib.Client;
import com.android.sdklib.AndroidVersion;
import com.android.tools.idea.run.editor.AndroidDebugger;
import com.android.tools.idea.run.editor.AndroidDebuggerConfigurable;
import com.android.tools.idea.run.editor.AndroidDebuggerState;
import com.android.tools.idea.run.editor.AndroidJavaDebugger;
import com.android.tools.idea.run.tasks.DebugConnectorTask;
import com.huawei.histudio.cpp.debugger.run.editor.AutoAppDebuggerState;
import com.huawei.histudio.cpp.debugger.run.editor.NativeAppDebuggerConfigurable;
import com.huawei.histudio.cpp.debugger.utils.DebuggerUtils;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.util.graph.Graph;
import com.intellij.xdebugger.breakpoints.XBreakpointType;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

import org.jetbrains.android.facet.AndroidFacet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Auto Debugger类。<p>
 * Auto Debugger 实现AndroidDebugger
 */
public class AutoAppDebugger implements AndroidDebugger<AutoAppDebuggerState> {
    private static final Logger LOG = Logger.getInstance(AutoAppDebugger.class);
    
    /**
     * Cached delegates; null until loadDebuggers finds a matching extension.
     */
    private AndroidJavaDebugger myJavaDebugger;
    private NativeAppDebugger myNativeAppDebugger;
    private DualAppDebugger myDualAppDebugger;

    @Override
    public String getId() {
        // The same id is used as the prefix of the run-config type id forwarded by
        // getConnectDebuggerTask, giving "Auto:<typeId>".
        return "Auto";
    }

    @Override
    public String getDisplayName() {
        return "Auto";
    }

    @Override
    public AutoAppDebuggerState createState() {
        return new AutoAppDebuggerState(this);
    }

    /**
     * 创建可配置对象
     * 
     * @param runConfiguration 运行配置
     * @return 可配置对象
     */
    @Override
    public AndroidDebuggerConfigurable<AutoAppDebuggerState> createConfigurable(RunConfiguration runConfiguration) {
        // Reuses the native debugger's configurable, bound to the run configuration's project.
        return new NativeAppDebuggerConfigurable<>(runConfiguration.getProject());
    }

    @NotNull
    @Override
    public DebugConnectorTask getConnectDebuggerTask(@NotNull ExecutionEnvironment env,
                                                     @Nullable AndroidVersion version,
                                                     @NotNull Set<String> applicationIds, AndroidFacet facet,
                                                     AutoAppDebuggerState state, @NotNull String runConfigTypeId,
                                                     boolean monitorRemoteProcess) {
        // With no module chosen in the state, the facet's module is written back into the state,
        // so a later getAmStartOptions call inspects the same module.
        if(state.getDebuggeeModule() == null) {
            state.setDebuggeeModule(facet.getModule());
        }
        boolean isNativeDeploy = isNativeDeployment(facet.getModule().getProject(), state.getDebuggeeModule());
        
        // nativeDebugable is passed as false, so a launch gets the Java delegate for a non-native
        // dependency graph and the dual delegate otherwise; the native-only delegate is never
        // chosen on this path.
        return getDebugger(false, isNativeDeploy).getConnectDebuggerTask(env, version, applicationIds, facet, state,
                getId() + ":" + runConfigTypeId, monitorRemoteProcess);
    }

    @Override
    public boolean supportsProject(@NotNull Project project) {
        // Returns true for any non-null project.
        return project != null;
    }

    @Override
    public void attachToClient(@NotNull Project project, Client client) {
        // For attaching, the client's runtime native-debuggability and the project's core module
        // decide the delegate, rather than a debuggee module from a state.
        boolean nativeDebugable = client.getClientData().isNativeDebuggable();
        boolean isNativeModule = DebuggerUtils.isNativeModule(DebuggerUtils.getCoreModule(project));
        getDebugger(nativeDebugable, isNativeModule).attachToClient(project, client);
    }

    @Override
    public synchronized Set<XBreakpointType<?, ?>> getSupportedBreakpointTypes(@NotNull Project project,
                                                                               @NotNull AndroidVersion version) {
        // The dual delegate holds the union of Java and native breakpoint types, so every kind can
        // be set whichever delegate later runs.
        loadDebuggers();
        return myDualAppDebugger.getSupportedBreakpointTypes(project, version);
    }

    @Override
    public boolean shouldBeDefault() {
        return true;
    }

    /**
     * Auto调试器：C/C++ AM Command参数构造<p>
     * 如果是Native部署或配置了符号目录,则调用Native调试器的am command构造方法,否则调用Java调试器的构造方法
     *
     * @param debuggerState state
     * @param project       project
     * @param version       AndroidVersion
     * @return Am command
     */
    @Override
    public String getAmStartOptions(AutoAppDebuggerState debuggerState, @NotNull Project project,
                                    @NotNull AndroidVersion version) {
        // A non-empty symbol directory list forces the native-side options even when no module in
        // the graph is native.
        boolean isNativeDebug = isNativeDeployment(project, debuggerState.getDebuggeeModule())
                || (!debuggerState.getSymbolDirs().isEmpty());
        return getDebugger(false, isNativeDebug).getAmStartOptions(debuggerState, project, version);
    }

    /**
     * 基于模块配置判断是否需要native部署
     *
     * @param project 项目
     * @param module  App模块
     * @return 是否为native部署
     */
    private boolean isNativeDeployment(Project project, Module module) {
        // Fast path: the module itself is native, so the graph walk is skipped.
        if (DebuggerUtils.isNativeModule(module)) {
            return true;
        }
        // The module graph is read inside a read action, and the Boolean result is returned from
        // it.
        return ApplicationManager.getApplication().runReadAction((Computable<Boolean>) () -> {
            // Walk dependencies of the App module, and all their dependencies & etc, and determine whether any are native
            // modules.
            Graph<Module> depGraph = ModuleManager.getInstance(project).moduleGraph();
            // This is a breadth-first walk over outgoing dependency edges that returns on the
            // first native module. A visited set ensures each module is checked at most once.
            Set<Module> visited = new HashSet<>();
            Queue<Module> modulesToVisit = new LinkedList<>();
            modulesToVisit.add(module);
            while (!modulesToVisit.isEmpty()) {
                Module mod = modulesToVisit.remove();
                // A null module is skipped. visited.add returns false for repeats, so in a diamond
                // A→B, A→C, B→D, C→D module D is queued twice but checked once, and dependency
                // cycles still end.
                if (mod != null && visited.add(mod)) {
                    if (DebuggerUtils.isNativeModule(mod)) {
                        return true;
                    }
                    for (Iterator<Module> dependencies = depGraph.getOut(mod); dependencies.hasNext(); ) {
                        Module dependency = dependencies.next();
                        modulesToVisit.add(dependency);
                    }
                }
            }
            return false;
        });
    }

    /**
     * 加载并选择调试器
     *
     * @param nativeDebugable 进程是否可进行native调试
     * @param isNativeModule  是否为native模块
     * @return 非native模块返回Java调试器；可native调试时返回Native调试器；否则返回Dual调试器
     */
    private synchronized AndroidDebugger getDebugger(boolean nativeDebugable,
                                                                                     boolean isNativeModule) {
        loadDebuggers();
        // Decision table: non-native module → Java for either flag; native module with a
        // debuggable process → native; native module otherwise → dual.
        if (!isNativeModule) {
            return myJavaDebugger;
        }else if (nativeDebugable) {
            return myNativeAppDebugger;
        }

        return myDualAppDebugger;
    }

    private synchronized void loadDebuggers() {
        // The scan is skipped only when all three delegates are cached; while any one is missing,
        // every call rescans the extensions.
        if (myDualAppDebugger != null && myNativeAppDebugger != null && myJavaDebugger != null) {
            return;
        }

        // The order of checks matters: DualAppDebugger extends NativeAppDebugger, so it must be
        // tested first or a dual instance would fill the native slot. A later extension of the
        // same type overwrites an earlier one.
        for (AndroidDebugger<?> androidDebugger : EP_NAME.getExtensions()) {
            if (androidDebugger instanceof DualAppDebugger) {
                myDualAppDebugger = (DualAppDebugger) androidDebugger;
            }else if (androidDebugger instanceof NativeAppDebugger) {
                myNativeAppDebugger = (NativeAppDebugger) androidDebugger;
            }else if (androidDebugger instanceof AndroidJavaDebugger) {
                myJavaDebugger = (AndroidJavaDebugger) androidDebugger;
            }else {
                // Any other extension, including this Auto debugger itself, is only logged.
                LOG.info("Debugger type is auto.");
            }
        }
    }
}
