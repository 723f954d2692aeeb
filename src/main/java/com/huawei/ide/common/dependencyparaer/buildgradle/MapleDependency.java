/*
 * Holds the five maple settings as plain strings and renders them back as a maple block.
 * MapleHelper compares two instances by that rendering and writes it into build.gradle.
 */
package com.huawei.ide.common.dependencyparaer.buildgradle;

import java.util.Map;

/**
 * Maple依赖
 *
 */
public class MapleDependency {
    /**
     * maplePath
     */
    private String maplePath;

    /**
     * scene
     */
    private String scene;

    /**
     * mapleFlag
     */
    private String mapleFlag;

    /**
     * mapleEnable
     */
    private String mapleEnable;

    /**
     * compress
     */
    private String compress;

    /**
     * MapleHelper creates instances this way and fills the fields one at a time while it parses a
     * maple string.
     */
    public MapleDependency() {
    }

    /**
     * Constructor
     *
     * @param map map
     */
    public MapleDependency(Map<String, String> map) {
        // 根据properties的map集合来构造dependency
        setMaplePath(map.get("maplePath"));
        // Any key missing from the map leaves its field null, and toString then prints that field
        // as null.
        setScene(map.get("scene"));
        setMapleFlag(map.get("mapleFlag"));
        setMapleEnable(map.get("mapleEnable"));
        setCompress(map.get("compress"));
    }

    public String getMaplePath() {
        return this.maplePath;
    }

    public void setMaplePath(String maplePath) {
        this.maplePath = maplePath;
    }

    public String getScene() {
        return this.scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getMapleFlag() {
        return this.mapleFlag;
    }

    public void setMapleFlag(String mapleFlag) {
        this.mapleFlag = mapleFlag;
    }

    public String getMapleEnable() {
        return this.mapleEnable;
    }

    public void setMapleEnable(String mapleEnable) {
        this.mapleEnable = mapleEnable;
    }

    public String getCompress() {
        return this.compress;
    }

    public void setCompress(String compress) {
        this.compress = compress;
    }

    /**
     * 自定义toString方法
     * <p>该方法主要用于MapleDependency的比较
     *
     * @return mapleStr
     */
    @Override
    public String toString() {
        // Produces seven lines: maple {, five indented settings and }. Every value except compress
        // is quoted, so compress true stays bare while scene home renders as scene 'home'. Two
        // dependencies with equal strings are treated by MapleHelper as the same dependency.
        return "maple {\n" + "   maplePath '" + maplePath + '\'' + "\n" +
                "   scene '" + scene + '\'' + "\n" +
                "   mapleFlag '" + mapleFlag + '\'' + "\n" +
                "   mapleEnable '" + mapleEnable + '\'' + "\n" +
                "   compress " + compress +
                "\n" + '}';
    }
}
