// Stand-in for the Android Studio plug-in API (com.android.tools.idea.adb); no registry serves it.
package com.android.tools.idea.adb;

import com.android.ddmlib.AndroidDebugBridge;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Hands out the ddmlib debug bridge to an adb binary, started on first request: the bridge is created on a
 * background thread and the future completes once it is connected to the adb server.
 */
public class AdbService {
    private static final AdbService INSTANCE = new AdbService();
    private static final long CONNECT_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(20);

    private SettableFuture<AndroidDebugBridge> myFuture;
    private File myAdb;

    public static AdbService getInstance() {
        return INSTANCE;
    }

    public synchronized ListenableFuture<AndroidDebugBridge> getDebugBridge(File adb) {
        if (myFuture != null && adb.equals(myAdb) && !(myFuture.isDone() && failed(myFuture))) {
            return myFuture;
        }
        myAdb = adb;
        SettableFuture<AndroidDebugBridge> future = SettableFuture.create();
        myFuture = future;
        Thread starter = new Thread(() -> {
            try {
                AndroidDebugBridge.initIfNeeded(true);
                AndroidDebugBridge bridge = AndroidDebugBridge.createBridge(adb.getPath(), false);
                long deadline = System.currentTimeMillis() + CONNECT_TIMEOUT_MS;
                while (bridge != null && !bridge.isConnected() && System.currentTimeMillis() < deadline) {
                    Thread.sleep(100);
                }
                if (bridge == null || !bridge.isConnected()) {
                    future.setException(new IllegalStateException("Unable to connect to " + adb));
                } else {
                    future.set(bridge);
                }
            } catch (Throwable e) {
                future.setException(e);
            }
        }, "AdbService");
        starter.setDaemon(true);
        starter.start();
        return future;
    }

    private static boolean failed(SettableFuture<AndroidDebugBridge> future) {
        try {
            future.get();
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /** Drops the bridge. */
    public synchronized void terminateDdmlib() {
        myFuture = null;
        AndroidDebugBridge.disconnectBridge();
        AndroidDebugBridge.terminate();
    }
}
