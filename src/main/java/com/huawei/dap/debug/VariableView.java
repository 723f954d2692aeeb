/*
 * Shows one debug-protocol variable or evaluation result as a node in the debugger tree. The
 * constructor maps the server's type string to a ValueType, which picks both the icon and the
 * presentation style. Object, function and array values with a nonzero variables reference can be
 * expanded. The first expansion requests all children once and shows up to 100, keeping the full
 * reply so that each later request for more children from the tree takes the next 100 without
 * asking the server again.
 */
package com.huawei.dap.debug;

import com.intellij.icons.AllIcons;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XNamedValue;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import com.intellij.xdebugger.frame.presentation.XKeywordValuePresentation;
import com.intellij.xdebugger.frame.presentation.XNumericValuePresentation;
import com.intellij.xdebugger.frame.presentation.XStringValuePresentation;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.Icon;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.lsp4j.debug.Variable;
import org.eclipse.lsp4j.debug.VariablesArguments;
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.debugger.ObjectValuePresentation;
import org.jetbrains.debugger.values.ValueType;

public class VariableView extends XNamedValue {
    /**
     * Server handle for this variable's children; zero means there is nothing to fetch.
     */
    private int myVariableReference;
    private String myValue;
    private String myRawType;
    private ValueType myType;
    private final Icon myIcon;
    private IDebugProtocolServer myRemoteServer;
    /**
     * Full child list kept after the first fetch when it holds more than 100 entries; null means
     * the next computeChildren call queries the server.
     */
    private List<Variable> remainingChildren = null;
    /**
     * Index of the first child not yet shown, advanced in steps of 100.
     */
    private int remainingChildrenOffset = 0;

    public VariableView(String name, String value, String type, int reference, IDebugProtocolServer remote) {
        super(name);
        this.myRawType = type;
        this.myValue = value;
        this.myVariableReference = reference;
        this.myRemoteServer = remote;

        this.myType = parseType(myRawType);
        this.myIcon = getIcon(this.myType);
    }

