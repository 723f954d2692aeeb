// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.project.model); no registry serves it.
package com.android.tools.idea.gradle.project.model;

import com.android.builder.model.NativeArtifact;

import java.util.ArrayList;
import java.util.Collection;

/** A variant of a native module, with its native artifacts. */
public class NdkVariant {
    private final String myName;
    private final Collection<NativeArtifact> myArtifacts = new ArrayList<>();

    public NdkVariant(String name) {
        myName = name;
    }

    public String getName() {
        return myName;
    }

    public void addArtifact(NativeArtifact artifact) {
        myArtifacts.add(artifact);
    }

    public Collection<NativeArtifact> getArtifacts() {
        return myArtifacts;
    }
}
