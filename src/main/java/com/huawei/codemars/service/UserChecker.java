/*
 * Mutable bean for a user rule package that holds an id, a zip name and a display name, with plain
 * getters and setters and no check on any value.
 */
package com.huawei.codemars.service;

/**
 * 用户自己的规则包
 */
public class UserChecker {
    private String id;

    private String zipName;

    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getZipName() {
        return zipName;
    }

    public void setZipName(String zipName) {
        this.zipName = zipName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
