/*
 * Describes one step of an XML element path, such as an activity under application under manifest,
 * by its tag name plus an optional identifying attribute name and value. All three fields start as
 * empty strings, and isValid decides whether a step can be used.
 */
package com.huawei.ide.common.dependencyparaer.manifest;

import org.apache.commons.lang.StringUtils;

/**
 * XML元素节点类
 */
public class PathChainElement {
    /**
     * /manifest/application/activity的tagName为activity
     */
    private String tagName = "";

    /**
     * 此标签的唯一标识的属性名 e.g.为android:name
     */
    private String uniAttrName = "";

    /**
     * 此标签的唯一标识的属性值 e.g.为com.example.camera.Camera
     */
    private String uniAttrValue = "";

    /**
     * 获取元素节点的标签名
     *
     * @return 标签名
     */
    public String getTagName() {
        return tagName;
    }

    /**
     * 设置元素节点的标签名
     *
     * @param tagName 标签名
     */
    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * 获取元素节点唯一标识的属性名
     *
     * @return 属性名 android:name
     */
    public String getUniAttrName() {
        return uniAttrName;
    }

    /**
     * 设置元素节点唯一标识的属性名
     *
     * @param uniAttrName 属性名 android:name
     */
    public void setUniAttrName(String uniAttrName) {
        this.uniAttrName = uniAttrName;
    }

    /**
     * 获取元素节点唯一标识的属性名值<br/>
     * Activity 节点的name属性值为包名.类名
     *
     * @return 属性值
     */
    public String getUniAttrValue() {
        return uniAttrValue;
    }

    /**
     * 设置元素节点唯一标识的属性名值<br/>
     * Activity 节点的name属性值为包名.类名
     *
     * @param uniAttrValue 属性名值
     */
    public void setUniAttrValue(String uniAttrValue) {
        this.uniAttrValue = uniAttrValue;
    }

    /**
     * 标签名非空，且属性名与属性值同时为空或同时非空时有效
     *
     * @return 是否有效
     */
    public boolean isValid() {
        // StringUtils.isEmpty treats null and "" alike, so a field set to null counts as unset; a
        // fresh instance is invalid because its tag name is empty.
        if (StringUtils.isEmpty(tagName)) {
            return false;
        }
        // Attribute name and value go together: tag 'activity' with both empty is valid, but name
        // 'android:name' with an empty value is not.
        if (StringUtils.isEmpty(uniAttrName) && StringUtils.isEmpty(uniAttrValue)) {
            return true;
        }
        return !StringUtils.isEmpty(uniAttrName) && !StringUtils.isEmpty(uniAttrValue);
    }

    /**
     * Prints all three fields in single quotes, e.g. PathChainElement{tagName='activity',
     * uniAttrName='', uniAttrValue=''}.
     */
    @Override
    public String toString() {
        return "PathChainElement{"
            + "tagName='"
            + tagName
            + '\''
            + ", uniAttrName='"
            + uniAttrName
            + '\''
            + ", uniAttrValue='"
            + uniAttrValue
            + '\''
            + '}';
    }

}
