/*
 * Wraps an existing IDevice as an AndroidDevice with fixed answers. It is neither running nor
 * virtual, and it reports API level 1, density 0, no ABIs, serial "1" and the name "FitnessWatch
 * Device". getLaunchedDevice returns the wrapped device in an already completed future, while
 * launch and canRun return null rather than starting or checking anything.
 */
package com.huawei.harmony.run.configuration;

import com.android.ddmlib.IDevice;
import com.android.sdklib.AndroidVersion;
import com.android.sdklib.IAndroidTarget;
import com.android.sdklib.devices.Abi;
import com.android.tools.idea.run.AndroidDevice;
import com.android.tools.idea.run.LaunchCompatibility;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.intellij.openapi.project.Project;
import com.intellij.ui.SimpleColoredComponent;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FitnessWatchHarmonyDevice implements AndroidDevice {


    /**
     * The only state. It is set by the constructor, returned through getLaunchedDevice and never
     * checked for null.
     */
    private IDevice myDevice;


    public FitnessWatchHarmonyDevice(IDevice device) {
        myDevice = device;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public boolean isVirtual() {
        return false;
    }

    @NotNull
    @Override
    public AndroidVersion getVersion() {
        // new AndroidVersion(1) gives API level 1 with no codename.
        return new AndroidVersion(1);
    }

    @Override
    public int getDensity() {
        return 0;
    }

    @NotNull
    @Override
    public List<Abi> getAbis() {
        return new ArrayList<>();
    }

    @NotNull
    @Override
    public String getSerial() {
        // A constant, so every instance reports the same serial "1" whatever device it wraps.
        return "1";
    }

    @Override
    public boolean supportsFeature(@NotNull IDevice.HardwareFeature feature) {
        return false;
    }

    @NotNull
    @Override
    public String getName() {
        return "FitnessWatch Device";
    }

    private final static String DEVICE_NAME = "FitnessWatch Device";

    @Override
    public boolean renderLabel(@NotNull SimpleColoredComponent component, boolean isCompatible, @Nullable String searchPrefix) {
        // Returns false and draws nothing; prepareToRenderLabel below is likewise empty.
        return false;
    }

    @Override
    public void prepareToRenderLabel() {

    }

    @Override
    public ListenableFuture<IDevice> launch(@NotNull Project project) {
        return null;
    }

    @NotNull
    @Override
    public ListenableFuture<IDevice> getLaunchedDevice() {
        // The future is already complete, so get on it returns the wrapped device without waiting.
        return Futures.immediateFuture(myDevice);
    }

    @NotNull
    @Override
    public LaunchCompatibility canRun(AndroidVersion minSdkVersion, IAndroidTarget projectTarget, EnumSet<IDevice.HardwareFeature> requiredFeatures, Set<String> supportedAbis) {
        return null;
    }
}
