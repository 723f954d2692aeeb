// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run); no registry serves it.
package com.android.tools.idea.run;

import com.android.ddmlib.IDevice;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The devices a launch goes to, each as a future that completes when the device is ready. */
public class DeviceFutures {
    private final List<AndroidDevice> myDevices;

    public DeviceFutures(List<AndroidDevice> devices) {
        myDevices = new ArrayList<>(devices);
    }

    public static DeviceFutures forDevices(Iterable<IDevice> devices) {
        List<AndroidDevice> list = new ArrayList<>();
        for (IDevice device : devices) {
            list.add(new ConnectedAndroidDevice(device));
        }
        return new DeviceFutures(list);
    }

    public List<AndroidDevice> getDevices() {
        return Collections.unmodifiableList(myDevices);
    }

    public List<ListenableFuture<IDevice>> get() {
        List<ListenableFuture<IDevice>> futures = new ArrayList<>();
        for (AndroidDevice device : myDevices) {
            futures.add(device.getLaunchedDevice());
        }
        return futures;
    }

    /** The devices that are connected now. */
    public List<IDevice> getIfReady() {
        List<IDevice> ready = new ArrayList<>();
        for (ListenableFuture<IDevice> future : get()) {
            if (future.isDone()) {
                try {
                    ready.add(future.get());
                } catch (Exception e) {
                    // a device that failed to come up is left out
                }
            }
        }
        return ready;
    }
}
