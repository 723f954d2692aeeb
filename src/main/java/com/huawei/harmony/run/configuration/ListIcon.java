package com.huawei.harmony.run.configuration;

import javax.swing.Icon;

/**
 * A row of the device list: its icon and text, and the device it stands for.
 */
public class ListIcon {
    private final Icon icon;
    private final String text;
    private final com.android.tools.idea.run.AndroidDevice device;

    public ListIcon(Icon icon, String text, com.android.tools.idea.run.AndroidDevice device) {
        this.icon = icon;
        this.text = text;
        this.device = device;
    }

    public Icon getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public com.android.tools.idea.run.AndroidDevice getDevice() {
        return device;
    }
}
