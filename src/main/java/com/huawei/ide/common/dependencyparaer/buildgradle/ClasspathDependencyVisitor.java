/*
 * Limits traversal to the calls that can hold buildscript classpath coordinates. It descends only
 * into method calls named buildscript or classpath, and into dependencies calls reached while
 * inside buildscript. The inBuildscript flag is set only for the duration of a buildscript call's
 * traversal. The first qualifying dependencies call fixes the block's first and last line numbers
 * and marks the closure as entered. The inherited argument handling then parses the coordinate
 * strings found under classpath calls.
 */
package com.huawei.ide.common.dependencyparaer.buildgradle;

import com.huawei.ide.common.util.Log;

import org.codehaus.groovy.ast.expr.MethodCallExpression;

public class ClasspathDependencyVisitor extends DependenciesVisitor {

    private boolean inBuildscript = false;

    public ClasspathDependencyVisitor() {
    }

    @Override
    public void visitMethodCallExpression(MethodCallExpression call) {
        if (call.getMethodAsString().equals("buildscript")) {
            // Resetting the flag after the nested traversal keeps dependencies calls in later
            // top-level blocks from being treated as buildscript ones.
            inBuildscript = true;
            super.visitMethodCallExpression(call);
            inBuildscript = false;
        }

        if (inBuildscript && call.getMethodAsString().equals("dependencies") &&
                call.toString().contains("method: ConstantExpression[dependencies]")) {
            // Only the first qualifying dependencies call sets the line markers; later ones just
            // log the existing value.
            if (dependenceLastLineNum == -1) {
                dependenceLastLineNum = call.getLastLineNumber();
            } else {
                Log.info("dependenceLastLineNum=" + dependenceLastLineNum);
            }
            if (dependenceFirstLineNum == -1) {
                dependenceFirstLineNum = call.getLineNumber();
            }
            if (!hasEnteredDepenClosure) {
                hasEnteredDepenClosure = true;
            }
            super.visitMethodCallExpression(call);

        }

        if (call.getMethodAsString().equals("classpath")) {
            super.visitMethodCallExpression(call);
        }

    }


}
