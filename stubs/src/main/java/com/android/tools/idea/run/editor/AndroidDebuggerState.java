// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run.editor); no registry serves it.
package com.android.tools.idea.run.editor;

import com.android.tools.idea.run.ValidationError;
import com.intellij.execution.Executor;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.WriteExternalException;
import org.jdom.Element;
import org.jetbrains.android.facet.AndroidFacet;

import java.util.ArrayList;
import java.util.List;

/** The settings of a debugger in a run configuration. */
public class AndroidDebuggerState implements JDOMExternalizable {
    public List<ValidationError> validate(AndroidFacet facet, Executor executor) {
        return new ArrayList<>();
    }

    @Override
    public void readExternal(Element element) throws InvalidDataException {
    }

    @Override
    public void writeExternal(Element element) throws WriteExternalException {
    }
}
