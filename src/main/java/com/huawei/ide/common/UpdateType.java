/*
 * Two update kinds, and toString returns their codes "1" and "2".
 */
package com.huawei.ide.common;

public enum UpdateType {
    UPDATE_CHECK("1"),
    UPDATE("2");
    private String name;
    private UpdateType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
