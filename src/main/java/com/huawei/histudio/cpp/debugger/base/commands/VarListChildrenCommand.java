/*
 * Fetches the children of an LLDB variable object and builds value nodes for one window of them,
 * linked to the parent node. getCommandText sends -var-list-children --all-values for the object.
 * doProcessResponse records the reported child count, then turns each child in a window of up to
 * 38 entries ending just before childrenNum into a node. The nodes are stored in a list that
 * callers read through getMyValueList and getTotalChildrenNum.
 */
package com.huawei.histudio.cpp.debugger.base.commands;

import com.huawei.histudio.cpp.debugger.base.LldbDebugContext;
import com.huawei.histudio.cpp.debugger.exceptions.MalformedResponseException;
import com.huawei.histudio.cpp.debugger.frame.LldbStackFrame;
import com.huawei.histudio.cpp.debugger.frame.LldbValueNode;
import com.intellij.util.PlatformIcons;
import com.intellij.xdebugger.frame.XValueChildrenList;

import org.apache.commons.lang3.math.NumberUtils;
import org.eclipse.cdt.dsf.mi.service.command.output.MIList;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIResult;
import org.eclipse.cdt.dsf.mi.service.command.output.MIResultRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MITuple;
import org.eclipse.cdt.dsf.mi.service.command.output.MIValue;
import org.jetbrains.annotations.NotNull;

/**
 * List the children of a variable object in LLDB
 */
public class VarListChildrenCommand extends LldbCommand{
    private String variableName;
    private XValueChildrenList valueList;
    private LldbStackFrame frame;
    /**
     * Exclusive upper bound of the window of children to build. The window starts 38 entries
     * lower.
     */
    private int childrenNum;
    private LldbValueNode parentNode;

    public VarListChildrenCommand(LldbStackFrame frame, String varName, int childrenNum, LldbValueNode parentNode){
        this.frame = frame;
        this.variableName = varName;
        // Starts empty, so getMyValueList never returns null even before a response is handled.
        this.valueList = new XValueChildrenList();
        this.childrenNum = childrenNum;
        this.parentNode = parentNode;
    }

    @Override
    protected String getCommandText() {
        return "-var-list-children --all-values " + variableName;
    }

    public XValueChildrenList getMyValueList(){
        return valueList;
    }

    /**
     * Parsed from numchild before the children are read, so it holds the full count even when only
     * a window is built.
     */
    private int totalChildrenNum = 0;
    public int getTotalChildrenNum(){
        return totalChildrenNum;
    }

    @Override
    protected final void doProcessResponse(@NotNull LldbDebugContext context, @NotNull MIOutput output) throws MalformedResponseException{

        final MIResultRecord resultRecord = output.getMIResultRecord();
        // With no result record the list is reset to empty and the total is left unchanged.
        if(resultRecord == null){
            this.valueList = new XValueChildrenList();
            return;
        }

        MIValue numChildrenVar = resultRecord.getField("numchild");
        // A missing or non-numeric numchild counts as 0 through NumberUtils.toInt.
        totalChildrenNum = (numChildrenVar == null ? 0 : NumberUtils.toInt(numChildrenVar.toString()));
        final MIValue childrenList = resultRecord.getField("children");
        // No children, or no children field, gives an empty list rather than an exception.
        if(totalChildrenNum == 0 || childrenList == null){
            valueList = new XValueChildrenList();
            return;
        }

        // Check that the children node of the response is a MIList.
        if(!(childrenList instanceof MIList)){
            throw new MalformedResponseException("ThreadInfoCommand: threads node is not MIList", childrenList.toString());
        }

        // Filled locally and stored in the field only at the end, so an exception partway leaves
        // the field as it was.
        XValueChildrenList valueList = new XValueChildrenList();
        final MIResult[] miChildren = ((MIList)childrenList).getMIResults();
        if(miChildren != null){
            // The window runs from childrenNum - 38 up to childrenNum - 1 and is cut at the
            // array's end. childrenNum 76 covers 38 to 75, and with 50 children only 38 to 49.
            for(int i = childrenNum -38;(i<miChildren.length && i<childrenNum); i++){
                final MIValue miChild = miChildren[i].getMIValue();
                if(!(miChild instanceof MITuple)){
                    throw new MalformedResponseException("ThreadInfoCommand: threads info is not MITuple", miChild.toString());
                }
                final MITuple miChildInfo = (MITuple)miChild;
                final String childName = miChildInfo.getField("name").toString();
                final String childExp = miChildInfo.getField("exp").toString();
                String childType = miChildInfo.getField("type").toString();
                if(childType.contains("<")){
                    childType = simplifyGenericType(childType);
                }
                String childValue = miChildInfo.getField("value").toString();

                // Worked out before the value is blanked, so a "{...}" value still marks the child
                // as expandable.
                boolean expanded = isExpandable(childType, childValue);

                //clear the value of aggregate and array types
                if(childValue.contains("{") || childType.contains("[")){
                    childValue = "";
                }

                //skip children whose name contains '$' and whose expression is empty
                if (childName.contains("$") && "".equals(childExp)) {
                    continue;
                }

                // Nodes are keyed by expression. The child's object name is kept for later
                // commands on it, the parent node is linked, and the node is built with its last
                // flag set to true.
                valueList.add(childExp, new LldbValueNode(
                        childExp,  //name
                        childType,  //type
                        childValue, //value
                        childName,
                        expanded,
                        PlatformIcons.PARAMETER_ICON,
                        this.frame,
                        context,
                        false,
                        this.parentNode,
                        false,
                        true));
            }
        }
        // Replaces the field only after every child in the window is built.
        this.valueList = valueList;
    }
}
