/*
 * Shared state for the Groovy AST visitors. The line and column markers start at -1, meaning "not
 * yet found". A flag records entry into a dependencies closure. A raw list collects whatever each
 * subclass extracts, and getDependencies returns that same list cast to the caller's element type.
 */
package com.huawei.ide.common.dependencyparaer.buildgradle;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.groovy.ast.CodeVisitorSupport;

public class BasicVisitor extends CodeVisitorSupport implements IVisiter {
    /**
     * 依赖块首行行号
     */
    protected int dependenceFirstLineNum = -1;

    /**
     * 依赖块尾行行号
     */
    protected int dependenceLastLineNum = -1;

    /**
     * 列号
     */
    protected int columnNum = -1;

    /**
     * Set by DependenciesVisitor to the statement count of the closure that ends on
     * dependenceLastLineNum; it stays -1 until then.
     */
    protected int methodNum = -1;

    /**
     * 标记是否进入dependencies那{}
     */
    protected boolean hasEnteredDepenClosure = false;

    /**
     * 收集到的依赖，元素类型由具体的visitor决定
     */
    @SuppressWarnings("rawtypes")
    protected List dependencies = new ArrayList();

    @Override
    public int getDependenceLastLineNum() {
        return dependenceLastLineNum;
    }

    @Override
    public int getColumnNum() {
        return this.columnNum;
    }

    /**
     * 返回收集到的依赖集合，元素类型由具体的visitor决定
     *
     * @param <T> 元素类型
     * @return 依赖集合
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> List<T> getDependencies() {
        return dependencies;
    }

}
