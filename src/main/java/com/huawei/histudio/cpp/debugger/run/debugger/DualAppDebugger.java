/*
 * Debugs the Java and native sides of one app process together, as two linked sessions.
 * createDebugProcess builds the native process and registers a callback with the Java attach
 * handler; when that handler reports a Java debugger session, a second tab named after the run
 * profile plus "-java" is opened. That tab is backed by a DualJavaDebugProcess that holds the
 * native process. hasExistingXDebugSession reuses a running pair only when both halves are found
 * for the client and their window can be activated; otherwise it detaches what it found. Each
 * session gets a listener that brings its tab to the front when it pauses.
 */
package com.huawei.histudio.cpp.debugger.run.debugger;

import com.android.ddmlib.Client;
import com.android.tools.idea.run.ConsolePrinter;
import com.android.tools.idea.run.editor.AndroidJavaDebugger;
import com.android.tools.idea.run.util.ProcessHandlerLaunchStatus;
import com.huawei.histudio.cpp.debugger.constant.MiscConstants;
import com.huawei.histudio.cpp.debugger.run.DualJavaDebugProcess;
import com.huawei.histudio.cpp.debugger.run.DualNativeDebugProcess;
import com.huawei.histudio.cpp.debugger.run.JavaDebugAttachHandler;
import com.huawei.histudio.cpp.debugger.run.NativeAppDebugProcess;
import com.huawei.histudio.cpp.debugger.run.editor.NativeAppDebuggerState;
import com.intellij.debugger.impl.DebuggerSession;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.filters.TextConsoleBuilder;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.ui.content.Content;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugProcessStarter;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebugSessionListener;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.breakpoints.XBreakpointType;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * 双调试器，Java+C++ 组合调试器<p>
 * 
 * 继承NativeAppDebugger
 */
public class DualAppDebugger extends NativeAppDebugger {
    private static final Logger LOG = Logger.getInstance(DualAppDebugger.class);

    public DualAppDebugger() {
        // Passes the union of Java and native breakpoint types to the native debugger's
        // constructor.
        super(getAllBreakpointTypes());
    }

    /**
     * 获取断点类型
     * 
     * @return 断点类型
     */
    private static Set<Class<? extends XBreakpointType<?, ?>>> getAllBreakpointTypes() {
        // The HashSet holds a class present in both source sets only once.
        Set<Class<? extends XBreakpointType<?, ?>>> result = new HashSet<>();
        result.addAll(AndroidJavaDebugger.JAVA_BREAKPOINT_TYPES);
        result.addAll(NativeAppDebugger.NATIVE_BREAKPOINT_TYPES);
        return result;
    }
    
    /**
     * 获取Id
     */
    @NotNull
    @Override
    public String getId() {
        // A separate id from "Auto", so the two are registered as distinct debuggers.
        return "Dual";
    }

    @NotNull
    @Override
    public String getDisplayName() {
        return "Dual";
    }

    /**
     * 判断是否已经存在一个调试会话
     * 
     * @param project 项目
     * @param client 调试器Client
     * @return true-存在；false-不存在
     */
    @Override
    protected boolean hasExistingXDebugSession(Project project, final Client client) {
        XDebugSession nativeDebugSession = null;
        XDebugSession javaDebugSession = null;

        // The client's connector address from getClientDebugPort is compared with each Java
        // session's connection address after trimming.
        String connectorAddress = getClientDebugPort(client);
        for (XDebugSession xSession : XDebuggerManager.getInstance(project).getDebugSessions()) {
            final XDebugProcess debugProcess = xSession.getDebugProcess();
            // Native sessions match by process id and Java sessions by connector address; if
            // several sessions match, the last one in the list wins.
            if (debugProcess instanceof NativeAppDebugProcess
                    && ((NativeAppDebugProcess) debugProcess).getPid() == client.getClientData().getPid()) {
                nativeDebugSession = xSession;
            } else if (debugProcess instanceof DualJavaDebugProcess
                    && connectorAddress.equals(((DualJavaDebugProcess) debugProcess).getDebuggerSession()
                    .getProcess().getConnection().getAddress().trim())) {
                javaDebugSession = xSession;
            } else {
                // Sessions of any other process type are only logged.
                LOG.warn("stub info: " + debugProcess.getClass().getTypeName());
            }

        }
        // With no native half there is nothing to reuse, so the caller starts a new pair.
        if (nativeDebugSession == null) {
            return false;
        }
        // A native half without its Java half is detached and false is returned, so a complete new
        // pair is started instead of reusing half of one.
        if (javaDebugSession == null) {
            detachXDebugSession(nativeDebugSession);
            return false;
        }
        // When the window could not be activated, both sessions are detached and false is returned
        // so that a fresh pair is started.
        boolean success = activateDebugSessionWindow(project, nativeDebugSession.getRunContentDescriptor());
        // If the window could not be activated, both halves are detached, so a fresh pair can
        // start instead of leaving stale sessions attached.
        if (!success) {
            detachXDebugSession(nativeDebugSession);
            detachXDebugSession(javaDebugSession);
        }
        return success;
    }

