/*
 * Loads the light and dark fitness watch device icons once, as static constants, from classpath
 * resources relative to this class through IconLoader.
 */
package com.huawei.harmony.run.configuration;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public class FitnessWatchIcon {
    public static final Icon FITNESS_DEVICE_FILE_LIGHT = load("/icons/fitnesswatch-light.svg");;
    public static final Icon FITNESS_DEVICE_FILE_DARK =  load("/icons/fitnesswatch-dark.svg");

    private  static Icon load(String path) {
        return IconLoader.getIcon(path, FitnessWatchIcon.class);
    }
}
