package com.huawei.ide.common.dependencyparaer.buildgradle;

import java.util.List;

/**
 * Gradle访问者接口
 *
 */
public interface IVisiter {
    /**
     * 获取DependencyLastLineNum值
     *
     * @return DependencyLastLineNum
     */
    int getDependenceLastLineNum();

    /**
     * 获取列号
     *
     * @return 列号
     */
    int getColumnNum();

    /**
     * 获取依赖集合
     *
     * @return 依赖集合
     */
    <T> List<T> getDependencies();
}
