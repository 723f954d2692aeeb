/*
 * Represents one scope of a stack frame as a collapsible group in the variables tree. Its children
 * load lazily: expanding the group sends a variables request with the scope's reference and wraps
 * each returned variable in a VariableView that shares the same server. Only the scope whose name
 * matches the localized local-scope label opens automatically.
 */
package com.huawei.dap.debug;

import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.frame.XValueGroup;

import org.apache.commons.lang.StringUtils;
import org.eclipse.lsp4j.debug.Variable;
import org.eclipse.lsp4j.debug.VariablesArguments;
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ScopeVariablesGroup extends XValueGroup {
    /**
     * Localized local-scope label, compared with the group's name to decide auto-expansion.
     */
    private static final String SCOPE_LOCAL = DAPDebuggerBundle.message("scope.local");
    private String myName;
    private int myVariableReference;
    private IDebugProtocolServer myRemoteServer;

    public ScopeVariablesGroup(String name, int reference, boolean expensive, IDebugProtocolServer remote) {
        super(name);
        myName = name;
        myVariableReference = reference;
        myRemoteServer = remote;
    }

    @Override
    public boolean isAutoExpand() {
        // The comparison ignores case, so "Local" and "local" both open automatically.
        if (StringUtils.equalsIgnoreCase(myName, SCOPE_LOCAL)) {
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public String getComment() {
        return super.getComment();
    }

    @Override
    public void computeChildren(@NotNull XCompositeNode node) {
        VariablesArguments variablesArgs = new VariablesArguments();
        variablesArgs.setVariablesReference(myVariableReference);
        myRemoteServer.variables(variablesArgs).thenAccept(variablesResponse -> {
            Variable[] vars = variablesResponse.getVariables();
            // A reply without a variables array still completes the node with an empty final list,
            // so the tree stops waiting.
            if (vars == null) {
                node.addChildren(XValueChildrenList.EMPTY, true);
                return;
            }
            XValueChildrenList list = new XValueChildrenList(vars.length);
            for (Variable v : vars) {
                list.add(new VariableView(v.getName(), v.getValue(), v.getType(), v.getVariablesReference(), myRemoteServer));
            }
            // All variables are added at once as the last batch, with no paging in groups of 100
            // as VariableView does.
            node.addChildren(list, true);
        }).exceptionally(throwable -> {
            node.setErrorMessage(StringUtils.defaultString(throwable.getMessage(), throwable.toString()));
            return null;
        });
    }
}
