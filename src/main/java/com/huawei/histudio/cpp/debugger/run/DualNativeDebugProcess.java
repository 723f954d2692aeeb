/*
 * Runs native debugging for an app while also holding a second, Java debug session, so both can be
 * stopped together. stop() ends the native side through the parent class first and then the Java
 * session, if setJavaSession has supplied one. Breakpoints of the dual native type are created and
 * bulk-removed through the project's breakpoint manager on the UI thread inside write actions.
 * Each breakpoint is also registered with, or unregistered from, the shared breakpoint handler in
 * the same write action, so the manager and the handler list the same breakpoints.
 */
package com.huawei.histudio.cpp.debugger.run;

import com.android.ddmlib.Client;
import com.android.tools.idea.run.ConsolePrinter;
import com.android.tools.idea.run.util.ProcessHandlerLaunchStatus;
import com.huawei.histudio.cpp.debugger.breakpoint.DualNativeBreakpointHandler;
import com.huawei.histudio.cpp.debugger.breakpoint.DualNativeBreakpointProperties;
import com.huawei.histudio.cpp.debugger.breakpoint.DualNativeBreakpointType;
import com.huawei.histudio.cpp.debugger.run.editor.NativeAppDebuggerState;
import com.intellij.execution.ExecutionException;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.Ref;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;

import java.util.List;

import org.apache.commons.compress.utils.Lists;
import org.jetbrains.annotations.NotNull;

public class DualNativeDebugProcess extends NativeAppDebugProcess {
    /**
     * Stays null until setJavaSession is called, which is why stop() checks it before stopping.
     */
    private XDebugSession xJavaSession;

    /**
     * Field initialisers run only after the superclass constructor returns, so getDebugContext()
     * here reads state the parent has already set up.
     */
    private final DualNativeBreakpointHandler breakpointHandler =
            new DualNativeBreakpointHandler(
                    getDebugContext(), DualNativeBreakpointType.class);

    private final Object lock = new Object();

    public synchronized void setJavaSession(

            @NotNull XDebugSession javaSession) {
        this.xJavaSession = javaSession;
    }

    public DualNativeDebugProcess(

            @NotNull XDebugSession nativeDebugSession,
            @NotNull JavaDebugAttachHandler attachHandler,
            @NotNull ConsolePrinter printer,
            @NotNull ProcessHandlerLaunchStatus launchStatus,
            @NotNull Client client,
            NativeAppDebuggerState state)
            throws ExecutionException {
        super(nativeDebugSession, attachHandler, printer, launchStatus, client, state);
    }

    @Override
    public synchronized void stop() {
        // Order matters: the native side is stopped first, then the Java session, all while lock
        // is held.
        synchronized (lock) {
            super.stop();
            if (xJavaSession != null) {
                xJavaSession.stop();
            }
        }
    }

    /**
     * Creates a dual native breakpoint carrying the method name and thread id, registers it with
     * the handler, and returns it. invokeAndWait blocks the calling thread until the UI thread has
     * run the write action, so the result is ready when the method returns.
     */
    public final XBreakpoint<DualNativeBreakpointProperties> addNativeBreakpoint(
            String nativeMethodName, int currentThreadId) {
        DualNativeBreakpointProperties properties =
                new DualNativeBreakpointProperties(nativeMethodName, currentThreadId);
        // A lambda cannot assign a local variable, so the breakpoint is passed out through this
        // Ref.
        Ref<XBreakpoint<DualNativeBreakpointProperties>> ref = new Ref();
        Runnable runnable =
                () ->
                        this.getApplication()
                                .runWriteAction(
                                        () -> {
                                            XBreakpointManager xBreakpointManager =
                                                    this.getXBreakpointManager();
                                            XBreakpoint<DualNativeBreakpointProperties> breakpoint =
                                                    xBreakpointManager.addBreakpoint(
                                                            DualNativeBreakpointType.INSTANCE,
                                                            properties);
                                            // Registering right after adding, inside the same
                                            // write action, keeps the handler in step with the
                                            // manager.
                                            this.breakpointHandler.registerBreakpoint(breakpoint);
                                            ref.set(breakpoint);
                                        });
        // Blocks until the write action has finished, so ref.get() below sees the stored
        // breakpoint.
        this.getApplication().invokeAndWait(runnable);
        return ref.get();
    }

    // Removes every dual native breakpoint and unregisters it from the handler.
    public final void clearDualBreakpoints() {
        // Copied into a separate list under a read action, so the later write action loops over a
        // fixed snapshot rather than the manager's own collection while it removes from it.
        List<XBreakpoint<DualNativeBreakpointProperties>> breakpoints = Lists.newArrayList();
        Runnable findRunnable = () -> breakpoints.addAll(this.getXBreakpointManager().getBreakpoints(DualNativeBreakpointType.INSTANCE));
        this.getApplication().runReadAction(findRunnable);

        // With nothing to remove, the blocking hop to the UI thread is skipped.
        if (breakpoints.isEmpty()) {
            return;
        }

        Runnable runnable = () -> getApplication().runWriteAction(() -> {
            for (XBreakpoint<DualNativeBreakpointProperties> oneBreakpoint : breakpoints) {
                // Each breakpoint is removed from the manager and unregistered from the handler in
                // the same write action, so neither keeps one the other has dropped.
                this.getXBreakpointManager().removeBreakpoint(oneBreakpoint);
                this.breakpointHandler.unregisterBreakpoint(oneBreakpoint, false);
            }
        });
        // The caller blocks until the UI thread has run the removal in the default modality state.
        this.getApplication().invokeAndWait(runnable, ModalityState.defaultModalityState());
    }

    private XBreakpointManager getXBreakpointManager

            () {
        // Looked up again from the project on every call instead of being cached.
        return XDebuggerManager.getInstance(this.getProject()).getBreakpointManager();
    }

    private Application getApplication() {
        return ApplicationManager.getApplication();
    }
}
