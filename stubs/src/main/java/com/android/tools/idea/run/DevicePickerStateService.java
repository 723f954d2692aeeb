// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run); no registry serves it.
package com.android.tools.idea.run;

import com.android.ddmlib.IDevice;
import com.android.tools.idea.run.editor.DeployTarget;
import com.intellij.openapi.project.Project;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Remembers per project and run configuration the target last chosen and the devices used. */
public class DevicePickerStateService {
    /**
     * This stub keeps one instance per project in a static map held only in memory, unlike Android
     * Studio, where this is a project service.
     */
    private static final Map<Project, DevicePickerStateService> INSTANCES = new ConcurrentHashMap<>();

    private final Map<Integer, DeployTarget> myTargets = new ConcurrentHashMap<>();
    private final Map<Integer, Set<String>> myUsedSerials = new ConcurrentHashMap<>();

    public static DevicePickerStateService getInstance(Project project) {
        return INSTANCES.computeIfAbsent(project, p -> new DevicePickerStateService());
    }

    public void setDeployPickerResult(int runConfigId, DeployTarget target) {
        if (target == null) {
            myTargets.remove(runConfigId);
        } else {
            myTargets.put(runConfigId, target);
        }
    }

    public DeployTarget getDeployPickerResult(int runConfigId) {
        return myTargets.get(runConfigId);
    }

    /** Notes the devices used, if they were all online. */
    public void setDevicesUsedInLaunch(int runConfigId, Set<IDevice> used, Collection<IDevice> available) {
        Set<String> serials = new HashSet<>();
        for (IDevice device : used) {
            if (!available.contains(device)) {
                myUsedSerials.remove(runConfigId);
                return;
            }
            serials.add(device.getSerialNumber());
        }
        myUsedSerials.put(runConfigId, serials);
    }

    public Set<String> getDevicesUsedInLaunch(int runConfigId) {
        return myUsedSerials.getOrDefault(runConfigId, new HashSet<>());
    }
}
