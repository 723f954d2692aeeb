/*
 * Keeps IDE line breakpoints in step with a remote debug adapter over DAP. The manager builds one
 * handler per breakpoint type through its factories, and caches them. Each handler holds, per
 * canonical file path, a setBreakpoints request rebuilt from a sorted line-to-breakpoint map.
 * Before the adapter's first entry stop, changes are only stored. On that stop all files are sent
 * and configurationDone follows. After it, every register or unregister resends requests at once,
 * and each response marks matching IDE breakpoints verified or invalid.
 */
package com.huawei.dap.debug.breakpoints;

import com.huawei.dap.debug.DSPClient;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.util.PathUtil;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebugSessionListener;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.breakpoints.XBreakpointType;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.lsp4j.debug.Breakpoint;
import org.eclipse.lsp4j.debug.ConfigurationDoneArguments;
import org.eclipse.lsp4j.debug.ContinueArguments;
import org.eclipse.lsp4j.debug.SetBreakpointsArguments;
import org.eclipse.lsp4j.debug.SetBreakpointsResponse;
import org.eclipse.lsp4j.debug.Source;
import org.eclipse.lsp4j.debug.SourceBreakpoint;
import org.eclipse.lsp4j.debug.StoppedEventArguments;
import org.eclipse.lsp4j.debug.services.IDebugProtocolClient;
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer;
import org.jetbrains.annotations.NotNull;

/**
 * DAP 断点拓展点
 */
public class DAPBreakpointManager implements BreakpointHandlerProviders {

    private static final Logger LOG = Logger.getInstance(DAPBreakpointManager.class);

    private BreakpointHandlerFactory[] factories;

    private XBreakpointHandler<?>[] myHandlers;

    public DAPBreakpointManager(BreakpointHandlerFactory[] factories) {
        // Cloning the array means later writes to the caller's array do not change which factories
        // are used.
        this.factories = factories.clone();
    }

    public DAPBreakpointManager(Class<? extends XBreakpointType<?, ?>>... clazz){
        // One line-breakpoint factory is made per given type class, in argument order, so handlers
        // come out in the same order.
        List<BreakpointHandlerFactory> list = new ArrayList<>();
        for (Class<? extends XBreakpointType<?, ?>> c : clazz) {
            list.add(new GenericLineBreakpointHandlerFactory(c));
        }
        factories = list.toArray(new BreakpointHandlerFactory[0]);
    }


    @Override
    public @NotNull XBreakpointHandler<?>[] getBreakpointHandlers(@NotNull DSPClient client, @NotNull Project project,
                                                                  @NotNull XDebugSession debugSession) {
        // Handlers are built only on the first call. Later calls return the same array even if a
        // different client, project or session is passed.
        if (myHandlers == null){
            myHandlers = Stream.of(factories)
                .map(f -> f.createHandler(client, project, debugSession))
                .toArray(XBreakpointHandler[]::new);
        }
        return myHandlers;
    }

    /**
     * 行级断点工厂
     */
    public class GenericLineBreakpointHandlerFactory implements BreakpointHandlerFactory{
        /**
         * Each handler this factory creates is bound to this breakpoint type.
         */
        private Class<? extends XBreakpointType<?, ?>> clazz;

        public GenericLineBreakpointHandlerFactory(Class<? extends XBreakpointType<?, ?>> clazz) {
            this.clazz = clazz;
        }

        @Override
        public @NotNull XBreakpointHandler<?> createHandler(@NotNull DSPClient client, @NotNull Project project,
            @NotNull XDebugSession debugSession) {
            return new GenericLineBreakpointHandler(clazz, client, project, debugSession);
        }
    }

    /**
     * 通用行级断点处理器
     */
    public class GenericLineBreakpointHandler extends XBreakpointHandler{

        /**
         * Keyed by canonical file path, this holds the exact request sent for that file. Its lines
         * and breakpoints arrays are always rebuilt from sourceBreakpointMap.
         */
        private Map<String, SetBreakpointsArguments> setBreakpointsArgumentsMap = new HashMap<>();
        /**
         * Per file, a TreeMap from DAP line to breakpoint keeps lines ascending and allows one
         * breakpoint per line. Adding a second breakpoint on the same line replaces the first.
         */
        private Map<String, Map<Integer, SourceBreakpoint>> sourceBreakpointMap = new HashMap<>();
        /**
         * False until the adapter's entry stop has been handled; until then, breakpoint changes
         * are only recorded locally and nothing is sent.
         */
        private volatile boolean entryEventHit = false;

