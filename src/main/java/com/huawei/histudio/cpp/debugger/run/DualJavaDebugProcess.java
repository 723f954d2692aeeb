/*
 * Extends the Java debug process for a session that runs alongside a DualNativeDebugProcess, so a
 * Java step into can continue into JNI code. Each pause or frame change records the current source
 * position and starts an asynchronous evaluation of the current thread id, kept as a future. A
 * step into waits on that future on the UI thread and scans the paused line for calls to native
 * methods. It registers a name pattern per call as a native breakpoint for that thread, then
 * performs the Java step. Other steps, resume and run-to-position first clear those breakpoints,
 * and stop also stops the native session.
 */
package com.huawei.histudio.cpp.debugger.run;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.intellij.debugger.engine.JavaDebugProcess;
import com.intellij.debugger.engine.JavaValue;
import com.intellij.debugger.engine.evaluation.EvaluateException;
import com.intellij.debugger.impl.DebuggerSession;
import com.intellij.debugger.impl.DebuggerUtilsEx;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.JavaRecursiveElementVisitor;
import com.intellij.psi.PsiCallExpression;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiStatement;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebugSessionListener;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.intellij.xdebugger.frame.XValue;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ExecutionException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Java debugger process in the dual debugging mode.
 *
 * @see JavaDebugProcess
 */
public class DualJavaDebugProcess extends JavaDebugProcess {
    private static final Logger LOG = Logger.getInstance(DualJavaDebugProcess.class);
    /**
     * Partner process that receives the breakpoints and the Java session; its session is stopped
     * together with this one.
     */
    private final DualNativeDebugProcess nativeProcess;
    private final Project project;
    /**
     * Updated on each pause or frame change; startStepInto refuses to run while it is still null.
     */
    private XSourcePosition sourcePosition;
    private ListenableFuture<Integer> threadIdFuture; // Thread id of the pause location
    /**
     * Cleared while a step into waits for the thread id, and set again once the Java step has been
     * started.
     */
    private boolean commandsAllowed = true;

    /**
     * Constructor.
     *
     * @param javaSession The Java session in the dual mode.
     * @param javaDebuggerSession The Java debugger session in the dual mode.
     * @param nativeProcess The native process in the dual mode.
     */
    public DualJavaDebugProcess(
        XDebugSession javaSession,
        DebuggerSession javaDebuggerSession,
        DualNativeDebugProcess nativeProcess) {
        super(javaSession, javaDebuggerSession);
        this.nativeProcess = nativeProcess;
        this.project = javaSession.getProject();
        // Add a breakpoint debugging listener.
        javaSession.addSessionListener(new XDebugSessionListener() {
            @Override
            public void sessionPaused() {
                // Captured before evaluating, so the evaluation context and the later line scan
                // refer to the same place.
                sourcePosition = getSession().getCurrentPosition();
                MyEvaluationCallback myEvaluationCallback = new MyEvaluationCallback();
                // A new future replaces the old one each time, so a step into always waits on the
                // thread id of the latest pause or frame.
                threadIdFuture = myEvaluationCallback.getResultTidFuture();
                XDebuggerEvaluator evaluator = getEvaluator();
                if (evaluator != null) {
                    // The evaluation runs in the debuggee and reports back asynchronously through
                    // the callback.
                    evaluator.evaluate("ohos.os.ProcessManager.getTid()", myEvaluationCallback, sourcePosition);
                } else {
                    // If no evaluator exists the future fails at once, so a later step into still proceeds.
                    myEvaluationCallback.errorOccurred("No evaluator available");
                }
            }

            @Override
            public void stackFrameChanged() {
                // Switching frames repeats the pause handling, so the position and thread id
                // follow the selected frame.
                sourcePosition = getSession().getCurrentPosition();
                MyEvaluationCallback myEvaluationCallback = new MyEvaluationCallback();
                threadIdFuture = myEvaluationCallback.getResultTidFuture();
                XDebuggerEvaluator evaluator = getEvaluator();
                if (evaluator != null) {
                    evaluator.evaluate("ohos.os.ProcessManager.getTid()", myEvaluationCallback, sourcePosition);
                } else {
                    myEvaluationCallback.errorOccurred("No evaluator available");
                }
            }
        });
        // Associate the Java debugger process with this XDebugProcess.
        javaDebuggerSession.getProcess().setXDebugProcess(this);
        // Pass the Java session to the native debug process.
        nativeProcess.setJavaSession(javaSession);
    }

