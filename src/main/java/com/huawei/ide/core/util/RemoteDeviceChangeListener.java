package com.huawei.ide.core.util;

import com.intellij.util.messages.Topic;

/**
 * Listener for remote device change
 *
 */
public interface RemoteDeviceChangeListener {
    /**
     * Topic for remote device change
     */
    Topic<RemoteDeviceChangeListener> REMOTE_DEVICE_CHANGES =
            new Topic<>("Current remote device change", RemoteDeviceChangeListener.class);

    /**
     * Called when remote device change
     *
     * @param pushRemoteDeviceInfo info
     */
    void change(Object pushRemoteDeviceInfo);
}
