// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run); no registry serves it.
package com.android.tools.idea.run;

/** Prints launch messages to a run console. */
public interface ConsolePrinter {
    void stdout(String message);

    void stderr(String message);
}