    /**
     * 创建DualNativeDebugProcess<p>
     * 
     * 
     * 调用过程： <br/>
     * (1) 为session添加MyDebugSessionListener监听器，用于会话暂停时将其调试页签前置并选中FrameContent标签页 。<br/>
     * (2) 构造DualNativeDebugProcess。<br/>
     * (3) 向javaAttachHandler注册回调。<br/>
     * (4) 回调中基于传入的DebuggerSession，通过MyJavaDebugProcessStarter启动Java调试会话并显示页签。<br/>
     */
    @Override
    public NativeAppDebugProcess createDebugProcess(@NotNull XDebugSession session,
                                                    @NotNull TextConsoleBuilder consoleBuilder,
                                                    @NotNull ConsolePrinter printer,
                                                    @NotNull ProcessHandlerLaunchStatus launchStatus,
                                                    @NotNull JavaDebugAttachHandler javaAttachHandler,
                                                    @NotNull Client client,
                                                    @NotNull NativeAppDebuggerState debuggerState)
                                                                                           throws ExecutionException {
        // The native session's listener is attached before the process exists, so it is in place
        // before that session can pause.
        session.addSessionListener(new MyDebugSessionListener(session));
        final DualNativeDebugProcess nativeDebugProcess = new DualNativeDebugProcess(session, javaAttachHandler, printer,
                launchStatus, client, debuggerState);

        // start java
        javaAttachHandler.addSessionAttachListener((debuggerSession, debugUIEnvironment) -> {
            final RunProfile runProfile = debugUIEnvironment.getRunProfile();

            try {
                final XDebugSession javaDebugSession = XDebuggerManager
                        .getInstance(session.getProject())
                        .startSessionAndShowTab(runProfile.getName() + "-java", MiscConstants.ARK_ICON, debugUIEnvironment.getReuseContent(), false,
                                new MyJavaDebugProcessStarter(debuggerSession, nativeDebugProcess));

                javaDebugSession.addSessionListener(new MyDebugSessionListener(javaDebugSession));
            } catch (ExecutionException e) {
                // A failure to start the Java half is only logged; the native process has already
                // been returned to the caller and keeps running.
                LOG.error(e);
            }
        });
        return nativeDebugProcess;
    }

    /**
     * 
     * Java调试器进程启动器<p>
     * 
     * 扩展XDebugProcessStarter调试任务启动器，实现start方法，基于传入的DebuggerSession来创建DualJavaDebugProcess对象。<br/>
     * 
     *
     */
    private static class MyJavaDebugProcessStarter extends XDebugProcessStarter {

        /**
         * Set once by the constructor and handed to the Java process when the session starts it.
         */
        private DebuggerSession debuggerSession;
        private DualNativeDebugProcess dualDebugProcess;

        public MyJavaDebugProcessStarter(DebuggerSession debuggerSession, DualNativeDebugProcess dualDebugProcess) {
            this.debuggerSession = debuggerSession;
            this.dualDebugProcess = dualDebugProcess;
        }

        @Override
        public XDebugProcess start(XDebugSession xDebugSession) throws ExecutionException {
            if (xDebugSession == null) {
                LOG.error("XDebugSession is null.");
            }

            // Each start call builds a new Java process that wraps the supplied session and refers
            // to the native process.
            return new DualJavaDebugProcess(xDebugSession, debuggerSession, dualDebugProcess);
        }
    }

    /**
     * My Debug Session <br/>
     * 扩展XDebugSessionListener：
     * 在会话暂停时调用sessionPaused，将该会话的调试页签前置，并首次选中FrameContent标签页<br/>
     *
     */
    private static class MyDebugSessionListener implements XDebugSessionListener {

        private final XDebugSession debugSession;
        /**
         * Tracked per listener, and so per session: only the first pause of each session selects
         * the frames tab.
         */
        private boolean contentFocused = false;

        public MyDebugSessionListener(XDebugSession debugSession) {
            this.debugSession = debugSession;
        }

        /**
         * 会话暂停时将调试页签前置，首次暂停时选中FrameContent标签页
         */
        @Override
        public void sessionPaused() {
            // invokeAndWait blocks the pausing thread until the tab switch has run on the UI
            // thread with the default modality.
            ApplicationManager
                    .getApplication()
                    .invokeAndWait(
                            () -> {
                                final RunContentDescriptor runContentDescriptor = debugSession.getRunContentDescriptor();

                                ExecutionManager.getInstance(debugSession.getProject())
                                        .getContentManager()
                                        .toFrontRunContent(DefaultDebugExecutor.getDebugExecutorInstance(),
                                                runContentDescriptor);

                                // After the first pause, later pauses only bring the tab to the
                                // front and leave the user's chosen sub-tab alone.
                                if (contentFocused) {
                                    return;
                                }
                                final RunnerLayoutUi ui = debugSession.getUI();
                                final Content content = ui.findContent("FrameContent");
                                // The flag is set even when no "FrameContent" tab exists, so later
                                // pauses do not look for it again.
                                if (content != null) {
                                    ui.selectAndFocus(content, true, true);
                                }
                                contentFocused = true;
                            }, ModalityState.defaultModalityState());
        }
    }
}
