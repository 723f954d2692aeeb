// Stand-in for the Android Studio UI toolkit (adtui); no registry serves it.
package com.android.tools.adtui.util;

import javax.swing.JComponent;

/** Scales forms for the screen's resolution; this host draws at scale 1, so nothing changes. */
public final class FormScalingUtil {
    private FormScalingUtil() {
    }

    public static void scaleComponentTree(Class<?> clazz, JComponent root) {
    }
}
