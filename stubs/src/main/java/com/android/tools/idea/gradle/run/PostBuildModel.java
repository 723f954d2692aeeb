// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.run); no registry serves it.
package com.android.tools.idea.gradle.run;

/** The output models of the last build, for a launch to read. */
public class PostBuildModel {
    private final OutputBuildAction.PostBuildProjectModels myModels;

    public PostBuildModel(OutputBuildAction.PostBuildProjectModels models) {
        myModels = models;
    }

    public Object findModel(String gradlePath) {
        return myModels.get(gradlePath);
    }
}
