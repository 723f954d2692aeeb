package com.huawei.deveco.common.message.editor;

import com.intellij.util.messages.Topic;

/**
 * config change message topic management .
 *
 */
public class ConfigChangeTopic {
    /**
     * config change topic.
     */
    public static final Topic<ConfigChangeListener> CONFIG_CHANGE_TOPIC =
            new Topic<>("project configurations changed", ConfigChangeListener.class);
    /**
     * sdk-js change topic.
     */
    public static final Topic<SdkJsChangedListener> SDK_JS_CHANGE_TOPIC =
            new Topic<>("sdk-js changed", SdkJsChangedListener.class);
}
