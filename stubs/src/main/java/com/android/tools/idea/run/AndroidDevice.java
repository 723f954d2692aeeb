// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run); no registry serves it.
package com.android.tools.idea.run;

import com.android.ddmlib.IDevice;
import com.android.sdklib.AndroidVersion;
import com.android.sdklib.IAndroidTarget;
import com.android.sdklib.devices.Abi;
import com.google.common.util.concurrent.ListenableFuture;
import com.intellij.openapi.project.Project;
import com.intellij.ui.SimpleColoredComponent;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/** A device that can run the application, connected or to be launched. */
public interface AndroidDevice {
    boolean isRunning();

    boolean isVirtual();

    AndroidVersion getVersion();

    int getDensity();

    List<Abi> getAbis();

    String getSerial();

    boolean supportsFeature(IDevice.HardwareFeature feature);

    String getName();

    boolean renderLabel(SimpleColoredComponent component, boolean isCompatible, String searchPrefix);

    void prepareToRenderLabel();

    ListenableFuture<IDevice> launch(Project project);

    ListenableFuture<IDevice> getLaunchedDevice();

    LaunchCompatibility canRun(AndroidVersion minSdkVersion, IAndroidTarget projectTarget,
            EnumSet<IDevice.HardwareFeature> requiredFeatures, Set<String> supportedAbis);
}