        private IDebugProtocolServer remoteProxy;
        private Project myProject;
        private XDebugSession myDebugSession;

        public GenericLineBreakpointHandler(Class<? extends XBreakpointType<?, ?>> clazz, @NotNull DSPClient client,
            @NotNull Project project, @NotNull XDebugSession debugSession) {
            super(clazz);
            // With no client, the handler keeps no remote proxy or session and registers no
            // listener.
            if (client == null) {
                return;
            }
            this.remoteProxy = client.getDebugProtocolServer();
            this.myProject = project;
            this.myDebugSession = debugSession;
            client.addListener(new IDebugProtocolClient() {
                @Override
                public void stopped(StoppedEventArguments args) {
                    String reason = args.getReason();
                    // Stops whose reason does not end in "entry" are ignored here. A reason that
                    // merely ends in "entry" goes to the else branch.
                    if (!reason.endsWith("entry")) {
                        return;
                    }
                    // 客户端在第一次停止时一次性发送setBreakpoints请求
                    if (reason.equals("entry")) {
                        try {
                            // Waits at most one second for all per-file responses. On timeout the
                            // catch returns, but the finally block still runs, so
                            // configurationDone is always sent and the flag set.
                            setBreakpointsRequest().get(1, TimeUnit.SECONDS);
                        } catch (InterruptedException | ExecutionException e) {
                            LOG.error(e.toString());
                        } catch (TimeoutException e) {
                            LOG.warn(e.toString());
                            return;
                        } finally {
                            remoteProxy.configurationDone(new ConfigurationDoneArguments());
                            entryEventHit = true;
                        }
                    } else {
                        // These requests are fired without waiting. Each response still updates
                        // the verified state of that file's breakpoints.
                        synchronized (GenericLineBreakpointHandler.this) {
                            for (String path : setBreakpointsArgumentsMap.keySet()) {
                                SetBreakpointsArguments brArgs = setBreakpointsArgumentsMap.get(path);
                                remoteProxy.setBreakpoints(brArgs).thenAccept(
                                    setBreakpointsResponse -> setValidStatus(setBreakpointsResponse, path));
                            }
                        }
                        // An extra request with no source and a single line of -1 is sent after
                        // the per-file requests. Its response is not read.
                        SetBreakpointsArguments emptyArgs = new SetBreakpointsArguments();
                        emptyArgs.setLines(new Integer[]{-1});
                        remoteProxy.setBreakpoints(emptyArgs);
                        entryEventHit = true;
                    }

                }
            });
        }

        private synchronized CompletableFuture<Void> setBreakpointsRequest() {
            // Sends one request per stored file and routes each response to setValidStatus for
            // that path. allOf completes when every response is handled; with no files it is
            // already complete.
            List<CompletableFuture<?>> futures = setBreakpointsArgumentsMap.keySet().stream()
                .map(path -> remoteProxy.setBreakpoints(setBreakpointsArgumentsMap.get(path))
                    .thenAccept(setBreakpointsResponse -> setValidStatus(setBreakpointsResponse, path)))
                .collect(Collectors.toList());
            return CompletableFuture.allOf(futures.toArray(new CompletableFuture[0]));
        }

