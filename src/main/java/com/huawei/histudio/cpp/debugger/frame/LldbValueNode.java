/*
 * LldbValueNode is one variable in the IDE debugger tree, backed by an LLDB variable object that
 * it creates through the shared LldbDebugContext command queue the first time it is shown. When
 * variables are muted, the value is hidden and a Show link appears; clicking it presents a copy
 * that ignores the mute. Children are fetched in pages of 38, and pageCount tracks how many pages
 * the next request covers. Editing a value builds a path from this node up through its parents and
 * queues an assignment. Inline nodes use PSI and GotoDeclaration to find where the variable is
 * declared.
 */
package com.huawei.histudio.cpp.debugger.frame;

import com.huawei.histudio.cpp.debugger.base.LldbDebugContext;
import com.huawei.histudio.cpp.debugger.base.commands.VarCreateCommand;
import com.huawei.histudio.cpp.debugger.base.commands.VarListChildrenCommand;
import com.huawei.histudio.cpp.debugger.constant.MiscConstants;
import com.huawei.histudio.cpp.debugger.mute.CppMuteVariablesSettings;
import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.PlatformIcons;
import com.intellij.util.ThreeState;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XFullValueEvaluator;
import com.intellij.xdebugger.frame.XInlineDebuggerDataCallback;
import com.intellij.xdebugger.frame.XNavigatable;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.frame.XValueModifier;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import com.intellij.xdebugger.frame.presentation.XRegularValuePresentation;
import com.intellij.xdebugger.impl.ui.tree.nodes.HeadlessValueEvaluationCallback;
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl;

import java.util.Collection;
import java.util.UUID;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.wso2.lsp4intellij.contributors.navigation.GotoDeclaration;

public class LldbValueNode extends XValue {

    private static final Logger logger = Logger.getInstance(LldbValueNode.class);

    private final String name;

    private final String type;

    private final Icon icon;

    /**
     * Passed to every command this node queues, so LLDB works against this stack frame.
     */
    private final LldbStackFrame frame;

    private final LldbDebugContext debugContext;
    /**
     * Variable value
     */
    private String value;

    /**
     * Parent node
     */
    private LldbValueNode parent;

    /**
     * Is inline node
     */
    private final boolean inline;

    /**
     * LLDB variable name
     */
    private String varName;

    /**
     * Chooses between the generic value icon and the node's own icon. It also decides whether the
     * tree shows an expand arrow, and it is copied into the Show copy.
     */
    private boolean hasChildren;

    /**
     * New node
     */
    private boolean newNode;

    /**
     * From expression input
     */
    private boolean eval;

    /**
     * Number of 38-child pages the next computeChildren asks for. It grows while LLDB reports more
     * children and goes back to 1 once everything fits.
     */
    private int pageCount = 1;

    /**
     * LldbValueNode
     *
     * @param name variable name
     * @param type variable type
     * @param value variable value
     * @param varName variable name in LLDB
     * @param icon variable icon
     * @param frame LldbStackFrame
     * @param debugContext LldbDebugContext
     * @param inline inline or not
     * @param parent parent LldbValueNode
     * @param newNode is new node or not
     * @param eval eval or not
     */
    public LldbValueNode(String name, String type, String value, String varName, boolean hasChildren, Icon icon,
        LldbStackFrame frame, LldbDebugContext debugContext, boolean inline, LldbValueNode parent, boolean newNode,
        boolean eval) {
        this.name = name;
        this.value = value;
        this.varName = varName;
        this.hasChildren = hasChildren;
        this.frame = frame;
        this.icon = icon;
        this.type = type;
        this.debugContext = debugContext;
        this.inline = inline;
        this.parent = parent;
        this.newNode = newNode;
        this.eval = eval;
    }

    /**
     * LldbValueNode
     *
     * @param name variable name
     * @param value variable value
     * @param varName variable name in LLDB
     * @param icon variable icon
     * @param frame LldbStackFrame
     * @param debugContext LldbDebugContext
     */
    public LldbValueNode(String name, String type, String value, String varName, boolean hasChildren, Icon icon,
        LldbStackFrame frame, LldbDebugContext debugContext) {
        // Not inline, no parent and eval false, so muting applies. newNode is true, so the first
        // presentation creates the LLDB variable.
        this(name, type, value, varName, hasChildren, icon, frame, debugContext, false, null, true, false);
    }

    /**
     * getName
     *
     * @return variable name
     */
    public String getName() {
        return name;
    }

    /**
     * getParent
     *
     * @return parent LldbValueNode
     */
    public LldbValueNode getParent() {
        return parent;
    }

