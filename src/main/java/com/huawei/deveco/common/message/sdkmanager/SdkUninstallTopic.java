/*
 * Gives each of three uninstall categories its own message-bus topic, built once per constant, so
 * publishers and subscribers obtain the same channel through topic().
 */
package com.huawei.deveco.common.message.sdkmanager;

import com.intellij.util.messages.Topic;

/**
 * SdkUninstallTopic.
 *
 */
public enum SdkUninstallTopic {
    /**
     * uninstall native.
     */
    UNINSTALL_NATIVE("Uninstall native"),
    /**
     * uninstall previewer.
     */
    UNINSTALL_PREVIEWER("Uninstall previewer"),
    /**
     * uninstall toolchains.
     */
    UNINSTALL_TOOLCHAINS("Uninstall toolchains");

    private Topic<SdkUninstallListener> topic;

    SdkUninstallTopic(String desc) {
        // BroadcastDirection.NONE keeps messages on the bus they are published to, without passing
        // them to other buses.
        topic = new Topic<>(desc, SdkUninstallListener.class, Topic.BroadcastDirection.NONE);
    }

    /**
     * do topic.
     * @return Topic<SdkUninstallListener>
     */
    public Topic<SdkUninstallListener> topic() {
        return topic;
    }
}
