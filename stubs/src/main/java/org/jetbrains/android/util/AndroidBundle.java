// Stand-in for the Android plug-in for IntelliJ (org.jetbrains.android); no registry serves it.
package org.jetbrains.android.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** The Android plug-in's messages (bundle messages.AndroidBundle). */
public final class AndroidBundle {
    private static final String BUNDLE = "messages.AndroidBundle";

    private AndroidBundle() {
    }

    public static String message(String key, Object... params) {
        try {
            String value = ResourceBundle.getBundle(BUNDLE).getString(key);
            return params.length == 0 ? value : MessageFormat.format(value, params);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
