// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run.editor); no registry serves it.
package com.android.tools.idea.run.editor;

import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.WriteExternalException;
import org.jdom.Element;

import java.util.HashMap;
import java.util.Map;

/** Which debugger a run configuration uses, and each debugger's settings. */
public class AndroidDebuggerContext implements JDOMExternalizable {
    private String myDebuggerType;
    private final Map<String, AndroidDebuggerState> myStates = new HashMap<>();

    public AndroidDebuggerContext(String defaultDebuggerType) {
        myDebuggerType = defaultDebuggerType;
    }

    public String getDebuggerType() {
        return myDebuggerType;
    }

    public void setDebuggerType(String debuggerType) {
        myDebuggerType = debuggerType;
    }

    /** The registered debugger of the chosen type, or null. */
    public AndroidDebugger getAndroidDebugger() {
        for (AndroidDebugger<?> debugger : AndroidDebugger.EP_NAME.getExtensions()) {
            if (debugger.getId().equals(myDebuggerType)) {
                return debugger;
            }
        }
        return null;
    }

    /** The settings of the chosen debugger, made on first use. */
    public AndroidDebuggerState getAndroidDebuggerState() {
        AndroidDebugger<?> debugger = getAndroidDebugger();
        return debugger == null ? null : myStates.computeIfAbsent(myDebuggerType, k -> debugger.createState());
    }

    @Override
    public void readExternal(Element element) throws InvalidDataException {
        String type = element.getAttributeValue("DEBUGGER_TYPE");
        if (type != null) {
            myDebuggerType = type;
        }
        for (AndroidDebugger<?> debugger : AndroidDebugger.EP_NAME.getExtensions()) {
            Element state = element.getChild(debugger.getId());
            if (state != null) {
                myStates.computeIfAbsent(debugger.getId(), k -> debugger.createState()).readExternal(state);
            }
        }
    }

    @Override
    public void writeExternal(Element element) throws WriteExternalException {
        if (myDebuggerType != null) {
            element.setAttribute("DEBUGGER_TYPE", myDebuggerType);
        }
        for (Map.Entry<String, AndroidDebuggerState> entry : myStates.entrySet()) {
            Element state = new Element(entry.getKey());
            entry.getValue().writeExternal(state);
            element.addContent(state);
        }
    }
}
