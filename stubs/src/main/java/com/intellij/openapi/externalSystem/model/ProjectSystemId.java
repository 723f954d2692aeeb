// Stand-in for the IntelliJ Platform's ProjectSystemId (com.intellij.openapi.externalSystem.model.ProjectSystemId),
// which Debian's 183 jars lack: the id of an external build system (for example GRADLE) and its readable name.
package com.intellij.openapi.externalSystem.model;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;

public class ProjectSystemId implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String myId;
    private final String myReadableName;

    public ProjectSystemId(@NotNull String id) {
        this(id, id);
    }

    public ProjectSystemId(@NotNull String id, @NotNull String readableName) {
        myId = id;
        myReadableName = readableName;
    }

    @NotNull
    public String getId() {
        return myId;
    }

    @NotNull
    public String getReadableName() {
        return myReadableName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ProjectSystemId && myId.equals(((ProjectSystemId) o).myId);
    }

    @Override
    public int hashCode() {
        return myId.hashCode();
    }

    @Override
    public String toString() {
        return myId;
    }
}