    /**
     * setValue
     *
     * @param value variable value
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * setPageCount
     *
     * @param pageCount pageCount
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Implementation of the superclass
     * {@link XValue#computePresentation(XValueNode, XValuePlace)}
     */
    @Override
    public void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place) {
        if (node == null) {
            return;
        }

        // The flag is cleared right after queueing, so later repaints of the same node do not
        // create the LLDB variable again.
        if (newNode) {
            VarCreateCommand vcc = new VarCreateCommand(frame, varName, name, value, true);
            debugContext.enqueueCommand(vcc);
            newNode = false;
        }

        // Mute
        if (!eval && CppMuteVariablesSettings.getInstance().isMuteVariables()) {
            // The value is shown as empty but the type is kept. The false flag removes the expand
            // arrow, and the Show evaluator is the only way to reveal the value. Nodes with eval
            // true, such as Show copies, skip this branch.
            XRegularValuePresentation presentation = new XRegularValuePresentation("", type);
            node.setFullValueEvaluator(getFullValueEvaluator());
            node.setPresentation(MiscConstants.VALUE_MUTED_ICON, presentation, false);
            return;
        }

        // Clear the value for the priority_queue
        if (name.startsWith("comp") && type.startsWith("std::__ndk1::priority_queue")) {
            // This writes to the value field, not just the display, so later presentations and
            // Show copies also see the empty value.
            value = "";
        }

        // A node with children always gets the generic debugger value icon. Only a leaf node uses
        // the icon it was built with.
        node.setPresentation(hasChildren ? AllIcons.Debugger.Value : icon, type, value, hasChildren);
    }

    /**
     * Set the value for when user click the Show button
     *
     * @return {@link XFullValueEvaluator}
     */
    private XFullValueEvaluator getFullValueEvaluator() {
        // Captured so the Show copy gets this node as its parent, which keeps the path built by
        // getVariableName through it correct.
        LldbValueNode curNode = this;
        return new XFullValueEvaluator("show") {
            @Override
            public void startEvaluation(
                    @NotNull XFullValueEvaluator.XFullValueEvaluationCallback callback) {
                // Only the headless callback exposes the tree node to redraw. With any other
                // callback, evaluated is never called.
                if (!(callback instanceof HeadlessValueEvaluationCallback)) {
                    return;
                }

                XValueNodeImpl valueNode = ((HeadlessValueEvaluationCallback) callback).getNode();
                // Clearing first removes the Show link before the copy writes its presentation
                // into the same node.
                valueNode.clearFullValueEvaluator();

                // The copy has eval true to bypass muting, newNode false so the LLDB variable is
                // not created a second time, and inline true so it can locate its declaration.
                LldbValueNode valueNodeForExpression =
                    new LldbValueNode(name, type, value, varName, hasChildren, PlatformIcons.PARAMETER_ICON, frame,
                        debugContext, true, curNode, false, true);

                // The copy's presentation is written straight into the existing tree node.
                // evaluated("") then only finishes the callback.
                valueNodeForExpression.computePresentation(valueNode, XValuePlace.TREE);
                callback.evaluated("");
            }
        }.setShowValuePopup(false);
    }

    /**
     * Compute Children
     *
     * @param xCompositeNode XCompositeNode
     */
    public void computeChildren(@NotNull XCompositeNode xCompositeNode) {
        // 38 children are shown per page
        int curChildrenNum = pageCount * 38;
        // The request size grows with pageCount. For example, pageCount 2 asks for 76 children.
        VarListChildrenCommand varListChildrenCommand = new VarListChildrenCommand(frame, varName, curChildrenNum, this);
        varListChildrenCommand.withFinishAction(() -> {
            XValueChildrenList childrenList = varListChildrenCommand.getMyValueList();
            xCompositeNode.addChildren(childrenList, true);

            int totalChildrenNum = varListChildrenCommand.getTotalChildrenNum();
            // Example: with 100 children in total and pageCount 2, 76 are requested.
            // tooManyChildren(24) is reported and pageCount becomes 3. The next request asks for
            // 114, which is at least 100, so pageCount resets to 1.
            if (curChildrenNum < totalChildrenNum) {
                xCompositeNode.tooManyChildren(totalChildrenNum - curChildrenNum);
                pageCount++;
            } else {
                pageCount = 1;
            }
        });
        // Queued only after the finish action is attached, so the action is in place before the
        // command can run.
        debugContext.enqueueCommand(varListChildrenCommand);
    }

    /**
     * Gets XValueModifier
     *
     * @return XValueModifier
     */
    public XValueModifier getModifier() {
        return new XValueModifier() {
            @Override
            public void setValue(
                    @NotNull XExpression xExpression, @NotNull XModificationCallback callback) {
                // The stored value takes the typed expression before LLDB confirms it, so the node
                // shows the new text even if the assignment fails.
                value = xExpression.getExpression();
                // A random UUID with its dashes removed gives a 32-character name that will not
                // clash with other temporary variables.
                String varTemName = UUID.randomUUID().toString().replaceAll("-", "");
                String ivName = getVariableName();
                VarCreateCommand vcc;
                // The expression has the form path=value, for example "s.x=5". The modification
                // callback fires only when the command's finish action runs.
                vcc = new VarCreateCommand(frame, varTemName, ivName + "=" + value, "", false);
                vcc.withFinishAction(callback::valueModified);
                debugContext.enqueueCommand(vcc);
            }

            // The path is built by joining the names of this node and its ancestors, root first,
            // with "." before a member. For example, a parent named "s" and a child named "x" give
            // "s.x", and an array "a" and its element "[1]" give "a[1]".
            private String getVariableName() {
                // The loop stops at the root node, whose parent is null.
                String variableName = name;
                LldbValueNode curNode = parent;
                while (curNode != null) {
                    variableName = curNode.getName() + (variableName.startsWith("[") ? "" : ".") + variableName;
                    curNode = curNode.getParent();
                }
                return variableName;
            }
        };
    }

    /**
     * Update DebuggerInlineInfo when inline or not
     *
     * @param xInlineDebuggerDataCallback XInlineDebuggerDataCallback
     * @return ThreeState
     */
    @Override
    public @NotNull ThreeState computeInlineDebuggerData(
            @NotNull XInlineDebuggerDataCallback xInlineDebuggerDataCallback) {
        // The callback receives a position only for inline nodes. YES is returned whether or not a
        // position was found.
        updateSourcePosition(xInlineDebuggerDataCallback::computed, true);

        return ThreeState.YES;
    }

    /**
     * Jump to the SourcePosition when inline or not
     *
     * @param xNavigatable XNavigatable
     */
    @Override
    public void computeSourcePosition(@NotNull XNavigatable xNavigatable) {
        updateSourcePosition(xNavigatable, true);
    }

    /**
     * Jump to the SourcePosition when inline or not
     *
     * @param xNavigatable XNavigatable
     * @param jumpToDefinition java.lang.Boolean
     */
    private void updateSourcePosition(@NotNull XNavigatable xNavigatable, boolean jumpToDefinition) {
        // Non-inline nodes leave the navigatable untouched, so no position is reported for them.
        if (!inline) {
            return;
        }

        // PSI is read inside a read action, as the platform requires for reading PSI.
        ApplicationManager.getApplication().runReadAction(() -> {
            XSourcePosition targetPosition = getVariableSourcePosition();
            xNavigatable.setSourcePosition(targetPosition);
        });
    }

    /**
     * Looks through the function around the current stop point for an identifier with this node's
     * name and resolves its declaration. It returns null when the file, element, declaration or a
     * suitable match cannot be found.
     */
    private XSourcePosition getVariableSourcePosition() {
        XDebugSession debugSession = debugContext.getDebugSession();
        XSourcePosition stackPosition = debugSession.getCurrentPosition();

        PsiManager psiManager = PsiManager.getInstance(debugSession.getProject());
        if (psiManager == null) {
            return null;
        }

        PsiFile psiFile = psiManager.findFile(stackPosition.getFile());
        if (psiFile == null) {
            return null;
        }

        // The PSI element at the offset where the debugger is stopped marks the function to
        // search.
        PsiElement psiElement = psiFile.findElementAt(stackPosition.getOffset());
        if (psiElement == null) {
            logger.info("Unable to parse the PSI tree.");
            return null;
        }

        // If the stop point is not inside a function definition, stackFunction is null.
        // PsiTreeUtil then finds no identifiers and the method returns null.
        CPPFunctionDefinition stackFunction =
                PsiTreeUtil.getParentOfType(psiElement, CPPFunctionDefinition.class);
        Collection<CPPIdentifier> variables = PsiTreeUtil.findChildrenOfType(stackFunction, CPPIdentifier.class);
        for (CPPIdentifier cppIdentifier : variables) {
            // Matching uses plain text equality, so every identifier with the same spelling,
            // including shadowed ones, is a candidate in source order.
            if (!cppIdentifier.getText().equals(name)) {
                continue;
            }

            GotoDeclaration gotoDeclaration = new GotoDeclaration();
            PsiElement targetPsiElement = gotoDeclaration.getDeclarationTarget(cppIdentifier);
            // A failed resolve ends the whole search instead of moving on to the next identifier.
            if (targetPsiElement == null) {
                logger.info("Unable to open clangd.");
                return null;
            }

            XDebuggerUtil debuggerUtil = XDebuggerUtil.getInstance();
            XSourcePosition targetPosition = debuggerUtil.createPositionByElement(targetPsiElement);
            // Declarations in another file are skipped. The check compares file names only, not
            // full paths.
            if (!targetPosition.getFile().getName().equals(stackPosition.getFile().getName())) {
                continue;
            }

            if (stackFunction != null && targetPosition.getOffset() >= stackFunction.getTextOffset()) {
                return targetPosition.getLine() < stackPosition.getLine() ? targetPosition : null;
            }
        }

        return null;
    }
}
