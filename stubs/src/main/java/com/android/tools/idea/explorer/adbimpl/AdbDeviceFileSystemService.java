// Stand-in for the Android Studio plug-in API (com.android.tools.idea.explorer.adbimpl); no registry serves it.
package com.android.tools.idea.explorer.adbimpl;

import com.intellij.openapi.diagnostic.Logger;

/** The device file explorer's service; the code uses its log. */
public final class AdbDeviceFileSystemService {
    public static final Logger LOGGER = Logger.getInstance(AdbDeviceFileSystemService.class);

    private AdbDeviceFileSystemService() {
    }
}
