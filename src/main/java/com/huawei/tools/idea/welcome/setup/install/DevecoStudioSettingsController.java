/*
 * Supplies one shared SDK repository settings controller, built once with a new IdeaProxy handed
 * to the parent constructor and reached through getInstance.
 */
package com.huawei.tools.idea.welcome.setup.install;

import com.huawei.ide.preview.util.IdeaProxy;
import com.huawei.sdkinfo.api.SimpleSettingsController;

/**
 * The IDE's settings for the SDK repository: the IDE's proxy settings.
 */
public final class DevecoStudioSettingsController extends SimpleSettingsController {
    private static final DevecoStudioSettingsController INSTANCE = new DevecoStudioSettingsController();

    /**
     * Private, so the eager static instance stays the only one.
     */
    private DevecoStudioSettingsController() {
        super(new IdeaProxy());
    }

    public static DevecoStudioSettingsController getInstance() {
        return INSTANCE;
    }
}
