/*
 * Extends DependencyElement with what is needed to add a node to a manifest: the chain of
 * PathChainElement steps leading to where it goes, the tag name of the new node, and its id. The
 * fields are plain properties with no defaults or checks, so each is null until set. The setter
 * stores the caller's list itself, so later changes to that list are seen here.
 */
package com.huawei.ide.common.dependencyparaer.manifest;

import com.huawei.ide.common.dependencyparaer.DependencyElement;

import java.util.List;

/**
 * Manifest dependency element
 */
public class ManifestDependencyElement extends DependencyElement {
    private List<PathChainElement> insertElementPathChain;

    private String insertElementTagName;

    private String insertElementId;

    /**
     * 获取待插入添加的节点路径链
     *
     * @return 某一层级元素链
     */
    public List<PathChainElement> getInsertElementPathChain() {
        return insertElementPathChain;
    }

    /**
     * 设置待插入添加的节点路径链
     *
     * @param insertElementPathChain 某一层级元素链
     */
    public void setInsertElementPathChain(List<PathChainElement> insertElementPathChain) {
        this.insertElementPathChain = insertElementPathChain;
    }

    /**
     * 获取待插入添加的节点的标签名
     *
     * @return 待插入的节点标签名
     */
    public String getInsertElementTagName() {
        return insertElementTagName;
    }

    /**
     * 设置待插入添加的节点的标签名
     *
     * @param insertElementTagName 待插入的节点标签名
     */
    public void setInsertElementTagName(String insertElementTagName) {
        this.insertElementTagName = insertElementTagName;
    }

    /**
     * 获取待插入添加的新增节点 Id
     *
     * @return id
     */
    public String getInsertElementId() {
        return insertElementId;
    }

    /**
     * 设置待插入添加的新增节点 Id
     *
     * @param insertElementId 新增节点 Id
     */
    public void setInsertElementId(String insertElementId) {
        this.insertElementId = insertElementId;
    }
}