        /**
         * 设置临时断点：向远端发送包含临时断点的断点列表，然后继续执行指定线程。
         *
         * @param position 源码位置
         * @param threadId 线程Id
         */
        public void setTempBreakpoint(XSourcePosition position, int threadId) {
            // The key is built the same way as getXBreakpointKey, from the canonical path, so it
            // can match stored requests.
            String path = PathUtil.getCanonicalPath(position.getFile().getPath());
            int line = position.getLine();
            SourceBreakpoint br = new SourceBreakpoint();
            br.setLine(BreakpointUtil.wrapToDAP(line));
            br.setColumn(0);

            SetBreakpointsArguments tempArgs = new SetBreakpointsArguments();
            SetBreakpointsArguments args = setBreakpointsArgumentsMap.get(path);
            // Files with no registered breakpoints have no stored request, so no temporary
            // breakpoint is set and the thread is not resumed.
            if (args == null) {
                return;
            }
            // The extra breakpoint goes into a copy, so the stored request stays unchanged.
            // Restoring later only means resending the stored request.
            List<SourceBreakpoint> breakpoints = new ArrayList<>(Arrays.asList(args.getBreakpoints()));
            breakpoints.add(br);
            List<Integer> lines = new ArrayList<>(Arrays.asList(args.getLines()));
            lines.add(br.getLine());
            tempArgs.setBreakpoints(breakpoints.toArray(new SourceBreakpoint[0]));
            tempArgs.setLines(lines.toArray(new Integer[0]));
            tempArgs.setSource(args.getSource());
            tempArgs.setSourceModified(false);

            // Before the entry stop, this call does nothing at all.
            if (entryEventHit) {
                remoteProxy.setBreakpoints(tempArgs).thenApply(response -> {
                    // 临时断点设置完成后，继续执行线程
                    ContinueArguments continueArgs = new ContinueArguments();
                    continueArgs.setThreadId(threadId);
                    remoteProxy.continue_(continueArgs);

                    // 监听本地继续事件，恢复剩下断点
                    myDebugSession.addSessionListener(new MyTempBreakpointListener(path));
                    return null;
                });
            }
        }

        @Override
        public void registerBreakpoint(@NotNull XBreakpoint breakpoint) {
            // Breakpoints that are not line breakpoints are ignored.
            if (breakpoint instanceof XLineBreakpoint) {
                XLineBreakpoint<?> lineBreakpoint = (XLineBreakpoint<?>)breakpoint;
                addBreakpointsArgs(lineBreakpoint);
                if (entryEventHit) {
                    // Resends the requests for every stored file, not only this one. The returned
                    // future is not awaited.
                    setBreakpointsRequest();
                }
            }
        }

        @Override
        public void unregisterBreakpoint(@NotNull XBreakpoint breakpoint, boolean temporary) {
            if (breakpoint instanceof XLineBreakpoint) {
                XLineBreakpoint<?> lineBreakpoint = (XLineBreakpoint<?>)breakpoint;
                removeBreakpointsArgs(lineBreakpoint);
                if (entryEventHit) {
                    // Only the changed file is resent. A file whose last breakpoint was removed
                    // keeps its entry, so an empty list is sent, and under DAP that clears that
                    // source's breakpoints.
                    String path = PathUtil.getCanonicalPath(lineBreakpoint.getPresentableFilePath());
                    SetBreakpointsArguments args = setBreakpointsArgumentsMap.get(path);
                    remoteProxy.setBreakpoints(args);
                }
            }
        }

        private synchronized void addBreakpointsArgs(XLineBreakpoint<?> breakpoint) {
            String key = getXBreakpointKey(breakpoint);
            // The first breakpoint in a file creates its request, with a Source whose
            // sourceReference is 0, and stores it. Later breakpoints reuse the stored request
            // object.
            SetBreakpointsArguments args = setBreakpointsArgumentsMap.getOrDefault(key, new SetBreakpointsArguments());
            // update source path
            if (!setBreakpointsArgumentsMap.containsKey(key)) {
                Source source = new Source();
                source.setName(breakpoint.getShortFilePath());
                source.setPath(breakpoint.getPresentableFilePath());
                source.setSourceReference(0);
                args.setSource(source);
                args.setSourceModified(false);
                setBreakpointsArgumentsMap.put(key, args);
            }
            // add breakpoints request
            SourceBreakpoint sourceBreakpoint = new SourceBreakpoint();
            sourceBreakpoint.setLine(BreakpointUtil.wrapToDAP(breakpoint.getLine()));
            sourceBreakpoint.setColumn(0);
            // Only the condition expression text is carried over to the remote breakpoint.
            XExpression condition = breakpoint.getConditionExpression();
            if (condition != null) {
                sourceBreakpoint.setCondition(condition.getExpression());
            }
            Map<Integer, SourceBreakpoint> line2Breakpoint =
                sourceBreakpointMap.getOrDefault(key, new TreeMap<>());
            line2Breakpoint.put(sourceBreakpoint.getLine(), sourceBreakpoint);
            sourceBreakpointMap.put(key, line2Breakpoint);

            updateBreakpointsArgs(key);
        }

