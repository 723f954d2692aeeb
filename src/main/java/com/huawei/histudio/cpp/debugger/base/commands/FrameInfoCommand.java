/*
 * Fetches the current frame's variables with lldb's frame variable command and fills an IDE tree
 * node with them. The reply text is cut from the first mention of the frame's file name and split
 * into one chunk per variable. Those chunks are filtered to the ones declared at or before the
 * stopped line and parsed into name, type and value. Nodes live in LldbValueNodeHelper's shared
 * map keyed by name, so a later stop updates existing nodes in place, and a method change clears
 * that map first.
 */
package com.huawei.histudio.cpp.debugger.base.commands;

import com.huawei.histudio.cpp.debugger.base.LldbDebugContext;
import com.huawei.histudio.cpp.debugger.exceptions.MalformedResponseException;
import com.huawei.histudio.cpp.debugger.frame.LldbStackFrame;
import com.huawei.histudio.cpp.debugger.frame.LldbValueNode;
import com.huawei.histudio.cpp.debugger.utils.LldbValueNodeHelper;
import com.intellij.util.PlatformIcons;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XValueChildrenList;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIResultRecord;
import org.jetbrains.annotations.NotNull;

/**
 * Update Frame Info command
 */
public class FrameInfoCommand extends LldbCommand {
    /**
     * Finds the first colon-delimited number in a chunk, such as 12 in "main.cpp:12:", and treats
     * it as the declaration line.
     */
    private static final Pattern linePattern = Pattern.compile(":(\\d++):");
    /**
     * Splits on escaped text as it appears in the reply. That is whitespace followed by a literal
     * backslash-n, or two literal backslash-n sequences in a row.
     */
    private static String variableSeparator = "(?:\\s\\\\n|\\\\n\\\\n)";

    @NotNull
    private LldbStackFrame frame;
    @NotNull
    private XCompositeNode node;
    private boolean methodChanged;
    private boolean staticVarsShown;

    /**
     * Update Frame Info
     *
     * @param frame           LldbFrame
     * @param xCompositeNode  XCompositeNode
     * @param isMethodChange  boolean
     * @param isStaticVarShow boolean
     */
    public FrameInfoCommand(@NotNull LldbStackFrame frame, @NotNull XCompositeNode xCompositeNode,
        boolean isMethodChange, boolean isStaticVarShow) {
        this.frame = frame;
        this.node = xCompositeNode;
        this.methodChanged = isMethodChange;
        this.staticVarsShown = isStaticVarShow;
    }

    @Override
    protected String getCommandText() {
        // --show-global adds globals. --show-declaration puts file:line into each entry, and the
        // line filter below relies on it.
        if (staticVarsShown) {
            return "frame variable --object-description --show-global --show-declaration";
        }
        return "frame variable --object-description --show-declaration";
    }

    @Override
    protected final void doProcessResponse(@NotNull LldbDebugContext context, @NotNull MIOutput output)
        throws MalformedResponseException {
        // The map is cleared before parsing so that nodes from the previous method are not updated
        // in place under a reused name.
        if (this.methodChanged) {
            LldbValueNodeHelper.getLldbValueNodeMap().clear();
        }
        MIResultRecord result = output.getMIResultRecord();
        if (!isDone(output)) {
            throw new MalformedResponseException("FrameInfoCommand: command didn't return 'done' ", result.toString());
        }

        if (frame != null && frame.getMyFile() != null) {
            String currentFile = frame.getMyFile().getName();
            // If the file name is absent there is nothing to parse, so the node is closed with an
            // empty list.
            if (!output.toString().contains(currentFile)) {
                XValueChildrenList xValueChildrenList = new XValueChildrenList();
                this.node.addChildren(xValueChildrenList, true);
                return;
            }

            // Keeps the text from the first mention of the file name and drops everything after
            // the last literal backslash-n.
            String data = output.toString().substring(output.toString().indexOf(currentFile));
            String value = StringUtils.substringBeforeLast(data, "\\n");

            addVariableChildren(value, context);

        } else {
            XValueChildrenList xValueChildrenList = new XValueChildrenList();
            this.node.addChildren(xValueChildrenList, true);
        }
    }

    private void addVariableChildren(String data, LldbDebugContext context) {
        List<String> varsName = new ArrayList<>();
        boolean invalidVar = false;

        if (frame.getMyFile() != null) {
            // The first two characters are dropped before the text is split into per-variable
            // chunks.
            String[] variableArr = data.substring(2).split(variableSeparator);
            int line = frame.getMyLine();

            for (String variable : variableArr) {
                if (variable.trim().equals("")) {
                    continue;
                }
                // A chunk without a line number keeps 0, so it always passes the filter below.
                int curLine = 0;
                final Matcher matcher = linePattern.matcher(variable);
                if (matcher.find()) {
                    curLine = Integer.parseInt(matcher.group(1));
                }

                // Skip variables declared after the current line
                if (curLine > line) {
                    continue;
                }

                // For a chunk like "main.cpp:10: (int) count = 5" this gives name "count", type
                // "int" and value "5". The type is the text inside the first parentheses, and the
                // name sits between the first ')' and the first '='.
                String name = StringUtils.substringBefore(StringUtils.substringAfter(variable, ")"), "=").trim();
                String type = StringUtils.substringBefore(StringUtils.substringAfter(variable, "("), ")").trim();
                String value = StringUtils.substringAfter(variable, "=").trim();

                // Chunks with no parenthesized type are skipped and never listed.
                if (type.isEmpty()) {
                    continue;
                }
                if (!LldbValueNodeHelper.getLldbValueNodeMap().containsKey(name)) {
                    String id = UUID.randomUUID().toString().replaceAll("-", "");
                    // Computed on the full type, before any generic arguments are shortened.
                    boolean isLeaf = isExpandable(type, value);
                    if (type.contains("<")) {
                        type = simplifyGenericType(type);
                    }
                    LldbValueNode lldbValueNode = new LldbValueNode(name, type, value, id, isLeaf,
                        PlatformIcons.PARAMETER_ICON, this.frame, context, true, null, true, false);

                    LldbValueNodeHelper.getLldbValueNodeMap().put(name, lldbValueNode);
                } else {
                    // The existing node keeps its id and identity. Only its value changes, and
                    // paging restarts at page 1.
                    LldbValueNodeHelper.getLldbValueNodeMap().get(name).setValue(value);
                    LldbValueNodeHelper.getLldbValueNodeMap().get(name).setPageCount(1);
                }
                varsName.add(name);
                // Set once any variable is listed, which suppresses the empty fallback below.
                invalidVar = true;
            }

            ConcurrentHashMap<String, LldbValueNode> lldbValueNodeMap = LldbValueNodeHelper.getLldbValueNodeMap();

            XValueChildrenList xValueChildrenList = new XValueChildrenList();

            for (String v : varsName) {
                xValueChildrenList.add(v, lldbValueNodeMap.get(v));
            }

            this.node.addChildren(xValueChildrenList, true);
        }

        // Reached when no variable passed the filters or the frame has no file.
        if (!invalidVar) {
            XValueChildrenList xValueChildrenList = new XValueChildrenList();
            this.node.addChildren(xValueChildrenList, true);
        }
    }
}
