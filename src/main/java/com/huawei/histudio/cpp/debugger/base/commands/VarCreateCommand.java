/*
 * Creates an LLDB variable object for an expression in the current frame and turns the reply into
 * a value node for the debugger tree. getCommandText sends -var-create under the caller's chosen
 * object name. doProcessResponse reads the type and value, blanks out aggregate values, shortens
 * template types and builds the node. Callers read the node, type and value afterwards through the
 * getters.
 */
package com.huawei.histudio.cpp.debugger.base.commands;

import com.huawei.histudio.cpp.debugger.base.LldbDebugContext;
import com.huawei.histudio.cpp.debugger.frame.LldbStackFrame;
import com.huawei.histudio.cpp.debugger.frame.LldbValueNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.PlatformIcons;

import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIResultRecord;
import org.jetbrains.annotations.NotNull;

/**
 * Create a variable object in LLDB and build its value node
 */
public class VarCreateCommand extends LldbCommand {
    private final static Logger LOG = Logger.getInstance(VarCreateCommand.class);

    /**
     * name is the expression evaluated, while variableName is the LLDB object name reused by later
     * commands such as listing children.
     */
    private LldbStackFrame frame;
    private String variableName;
    private String name;
    private String type;
    /**
     * Starts as the caller's value and is replaced by the response's value or by an error text.
     */
    private String value;
    private boolean expandable;
    private boolean inline;
    /**
     * Stays null when there is no result record or the record lacks a type or value.
     */
    private LldbValueNode valueNode;

	/**
	 * Passed as the last argument of every value node built here.
	 */
	private boolean isEval = false;

    public VarCreateCommand(LldbStackFrame frame, String varName, String name, String value, boolean isInline) {
        this.frame = frame;
        this.variableName = varName;
        this.name = name;
        this.value = value;
        this.inline = isInline;
    }

    public VarCreateCommand(LldbStackFrame frame, String varName, String name, String value, boolean isInline, boolean isEval) {
        this(frame, varName, name, value, false);
        this.isEval = true;
    }

    @Override
    protected String getCommandText() {
       // "*" asks for a floating variable object bound to the current frame, named by variableName
       // and evaluating name, sent as a C string so that spaces and quotes stay in the expression.
       return "-var-create " + variableName + " * \"" + name.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public LldbValueNode getLldbValueNode(){
        return valueNode;
    }

    public String getName(){
        return name;
    }

    public String getType(){
        return type;
    }

    public String getValue(){
        return value;
    }

    @Override
    protected final void doProcessResponse(@NotNull LldbDebugContext context, @NotNull MIOutput output) {
        final MIResultRecord resultRecord = output.getMIResultRecord();
        // With no result record, the node, type and value stay as they were.
        if(resultRecord == null){
            return;
        }
        // Any result text containing "error" gives a node that cannot be expanded. Its value reads
        // as an undeclared identifier and its type is empty.
        if (resultRecord.toString().contains("error")) {
            LOG.warn("command fail : " + output.toString());
            value = "error : use of undeclared identifier " + name;
            type = "";
            valueNode = new LldbValueNode(name, type, value, variableName, false,
                PlatformIcons.PARAMETER_ICON, frame, context, false, null, false, isEval);
            return;
        }

        // A reply with no type or no value is logged and leaves the node unset.
        if (!resultRecord.toString().contains("type") || !resultRecord.toString().contains("value")) {
            LOG.warn("command fail : " + output.toString());
            return;
        }
        type = resultRecord.getField("type").toString();
        value = resultRecord.getField("value").toString();

        //clear the value of aggregate and array types
        if(value.contains("{") || type.contains("[")){
            value = "";
        }

        //simplify template types
        if(type.contains("<")){
            type = simplifyGenericType(type);
        }

        // Worked out from the type and the value after the value may have been blanked.
        expandable = isExpandable(type, value);

        valueNode = new LldbValueNode(name, type, value, variableName, expandable,
            PlatformIcons.PARAMETER_ICON, frame, context, inline, null, false, isEval);
    }
}
