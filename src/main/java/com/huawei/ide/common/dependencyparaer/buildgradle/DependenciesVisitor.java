/*
 * Argument-level parsing shared by the dependency visitors. When a call's only argument is a
 * closure, the closure body is traversed. When the only argument is a constant, its string is
 * checked against both of DependencyHelper's coordinate patterns, and each match adds a
 * GradleDependency to the collected list. Once the dependencies closure has been entered, the
 * closure ending on the recorded last line stores its statement count in methodNum.
 */
package com.huawei.ide.common.dependencyparaer.buildgradle;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.groovy.ast.expr.ArgumentListExpression;
import org.codehaus.groovy.ast.expr.ClosureExpression;
import org.codehaus.groovy.ast.expr.ConstantExpression;
import org.codehaus.groovy.ast.expr.Expression;
import org.codehaus.groovy.ast.stmt.BlockStatement;
import org.codehaus.groovy.ast.stmt.Statement;

public class DependenciesVisitor extends BasicVisitor {
    @Override
    public void visitArgumentlistExpression(ArgumentListExpression ale) {
        List<Expression> expressions = ale.getExpressions();
        if (expressions.size() == 1 &&
                expressions.get(0) instanceof ClosureExpression) {
            // 唯一参数是闭包时，继续遍历闭包内容
            super.visitArgumentlistExpression(ale);
        }

        if (expressions.size() == 1 && expressions.get(0) instanceof ConstantExpression) {

            String depStr = (String) ((ConstantExpression) (expressions.get(0))).getValue();

            Pattern pattern1 = Pattern.compile(DependencyHelper.REGULAR1);
            Pattern pattern2 = Pattern.compile(DependencyHelper.REGULAR2);

            Matcher matcher1 = pattern1.matcher(depStr);
            Matcher matcher2 = pattern2.matcher(depStr);

            if (matcher1.matches()) {

                // Spaces around each colon are allowed by the pattern but not trimmed from the
                // parts. For example, 'a : b : 1' splits into 'a ', ' b ' and ' 1', the same split
                // DependencyHelper applies to a query string.
                String[] deps = depStr.trim().split(":");
                if (deps.length == 3) {
                    dependencies.add(new GradleDependency(deps[0], deps[1], deps[2]));
                }
            }

            if (matcher2.matches()) {

                // Groups one to four are the quoted group, name, version and ext values; for
                // example, group: 'g', name: 'n', version: '1', ext: 'aar' gives g, n, 1 and aar.
                String group = matcher2.group(1);
                String name = matcher2.group(2);
                String version = matcher2.group(3);
                String extension = matcher2.group(4);
                dependencies.add(new GradleDependency(group, name, version, extension));

            }

        }
    }

    @Override
    public void visitClosureExpression(ClosureExpression expression) {

        // The cast requires the closure code to be a BlockStatement. An empty closure is neither
        // counted nor traversed.
        List<Statement> statementList = ((BlockStatement) expression.getCode()).getStatements();
        if (statementList.size() > 0) {
            // Matching on the recorded last line picks out the dependencies closure the subclass
            // found. For a block holding three classpath lines, methodNum becomes 3.
            if (hasEnteredDepenClosure && expression.getLastLineNumber() == dependenceLastLineNum) {
                methodNum = statementList.size();
            }
            super.visitClosureExpression(expression);
        }


    }
}
