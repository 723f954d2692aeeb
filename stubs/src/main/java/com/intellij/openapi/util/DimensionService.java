// Stand-in for the IntelliJ Platform's DimensionService (com.intellij.openapi.util.DimensionService), which Debian's
// 183 jars lack: remembers window locations and sizes by key (per project when one is given).
package com.intellij.openapi.util;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DimensionService {
    private static final DimensionService INSTANCE = new DimensionService();

    /**
     * Held only in memory for this process, whereas the platform's DimensionService saves
     * locations and sizes with the IDE's settings.
     */
    private final Map<String, Point> myLocations = new ConcurrentHashMap<>();
    private final Map<String, Dimension> mySizes = new ConcurrentHashMap<>();

    public static DimensionService getInstance() {
        return INSTANCE;
    }

    private static String key(String key, Project project) {
        return project == null ? key : key + "@" + project.getLocationHash();
    }

    @Nullable
    public synchronized Point getLocation(@NotNull String key, @Nullable Project project) {
        Point point = myLocations.get(key(key, project));
        return point == null ? null : new Point(point);
    }

    public synchronized void setLocation(@NotNull String key, Point point, @Nullable Project project) {
        if (point == null) {
            myLocations.remove(key(key, project));
        } else {
            myLocations.put(key(key, project), new Point(point));
        }
    }

    @Nullable
    public synchronized Dimension getSize(@NotNull String key, @Nullable Project project) {
        Dimension size = mySizes.get(key(key, project));
        return size == null ? null : new Dimension(size);
    }

    public synchronized void setSize(@NotNull String key, Dimension size, @Nullable Project project) {
        if (size == null) {
            mySizes.remove(key(key, project));
        } else {
            mySizes.put(key(key, project), new Dimension(size));
        }
    }
}
