// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run); no registry serves it.
package com.android.tools.idea.run;

import com.android.ddmlib.IDevice;
import com.android.sdklib.AndroidVersion;
import com.android.sdklib.IAndroidTarget;
import com.android.sdklib.devices.Abi;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.intellij.openapi.project.Project;
import com.intellij.ui.SimpleColoredComponent;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/** A device that adb sees. */
public class ConnectedAndroidDevice implements AndroidDevice {
    private final IDevice myDevice;

    public ConnectedAndroidDevice(IDevice device) {
        myDevice = device;
    }

    public IDevice getDevice() {
        return myDevice;
    }

    @Override
    public boolean isRunning() {
        return true;
    }

    @Override
    public boolean isVirtual() {
        return myDevice.isEmulator();
    }

    @Override
    public AndroidVersion getVersion() {
        return myDevice.getVersion();
    }

    @Override
    public int getDensity() {
        return myDevice.getDensity();
    }

    @Override
    public List<Abi> getAbis() {
        List<Abi> abis = new ArrayList<>();
        for (String name : myDevice.getAbis()) {
            Abi abi = Abi.getEnum(name);
            if (abi != null) {
                abis.add(abi);
            }
        }
        return abis;
    }

    @Override
    public String getSerial() {
        return myDevice.getSerialNumber();
    }

    @Override
    public boolean supportsFeature(IDevice.HardwareFeature feature) {
        return myDevice.supportsFeature(feature);
    }

    @Override
    public String getName() {
        return myDevice.getName();
    }

    @Override
    public boolean renderLabel(SimpleColoredComponent component, boolean isCompatible, String searchPrefix) {
        component.append(getName());
        return true;
    }

    @Override
    public void prepareToRenderLabel() {
    }

    @Override
    public ListenableFuture<IDevice> launch(Project project) {
        return Futures.immediateFuture(myDevice);
    }

    @Override
    public ListenableFuture<IDevice> getLaunchedDevice() {
        return Futures.immediateFuture(myDevice);
    }

    @Override
    public LaunchCompatibility canRun(AndroidVersion minSdkVersion, IAndroidTarget projectTarget,
            EnumSet<IDevice.HardwareFeature> requiredFeatures, Set<String> supportedAbis) {
        // Every device is reported compatible in this stub, unlike Android Studio, which compares
        // the minimum SDK version, required hardware features and ABIs with what the device
        // offers.
        return LaunchCompatibility.YES;
    }
}
