package com.huawei.histudio.zidl;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

/**
 * This class used for loading image to show it in different place
 */
public class ZidlIcons {
    /**
     * This Icon used for showing interface file icon that in project tree
     */
    public static final Icon FILE = IconLoader.getIcon("/icons/idl.png");

    /**
     * This Icon used for showing interface class icon that in project tree
     */
    public static final Icon INTERFACE = IconLoader.getIcon("/icons/interface.png");

    /**
     * This Icon used for showing interface method icon that in project tree
     */
    public static final Icon METHOD = IconLoader.getIcon("/icons/method.png");

}
