/*
 * Mutable description of one dependency to insert. It adds an element type, a dependency string,
 * an extension name and English and Chinese descriptions to the source and type fields it
 * inherits. Each field has a plain getter and setter with no validation, and all start null.
 */
package com.huawei.ide.common.dependencyparaer.buildgradle;

import com.huawei.ide.common.dependencyparaer.DependencyElement;

public class GradleDependencyElement extends DependencyElement {
    // 插入元素的类型
    private String insertElementType;

    // 依赖字符串
    private String insertElementValue;

    // 扩展名
    private String extensionName;

    // 依赖英文描述
    private String descriptionEn;

    // 依赖中文描述
    private String descriptionZh;

    public String getInsertElementType() {
        return insertElementType;
    }

    public void setInsertElementType(String insertElementType) {
        this.insertElementType = insertElementType;
    }

    public String getInsertElementValue() {
        return insertElementValue;
    }

    /**
     * The value is stored as given and is not checked against DependencyHelper's coordinate
     * patterns here.
     */
    public void setInsertElementValue(String insertElementValue) {
        this.insertElementValue = insertElementValue;
    }

    public String getExtensionName() {
        return extensionName;
    }

    public void setExtensionName(String extensionName) {
        this.extensionName = extensionName;
    }

    public String getDescriptionEn() {
        return descriptionEn;
    }

    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    public String getDescriptionZh() {
        return descriptionZh;
    }

    public void setDescriptionZh(String descriptionZh) {
        this.descriptionZh = descriptionZh;
    }
}
