/*
 * Holds shared debugger constants: two icons loaded from the plugin's resources and a fixed list
 * of access-type labels.
 */
package com.huawei.histudio.cpp.debugger.constant;

import com.intellij.openapi.util.IconLoader;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

public class MiscConstants {
    private MiscConstants() {
    }

    /**
     * findIcon may return null when the resource is absent, whereas getIcon below always returns
     * an icon.
     */
    public static final Icon ARK_ICON = IconLoader.findIcon("/icons/ark16_16_32.png");
    public static final Icon VALUE_MUTED_ICON = IconLoader.getIcon("/icons/valueMuted.svg");
    /**
     * Wrapped as unmodifiable, so callers cannot change the shared list.
     */
    public static final List<String> ACCESS_TYPES = Collections.unmodifiableList(Arrays.asList("Read", "Write",
            "Any"));
}
