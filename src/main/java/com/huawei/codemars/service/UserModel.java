/*
 * Mutable bean for a user-defined model file: an id, an XML name, a file name and a selected flag.
 * Every field has a plain getter and setter with no validation, and selected is false until it is
 * set.
 */
package com.huawei.codemars.service;

/**
 * 用户定制的模型文件
 */
public class UserModel {
    private String id;

    private String xmlName;

    private String fileName;

    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getXmlName() {
        return xmlName;
    }

    public void setXmlName(String xmlName) {
        this.xmlName = xmlName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
