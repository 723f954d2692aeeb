/*
 * Walks the script, records the line range of the first maple call, and builds a MapleDependency
 * each time five property calls have been collected.
 */
package com.huawei.ide.common.dependencyparaer.buildgradle;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.groovy.ast.expr.ArgumentListExpression;
import org.codehaus.groovy.ast.expr.MethodCallExpression;

/**
 * 处理maple配置方法的AST访问者
 *
 */
public class MapleVisitor extends BasicVisitor {
    /**
     * 存储转换后maple配置的集合
     */
    private Map<String, String> propertiesMap = new HashMap<>();

    /**
     * maple标签开始行
     */
    private int dependenceFirstLineNum;

    /**
     * 访问maple及其包含的属性方法调用
     *
     * @param call 方法调用表达式
     */
    @Override
    public void visitMethodCallExpression(MethodCallExpression call) {
        if (call.getMethodAsString().equals("maple")) {
            // The start line is kept in this class's own field and is overwritten together with
            // the last line whenever the last line is -1.
            if (dependenceLastLineNum == -1) {
                // 获取最后一行的行值
                dependenceLastLineNum = call.getLastLineNumber();
                // 获取开始行值
                this.dependenceFirstLineNum = call.getLineNumber();
            }
            super.visitMethodCallExpression(call);
        }

        String method = call.getMethodAsString();
        if (MapleHelper.getMaplePropertiesSet().contains(method)) {
            // The text of each property call's first argument is stored under the property name; a
            // repeated name overwrites the earlier value rather than adding to the count.
            String value = ((ArgumentListExpression) call.getArguments()).getExpressions()
                    .get(0).getText();
            propertiesMap.put(method, value);
            // maple的属性收集齐后生成一个依赖
            if (propertiesMap.size() == 5) {
                // The MapleDependency constructor copies the values into its own fields, so
                // clearing the map for the next block leaves the new dependency intact.
                dependencies.add(new MapleDependency(propertiesMap));
                propertiesMap.clear();
            }
        }
    }

    /**
     * 获取开始行值
     *
     * @return 开始行值
     */
    public int getDependenceFirstLineNum() {
        return dependenceFirstLineNum;
    }
}
