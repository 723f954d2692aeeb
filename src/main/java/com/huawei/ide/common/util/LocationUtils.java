/*
 * Centers a window on the screen by positioning it relative to no component; a null window is
 * ignored.
 */
package com.huawei.ide.common.util;

import java.awt.Window;

public class LocationUtils {
    public static void setLocationOnSrcreenCenter(Window window){
        if(null!=window){
            window.setLocationRelativeTo(null);
        }
    }
}
