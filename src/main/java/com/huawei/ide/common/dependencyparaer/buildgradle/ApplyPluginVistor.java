/*
 * Gathers plugin names from apply calls. It descends only into method calls named apply and
 * records the last line of the first such call. It adds the value of every map entry keyed plugin
 * that it reaches, so apply plugin: 'java' yields java.
 */
package com.huawei.ide.common.dependencyparaer.buildgradle;

import org.codehaus.groovy.ast.expr.MapEntryExpression;
import org.codehaus.groovy.ast.expr.MethodCallExpression;

/**
 * 外部插件的visitor
 *
 */
public class ApplyPluginVistor extends BasicVisitor {

    @Override
    public void visitMethodCallExpression(MethodCallExpression call) {
        // 只遍历apply调用
        if (call.getMethodAsString().equals("apply")) {
            if (dependenceLastLineNum == -1) {
                // 记录第一个apply调用的末行号
                dependenceLastLineNum = call.getLastLineNumber();
            }
            super.visitMethodCallExpression(call);
        }
    }

    public void visitMapEntryExpression(MapEntryExpression expression) {
        String key = expression.getKeyExpression().getText();
        String value = expression.getValueExpression().getText();
        if (key.equals("plugin")) {
            dependencies.add(value);
        }
    }

}
