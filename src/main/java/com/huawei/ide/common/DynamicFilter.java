/*
 * A Swing file-chooser filter that always lets directories through. With an extension set, it also
 * accepts files whose names end in that extension written fully lowercase or fully uppercase.
 */
package com.huawei.ide.common;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

import org.apache.commons.lang.StringUtils;

/**
 * 类型过滤
 */
public class DynamicFilter extends FileFilter
{
    private String extName;

    public DynamicFilter(String extName)
    {
        this.extName = extName;
    }

    @Override
    public boolean accept(final File file)
    {
        if (StringUtils.isEmpty(extName))
        {
            return file.isDirectory();
        }
        // The match has no dot and ignores mixed case. With extName "png", the names "a.png",
        // "a.PNG" and "xpng" pass, but "a.Png" does not. getDescription turns "png" into "PNG File
        // (*.png)".
        return file.getName().endsWith(extName.toLowerCase(Locale.ENGLISH)) ||
                file.getName().endsWith(extName.toUpperCase(Locale.ENGLISH)) || file.isDirectory();
    }

    @Override
    public String getDescription()
    {
        if (StringUtils.isEmpty(extName))
        {
            return "folder";
        }
        return extName.toUpperCase(Locale.ENGLISH) + " File (*." + extName.toLowerCase(Locale.ENGLISH) + ")";
    }

}
