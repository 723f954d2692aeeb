package com.huawei.deveco.common.message.previewer;

import java.util.Map;

/**
 * previewer sdk update listener.
 *
 */
public interface PreviewerSdkUpdateListener {
    /**
     * stop simulator.
     *
     * @param devicePathMap devicePathMap
     */
    void stopSimulator(Map<String, String> devicePathMap);
}
