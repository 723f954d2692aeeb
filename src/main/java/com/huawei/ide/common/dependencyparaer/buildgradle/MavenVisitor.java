/*
 * Walks a Groovy build-script AST and descends only into calls named repositories, maven, url or
 * the value of symble. During the walk it records where the first repositories and first maven
 * blocks end, and collects each lone constant argument of a visited call as a MavenUrl.
 * MavenHelper reads repositoriesLastLine, dependenceLastLineNum and the collected dependencies
 * after a walk to decide where to splice new text.
 */
package com.huawei.ide.common.dependencyparaer.buildgradle;

import java.util.List;

import org.codehaus.groovy.ast.expr.ArgumentListExpression;
import org.codehaus.groovy.ast.expr.ClosureExpression;
import org.codehaus.groovy.ast.expr.ConstantExpression;
import org.codehaus.groovy.ast.expr.Expression;
import org.codehaus.groovy.ast.expr.MethodCallExpression;
import org.codehaus.groovy.ast.stmt.BlockStatement;
import org.codehaus.groovy.ast.stmt.Statement;

/**
 * 解析Maven配置访问器
 */
public class MavenVisitor extends BasicVisitor {

    /**
     * 需访问的方法名
     */
    protected String symble = "";

    /**
     * repositories块所在最后一行
     */
    protected int repositoriesLastLine = -1;

    /**
     * Calls with any other name are not passed to super, so nothing nested inside them is visited;
     * each line marker is written only while still -1, so only the first repositories and maven
     * calls set them.
     */
    @Override
    public void visitMethodCallExpression(MethodCallExpression call) {
        if (call.getMethodAsString().equals(symble)) {
            super.visitMethodCallExpression(call);
        }
        if (call.getMethodAsString().equals("repositories")) {
            if (repositoriesLastLine == -1) {
                repositoriesLastLine = call.getLastLineNumber();
            }
            super.visitMethodCallExpression(call);
        }
        if (call.getMethodAsString().equals("maven")) {
            if (dependenceLastLineNum == -1) {
                dependenceLastLineNum = call.getLastLineNumber();
            }
            if (dependenceFirstLineNum == -1) {
                dependenceFirstLineNum = call.getLineNumber();
            }
            if (!hasEnteredDepenClosure) {
                hasEnteredDepenClosure = true;
            }
            super.visitMethodCallExpression(call);
        }
        if (call.getMethodAsString().equals("url")) {
            super.visitMethodCallExpression(call);
        }
    }

    @Override
    public void visitArgumentlistExpression(ArgumentListExpression ale) {
        List<Expression> expressions = ale.getExpressions();
        if (expressions.size() == 1 && expressions.get(0) instanceof ClosureExpression) {
            super.visitArgumentlistExpression(ale);
        }
        if (expressions.size() == 1 && expressions.get(0) instanceof ConstantExpression) {
            String depStr = (String) ((ConstantExpression) (expressions.get(0))).getValue();
            dependencies.add(new MavenUrl(depStr));
        }
    }

    /**
     * methodNum takes the statement count of the closure that ends on the first maven block's last
     * line; empty closures are not descended into.
     */
    @Override
    public void visitClosureExpression(ClosureExpression expression) {
        List<Statement> statementList = ((BlockStatement) expression.getCode()).getStatements();
        if (statementList.size() > 0) {
            if (hasEnteredDepenClosure && expression.getLastLineNumber() == dependenceLastLineNum) {
                methodNum = statementList.size();
            }
            super.visitClosureExpression(expression);
        }
    }
}
