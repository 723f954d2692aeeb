// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run.editor); no registry serves it.
package com.android.tools.idea.run.editor;

/** The settings of a deploy target kind. */
public class DeployTargetState {
}
