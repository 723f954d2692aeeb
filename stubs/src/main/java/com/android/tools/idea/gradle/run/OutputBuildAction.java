// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.run); no registry serves it.
package com.android.tools.idea.gradle.run;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Collects, after a build, the output models of the built projects. */
public class OutputBuildAction {
    /** The output models, per Gradle project path. */
    public static class PostBuildProjectModels implements Serializable {
        private final Map<String, Object> myModels = new HashMap<>();

        public void put(String gradlePath, Object model) {
            myModels.put(gradlePath, model);
        }

        public Object get(String gradlePath) {
            return myModels.get(gradlePath);
        }
    }
}