        private synchronized void removeBreakpointsArgs(XLineBreakpoint<?> breakpoint) {
            String key = getXBreakpointKey(breakpoint);
            Map<Integer, SourceBreakpoint> line2Breakpoint = sourceBreakpointMap.get(key);
            // Removal uses the same wrapToDAP conversion as addBreakpointsArgs, so it hits the
            // entry keyed on add.
            line2Breakpoint.remove(BreakpointUtil.wrapToDAP(breakpoint.getLine()));
            sourceBreakpointMap.put(key, line2Breakpoint);
            updateBreakpointsArgs(key);
        }

        private String getXBreakpointKey(XLineBreakpoint<?> breakpoint) {
            return PathUtil.getCanonicalPath(breakpoint.getPresentableFilePath());
        }

        private synchronized void updateBreakpointsArgs(String key) {
            Map<Integer, SourceBreakpoint> breakpointMap = sourceBreakpointMap.get(key);
            SetBreakpointsArguments args = setBreakpointsArgumentsMap.get(key);
            int size = breakpointMap.size();
            args.setLines(breakpointMap.keySet().toArray(new Integer[size]));
            args.setBreakpoints(breakpointMap.values().toArray(new SourceBreakpoint[size]));
            setBreakpointsArgumentsMap.put(key, args);
        }

        private void setValidStatus(SetBreakpointsResponse response, String path) {
            // Response entries without an id are dropped, so their IDE breakpoints keep their
            // current status.
            List<Breakpoint> responseBreakpoints =
                Arrays.stream(response.getBreakpoints()).filter(breakpoint -> breakpoint.getId() != null).collect(
                    Collectors.toList());
            if (responseBreakpoints.size()>0) {
                // The breakpoint manager is read inside a read action, and only breakpoints of
                // this handler's type are considered.
                Collection<XBreakpoint<?>> breakpoints = (Collection) ReadAction.compute(
                    () -> XDebuggerManager.getInstance(myProject)
                        .getBreakpointManager()
                        .getBreakpoints(getBreakpointTypeClass())
                );
                // Each response entry is matched to an IDE line breakpoint by file key and DAP
                // line. If several share that line, any one of them is updated.
                responseBreakpoints.forEach(breakpoint -> breakpoints.stream()
                    .filter(br -> br instanceof XLineBreakpoint)
                    .map(br -> (XLineBreakpoint)br)
                    .filter(br -> getXBreakpointKey(br).equals(path))
                    .filter(br -> BreakpointUtil.wrapToDAP(br.getLine()) == breakpoint.getLine())
                    .findAny()
                    .ifPresent(br -> {
                        // An id equal to Integer.MAX_VALUE marks the breakpoint verified; any
                        // other id marks it invalid with a fixed message.
                        if (breakpoint.getId() == Integer.MAX_VALUE) {
                            myDebugSession.setBreakpointVerified(br);
                        } else {
                            myDebugSession.setBreakpointInvalid(br, "Can't set breakpoint to remote debug server.");
                        }
                    }));
            }

        }

        /**
         * A one-shot listener: whichever of resume or stop comes first restores the file's
         * breakpoints and detaches it.
         */
        private class MyTempBreakpointListener implements XDebugSessionListener {
            private String path;

            MyTempBreakpointListener(String path) {
                this.path = path;
            }

            @Override
            public void sessionResumed() {
                removeTempBreakpoint();
            }

            @Override
            public void sessionStopped() {
                removeTempBreakpoint();
            }

            private void removeTempBreakpoint() {
                // 恢复剩下断点
                if (entryEventHit) {
                    SetBreakpointsArguments args = setBreakpointsArgumentsMap.get(path);
                    // The stored request never held the temporary breakpoint, so resending it
                    // leaves only the user's breakpoints.
                    remoteProxy.setBreakpoints(args);
                }
                // Removing itself keeps later resumes from resending the request again.
                myDebugSession.removeSessionListener(this);
            }

        }
    }

}