    @Override
    public void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place) {
        // Children are offered only for object-like types that also have a reference, so a string
        // with a nonzero reference still stays a leaf.
        boolean hasChildren = myType.isObjectType() && (myVariableReference != 0);

        if (node == null) return;
        switch (myType) {
            case OBJECT:
            case FUNCTION:
            case ARRAY:
                node.setPresentation(myIcon, new ObjectValuePresentation(myValue), hasChildren);
                break;
            case BOOLEAN:
                // booleans are shown as keywords
                node.setPresentation(myIcon, new XKeywordValuePresentation(myValue), hasChildren);
                break;
            case NUMBER:
            case BIGINT:
                // Numbers and big integers share one presentation that styles NaN and Infinity as
                // keywords.
                node.setPresentation(myIcon, createNumberPresentation(myValue), hasChildren);
                break;
            case STRING:
                node.setPresentation(myIcon, new XStringValuePresentation(myValue), hasChildren);
                break;
            default:
                node.setPresentation(myIcon, null, myValue, hasChildren);
        }
    }

    private XValuePresentation createNumberPresentation(String value) {
        // NaN and Infinity are shown as keywords, other values as numbers.
        return (value.equals("NaN") || value.equals("Infinity")) ?
                new XKeywordValuePresentation(value) : new XNumericValuePresentation(value);
    }

    @Override
    public void computeChildren(@NotNull XCompositeNode node) {
        if (node == null) return;
        // The server's order is kept because the tree is told not to re-sort children.
        node.setAlreadySorted(true);
        if (this.myType.isObjectType() && this.myVariableReference != 0) {

            List<Variable> remainingChildren = this.remainingChildren;
            if (remainingChildren != null) {
                // Example: with 250 children, the first fetch showed 0 to 99 and set the offset to
                // 100, this call shows 100 to 199, and the next shows 200 to 249 with isLast true.
                int to = Math.min(remainingChildrenOffset + 100, remainingChildren.size());

                boolean isLast = to == remainingChildren.size();
                XValueChildrenList childrenList = createChildrenList(remainingChildren, remainingChildrenOffset, to);
                node.addChildren(childrenList, isLast);

                if (!isLast) {
                    // Reports how many children are still hidden, so the tree offers to load more
                    // by calling computeChildren again.
                    node.tooManyChildren(remainingChildren.size() - to);
                    remainingChildrenOffset += 100;
                }
            } else {
                VariablesArguments variablesArgs = new VariablesArguments();
                variablesArgs.setVariablesReference(this.myVariableReference);
                // Only the first expansion reaches the server, and the fields below are written
                // from the thread that completes the future.
                myRemoteServer.variables(variablesArgs).thenAccept(variablesResponse -> {
                    Variable[] vars = variablesResponse.getVariables();
                    if (vars == null) {
                        node.addChildren(XValueChildrenList.EMPTY, true);
                        return;
                    }
                    int count = vars.length;
                    // Example: 40 variables give one final batch of 40, while 150 show 100, report
                    // 50 hidden and keep the list for paging.
                    int initialEnd = Math.min(100, count);
                    boolean initialIsLast = initialEnd == count;

                    List<Variable> variables = Arrays.asList(vars);

                    XValueChildrenList initialChildrenList = createChildrenList(variables, 0, initialEnd);
                    node.addChildren(initialChildrenList, initialIsLast);
                    if (initialIsLast) {
                        this.remainingChildren = null;
                    } else {
                        node.tooManyChildren(count - initialEnd);
                        this.remainingChildren = variables;
                        this.remainingChildrenOffset = 100;
                    }
                }).exceptionally(throwable -> {
                    node.setErrorMessage(String.valueOf(throwable.getMessage()));
                    return null;
                });
            }
        } else {
            node.addChildren(XValueChildrenList.EMPTY, true);
        }
    }

    private XValueChildrenList createChildrenList(List<Variable> variables, int from, int to) {
        // An out-of-range slice yields an empty list instead of throwing.
        if (to < from || to > variables.size()) {
            return XValueChildrenList.EMPTY;
        }
        XValueChildrenList list = new XValueChildrenList(to - from);
        for (int i = from; i < to; i++) {
            Variable v = variables.get(i);
            list.add(new VariableView(v.getName(), v.getValue(), v.getType(), v.getVariablesReference(), myRemoteServer));
        }
        return list;
    }

    /**
     * Node and object types share the value icon, while every type not listed, including
     * undefined, uses the primitive icon.
     */
    private Icon getIcon(ValueType type) {
        switch (type) {
            case NODE:
            case OBJECT:
                return AllIcons.Debugger.Value;
            case FUNCTION:
                return AllIcons.Nodes.Function;
            case ARRAY:
                return AllIcons.Debugger.Db_array;
        }
        return AllIcons.Debugger.Db_primitive;
    }

    private ValueType parseType(String t) {
        if (StringUtils.isBlank(t)) {
            return ValueType.UNDEFINED;
        }
        // Matching ignores case under a fixed English locale, so "Integer" maps to NUMBER whatever
        // the default locale. Blank or unknown names become UNDEFINED, which shows as plain text
        // with no children.
        switch (t.toLowerCase(Locale.ENGLISH)) {
            case "integer":
                return ValueType.NUMBER;
            case "float":
                return ValueType.NUMBER;
            case "double":
                return ValueType.NUMBER;
            case "string":
                return ValueType.STRING;
            case "boolean":
                return ValueType.BOOLEAN;
            case "object":
                return ValueType.OBJECT;
            case "function":
                return ValueType.FUNCTION;
            case "undefined":
                return ValueType.UNDEFINED;
            case "array":
                return ValueType.ARRAY;
        }
        return ValueType.UNDEFINED;
    }
}
