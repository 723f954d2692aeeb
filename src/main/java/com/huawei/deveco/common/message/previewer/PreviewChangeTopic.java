package com.huawei.deveco.common.message.previewer;

import com.intellij.util.messages.Topic;

/**
 * previewer message topic.
 *
 */
public class PreviewChangeTopic {
    /**
     * debug open debug topic.
     */
    public static final Topic<PreviewChangeListener> PREVIEWER_CHANGE_TOPIC =
            new Topic<>("Huawei Debug Change", PreviewChangeListener.class);

    /**
     * sdk update topic.
     */
    public static final Topic<PreviewerSdkUpdateListener> PREVIEWER_SDK_UPDATE_TOPIC =
            new Topic<>("Previewer Sdk Update", PreviewerSdkUpdateListener.class, Topic.BroadcastDirection.NONE);
}
