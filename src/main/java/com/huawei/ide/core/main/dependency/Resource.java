/*
 * Value object naming one dependency file by group, artifact, version and type. Equality and hash
 * use all four fields and handle nulls. Two resources that differ only in type are therefore
 * distinct, and instances can serve as map keys or set elements.
 */
package com.huawei.ide.core.main.dependency;

import java.util.Objects;

/**
 * A file a module needs: its Maven-style coordinates and type ({@code jar}, or the extension of a
 * resource file).
 */
public class Resource {
    private final String groupId;

    private final String artifactId;

    private final String version;

    private final String type;

    public Resource(String groupId, String artifactId, String version, String type) {
        this.groupId = groupId;
        this.artifactId = artifactId;
        this.version = version;
        this.type = type;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getArtifactId() {
        return artifactId;
    }

    public String getVersion() {
        return version;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Resource)) {
            return false;
        }
        Resource resource = (Resource) other;
        // Objects.equals treats two null fields as equal, so resources with the same missing
        // coordinates compare equal.
        return Objects.equals(groupId, resource.groupId) && Objects.equals(artifactId, resource.artifactId)
            && Objects.equals(version, resource.version) && Objects.equals(type, resource.type);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, keeping equal resources in the same hash bucket.
        return Objects.hash(groupId, artifactId, version, type);
    }

    @Override
    public String toString() {
        // Prints as group:artifact:version@type. For example, a jar with group g, artifact a and
        // version 1.0 prints g:a:1.0@jar, and a null field prints as "null".
        return groupId + ":" + artifactId + ":" + version + "@" + type;
    }
}
