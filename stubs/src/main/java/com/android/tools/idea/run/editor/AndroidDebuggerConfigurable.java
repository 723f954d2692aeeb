// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run.editor); no registry serves it.
package com.android.tools.idea.run.editor;

import javax.swing.JComponent;

/** The settings form of a debugger. */
public abstract class AndroidDebuggerConfigurable<S extends AndroidDebuggerState> {
    public JComponent getComponent() {
        return null;
    }

    public void resetFrom(S state) {
    }

    public void applyTo(S state) {
    }
}
