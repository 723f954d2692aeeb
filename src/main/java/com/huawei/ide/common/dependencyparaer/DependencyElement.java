/*
 * Plain mutable holder that pairs where a dependency comes from with how it is depended on; both
 * fields start null and are only changed through the setters, with no validation.
 */
package com.huawei.ide.common.dependencyparaer;

public class DependencyElement {

    /**
     * 依赖来源路径
     */
    private String dependencyFrom;

    /**
     * 依赖方式
     */
    private String dependencyType;

    public String getDependencyFrom() {
        return dependencyFrom;
    }

    public void setDependencyFrom(String dependencyFrom) {
        this.dependencyFrom = dependencyFrom;
    }

    public String getDependencyType() {
        return dependencyType;
    }

    public void setDependencyType(String dependencyType) {
        this.dependencyType = dependencyType;
    }
}