    @Override
    public void startStepInto(@Nullable XSuspendContext context) {
        // With no pause seen yet there is no line to scan and no thread id to filter by, so the
        // step is refused and only logged.
        if (Objects.isNull(sourcePosition) || Objects.isNull(threadIdFuture)) {
            LOG.error("Current paused source position or thread id is null.");
            return;
        }
        commandsAllowed = false;
        // Wait for the async tid to be obtained, and then set the breakpoint in the native.
        threadIdFuture.addListener(() -> {
            try {
                int myCurrentThreadId = threadIdFuture.get();
                setupDualNativeBreakpoints(myCurrentThreadId);
            } catch (InterruptedException | ExecutionException e) {
                // A failed thread id only skips the native breakpoints; the Java step still runs.
                LOG.error("Error occurred when registering the breakpoint in dual mode: " + e.getMessage());
            } finally {
                try {
                    // The Java step always follows, and the nested finally restores
                    // commandsAllowed even if the step itself throws.
                    super.startStepInto(context);
                } finally {
                    commandsAllowed = true;
                }
            }
        }, runnable -> ApplicationManager.getApplication().invokeLater(runnable));
    }

    @Override
    public void startStepOver(@Nullable XSuspendContext context) {
        // Removes native breakpoints left by an earlier step into before stepping over; the resume
        // and other step overrides below do the same.
        nativeProcess.clearDualBreakpoints();
        super.startStepOver(context);
    }

    @Override
    public void startStepOut(@Nullable XSuspendContext context) {
        nativeProcess.clearDualBreakpoints();
        super.startStepOut(context);
    }

    @Override
    public void startForceStepInto(@Nullable XSuspendContext context) {
        nativeProcess.clearDualBreakpoints();
        super.startForceStepInto(context);
    }

    @Override
    public void resume(@Nullable XSuspendContext context) {
        nativeProcess.clearDualBreakpoints();
        super.resume(context);
    }

    @Override
    public void runToPosition(@NotNull XSourcePosition position, @Nullable XSuspendContext context) {
        nativeProcess.clearDualBreakpoints();
        super.runToPosition(position, context);
    }

    @Override
    public void stop() {
        super.stop();
        // Stopping the Java side also stops the paired native session.
        nativeProcess.getSession().stop();
    }

    // Add a breakpoint in the native side of dual debugger.
    private void setupDualNativeBreakpoints(int myCurThreadId) {
        // One breakpoint per native call found on the paused line, each limited to the given
        // thread id.
        List<String> nativeMethodNames = getCurrentNativeMethodNames();
        for (String nativeMethodName : nativeMethodNames) {
            nativeProcess.addNativeBreakpoint(nativeMethodName, myCurThreadId);
        }
    }

