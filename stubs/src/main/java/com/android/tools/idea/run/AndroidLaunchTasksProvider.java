// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run); no registry serves it.
package com.android.tools.idea.run;

/** The launch tasks of an application run (the code names it only for its log). */
public final class AndroidLaunchTasksProvider {
    private AndroidLaunchTasksProvider() {
    }
}
