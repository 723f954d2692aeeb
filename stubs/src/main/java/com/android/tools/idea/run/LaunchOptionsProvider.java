// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run); no registry serves it.
package com.android.tools.idea.run;

import java.util.Map;

/** An executor that adds options to the launches it runs. */
public interface LaunchOptionsProvider {
    Map<String, Object> getLaunchOptions();
}