    private List<String> getCurrentNativeMethodNames() {
        // The chain yields null at any missing link: no document, no PSI file, or no element at
        // the offset.
        Document document = FileDocumentManager.getInstance().getDocument(sourcePosition.getFile());
        PsiElement referencedElement = Optional.ofNullable(document)
            .map(doc -> PsiDocumentManager.getInstance(project).getPsiFile(doc))
            .map(psiFile -> DebuggerUtilsEx.findElementAt(psiFile, sourcePosition.getOffset()))
            .map(psiElement -> {
                PsiElement prevParent = psiElement;
                PsiElement parent;
                // Climbs while the parent starts at or after the paused offset, ending at the
                // outermost element that begins there, for example a whole statement rather than
                // its first token.
                while ((parent = prevParent.getParent()) != null && parent.getTextOffset() >= sourcePosition.getOffset()) {
                    prevParent = parent;
                }
                return prevParent;
            })
            .orElse(null);
        if (referencedElement == null) {
            return Lists.newArrayList();
        }
        // The scan covers the whole paused line, from its start offset to its end offset.
        TextRange expressionRange = new TextRange(
            document.getLineStartOffset(sourcePosition.getLine()),
            document.getLineEndOffset(sourcePosition.getLine()));
        List<String> nativeMethodList = Lists.newArrayList();
        JavaRecursiveElementVisitor visitor = new MyJavaRecursiveElementVisitor(nativeMethodList, expressionRange);
        referencedElement.accept(visitor);
        // Siblings after that element are visited while they still overlap the line, so a line
        // holding several statements is covered.
        for (PsiElement sibling = referencedElement.getNextSibling();
             sibling != null && expressionRange.intersects(sibling.getTextRange());
             sibling = sibling.getNextSibling()) {
            sibling.accept(visitor);
        }
        return nativeMethodList;
    }

    /**
     * Checks whether commands can be performed; false while a step into is waiting for the thread id.
     *
     * @return boolean
     */
    public boolean checkCanPerformCommands() {
        return commandsAllowed;
    }

    private static class MyJavaRecursiveElementVisitor extends JavaRecursiveElementVisitor {
        private List<String> nativeMethodNames;
        private TextRange expressionRange;

        public MyJavaRecursiveElementVisitor(List<String> nativeMethodNames, TextRange expressionRange) {
            this.nativeMethodNames = nativeMethodNames;
            this.expressionRange = expressionRange;
        }

        @Override
        public void visitStatement(PsiStatement statement) {
            // Statements outside the paused line are skipped entirely, including the calls nested
            // in them.
            if (expressionRange.intersects(statement.getTextRange())) {
                super.visitStatement(statement);
            }
        }

        @Override
        public void visitCallExpression(PsiCallExpression callExpression) {
            // Children are visited first, so nested calls in the arguments are collected before
            // the outer call.
            super.visitCallExpression(callExpression);
            PsiMethod resolvedMethod = callExpression.resolveMethod();
            if (resolvedMethod != null) {
                PsiModifierList psiModifierList = resolvedMethod.getModifierList();
                // Only methods declared with the native keyword count; calls that do not resolve
                // are ignored.
                if (psiModifierList.hasExplicitModifier("native")) {
                    // Example: a native method named sum becomes the pattern ^Java_.*sum$, which
                    // matches JNI function names that start with Java_ and end with sum.
                    nativeMethodNames.add("^Java_.*" + resolvedMethod.getName() + "$");
                }
            }
        }
    }

    private static class MyEvaluationCallback implements XDebuggerEvaluator.XEvaluationCallback {
        /**
         * Completed by either evaluated or errorOccurred, whichever the evaluator calls.
         */
        private SettableFuture<Integer> resultTidFuture = SettableFuture.create();

        private MyEvaluationCallback() {
            super();
        }

        public SettableFuture<Integer> getResultTidFuture() {
            return resultTidFuture;
        }

        @Override
        public void evaluated(@NotNull XValue xValue) {
            if (xValue == null) {
                return;
            } else if (xValue instanceof JavaValue) {
                JavaValue javaValue = (JavaValue) xValue;
                // The descriptor's value text is parsed with Integer.valueOf, so a value shown as
                // 1234 yields the thread id 1234.
                resultTidFuture.set(Integer.valueOf(javaValue.getDescriptor().getValue().toString()));
            } else {
                // Any other value type fails the future, which startStepInto logs before stepping
                // anyway.
                resultTidFuture.setException(new EvaluateException("Not a Java value type: " + xValue.toString()));
            }
        }

        @Override
        public void errorOccurred(@NotNull String s) {
            // Failing the future still wakes the waiting listener in startStepInto.
            resultTidFuture.setException(new EvaluateException("Evaluation error: " + s));
        }
    }
}
