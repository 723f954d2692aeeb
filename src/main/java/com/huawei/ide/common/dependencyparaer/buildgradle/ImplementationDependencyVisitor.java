/*
 * Walks a build.gradle syntax tree and records where the first dependencies call starts and ends.
 * Calls to the configured dependency method that carry a group key become GradleDependency entries
 * in the inherited list. Method calls with any other name get no handling here.
 */
package com.huawei.ide.common.dependencyparaer.buildgradle;

import com.huawei.ide.common.util.DependencyMethod;
import com.huawei.ide.common.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.expr.MapEntryExpression;
import org.codehaus.groovy.ast.expr.MethodCallExpression;
import org.codehaus.groovy.ast.expr.NamedArgumentListExpression;
import org.codehaus.groovy.ast.expr.TupleExpression;

/**
 * 处理implementation方法的AST访问者
 *
 */
public class ImplementationDependencyVisitor extends DependenciesVisitor {

    /**
     * 访问AST中的dependencies区域方法调用
     *
     * @param call 方法调用表达式
     */
    @Override
    public void visitMethodCallExpression(MethodCallExpression call) {
        // 首先判断标签名称即可,只处理dependencies节点
        if (call.getMethodAsString().equals("dependencies")) {
            // Line numbers are taken only while they are still -1, so the first dependencies block
            // seen wins; GradleHelper.reloadScript resets them before each edit.
            if (dependenceLastLineNum == -1) {
                //仅仅获取dependencies标签最后一行值
                dependenceLastLineNum = call.getLastLineNumber();
            }

            if (dependenceFirstLineNum == -1) {
                dependenceFirstLineNum = call.getLineNumber();
            } else {
                Log.info("dependenceLastLineNum=" + dependenceFirstLineNum);
            }
            if (!hasEnteredDepenClosure) {
                //第一次进入dependencies,设置状态值为已经进入
                hasEnteredDepenClosure = true;
            }
            super.visitMethodCallExpression(call);
        }

        String compileFlag = DependencyMethod.getDependencyMethodName();
        // 访问implementation方法
        if (call.getMethodAsString().equals(compileFlag)) {
            // A group key is detected by searching the call's string form. Its named arguments
            // become a key-to-text map; for example group: 'a', name: 'b', version: '1' gives
            // group→a, name→b, version→1. Calls without a group key go to the parent visitor.
            if (call.toString().contains("key: ConstantExpression[group]")) {
                ASTNode node = ((TupleExpression) call.getArguments()).getExpressions().get(0);
                if (node instanceof NamedArgumentListExpression) {
                    List<MapEntryExpression> list = ((NamedArgumentListExpression) node).getMapEntryExpressions();
                    Map<String, String> map = new HashMap<>();
                    for (MapEntryExpression mapEntry : list) {
                        map.put(mapEntry.getKeyExpression().getText(), mapEntry.getValueExpression().getText());
                    }
                    dependencies.add(new GradleDependency(map));
                }
            } else {
                super.visitMethodCallExpression(call);
            }
        }
    }
}
