package com.huawei.ide.common.aisdk.base.utils;

import java.awt.Font;

/**
 * Components style
 */
public class StyleUtils {
    /**
     * Plain plainFont in 12 size
     */
    public final static Font PLAIN12FONT = new Font("Microsoft YaHei", Font.PLAIN, 12);
    /**
     * Bold Font in 12 size
     */
    public final static Font BOLD12FONT = new Font("Microsoft YaHei", Font.BOLD, 12);
    /**
     * Bold Font in 14 size
     */
    public final static Font BOLD14FONT = new Font("Microsoft YaHei", Font.BOLD, 14);
    /**
     * Plain Font in 14 size
     */
    public final static Font PLAIN14FONT = new Font("Microsoft YaHei", Font.PLAIN, 14);
    /**
     * Bold Font in 16 size
     */
    public final static Font BOLD16FONT = new Font("Microsoft YaHei", Font.BOLD, 16);
    /**
     * Plain Font in 16 size
     */
    public final static Font PLAIN16FONT = new Font("Microsoft YaHei", Font.PLAIN, 16);
    /**
     * Bold Font in 18 size
     */
    public final static Font BOLD18FONT = new Font("Microsoft YaHei", Font.BOLD, 18);
    /**
     * Plain Font in 18 size
     */
    public final static Font PLAIN18FONT = new Font("Microsoft YaHei", Font.PLAIN, 18);
    /**
     * Plain Font in 20 size
     */
    public final static Font PLAIN20FONT = new Font("Microsoft YaHei", Font.PLAIN, 20);
    /**
     * Bold Font in 24 size
     */
    public final static Font BOLD24FONT = new Font("Microsoft YaHei", Font.BOLD, 24);
    /**
     * Font in serif 14 size
     */
    public final static Font SERIF12FONT = new Font("Serif", Font.PLAIN, 14);

}
