/*
 * Adds and removes entries made with the configured dependency method on top of GradleHelper's
 * read-parse-edit-write flow. It turns a caller's coordinate string into an indented build.gradle
 * line, using the method name from DependencyMethod. It also supplies the two ways a dependencies
 * block is written: when none exists, and when the existing block sits on a single line. The
 * visitor it passes up records the block's line range for the base class.
 */
package com.huawei.ide.common.dependencyparaer.buildgradle;

import com.huawei.ide.common.util.DependencyMethod;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.groovy.control.MultipleCompilationErrorsException;

/**
 * 处理gradle文件中implementation依赖的帮助类
 *
 */
public class ImplementationDependencyHelper extends DependencyHelper {

    /**
     * Constructor
     *
     * @param inputfile java.io.File  build.gradle文件
     */
    public ImplementationDependencyHelper(File inputfile) throws MultipleCompilationErrorsException, IOException {
        // 生成语法树对象，采用ASTBuilder的方式
        super(new ImplementationDependencyVisitor(), inputfile);
    }

    /**
     * Constructor
     *
     * @param scriptContents Gradle脚本字符串
     */
    public ImplementationDependencyHelper(String scriptContents) throws MultipleCompilationErrorsException {
        // 生成语法树对象，采用ASTBuilder的方式
        super(new ImplementationDependencyVisitor(), scriptContents);
    }

    /**
     * 获取虚拟化的依赖项字符串，实际插入的依赖格式：implementation 'com.amap.api:3dmap:4.3.0'
     *
     * @param dependency dependency
     * @return virtual dependency
     */
    @Override
    protected String getFormatDependencyStr(String dependency) {
        // Three input shapes are accepted: group:name:version, a group/name/version/ext map, and a
        // name/ext map. Any other input gives an empty string.
        Pattern pattern1 = Pattern.compile("^[a-zA-Z0-9\\-_.]+\\s*:\\s*[a-zA-Z0-9\\-_.]+\\s*:\\s*[a-zA-Z0-9\\-_.]+$");
        Pattern pattern2 = Pattern.compile("^group\\s*:\\s*\'([a-zA-Z0-9\\-_.]+)\'\\s*,\\s*name\\s*:\\s*\'([a-zA-Z0-9\\-_.]+)\'\\s*,\\s*version\\s*:\\s*\'([a-zA-Z0-9\\-_.]+)\'\\s*,\\s*ext\\s*:\\s*\'([a-zA-Z0-9]+)\'\\s*$");
        Pattern pattern3 = Pattern.compile("^name\\s*:\\s*\'([a-zA-Z0-9\\-_.]+)\'\\s*,\\s*ext\\s*:\\s*\'([a-zA-Z0-9\\-_.]+)\'\\s*$");
        Matcher matcher1 = pattern1.matcher(dependency);
        Matcher matcher2 = pattern2.matcher(dependency);
        Matcher matcher3 = pattern3.matcher(dependency);
        String format = "";
        if (matcher1.matches()) {
            // If the method name is implementation, com.amap.api:3DMap:4.3.0 becomes four spaces
            // plus implementation 'com.amap.api:3DMap:4.3.0'. The group map is written bare after
            // the name, and the name/ext map is written inside parentheses.
            format = "    " + getMethodName() + " \'" + dependency.trim() + "\'";
        } else if (matcher2.matches()) {
            format = "    " + getMethodName() + " " + dependency.trim();
        } else if (matcher3.matches()) {
            format = "    " + getMethodName() + " (" + dependency.trim() + ")";
        }
        return format;
    }

    /**
     * 处理依赖项不存在的情况，此时需插入整个dependencies
     *
     * @param dependency 依赖
     */
    @Override
    protected void appendInserContent(String dependency) {
        // A blank line separates the new block from the preceding content; the dependency line
        // already carries its own indent.
        gradleFileContents.add("");
        gradleFileContents.add("dependencies {");
        gradleFileContents.add(dependency);
        gradleFileContents.add("}");
    }

    /**
     * 获取方法名，该方法针对非行内的gradle依赖，如：implementation 'com.amap.api:3DMap:4.3.0'
     *
     * @return methodName
     */
    @Override
    protected String getMethodName() {
        return DependencyMethod.getDependencyMethodName();
    }

    /**
     * dependencies节点只有一行时，重建整个dependencies节点
     *
     * @param originDependency 之前的依赖配置
     * @param newInert         新的依赖配置
     * @param lineNum          行号
     */
    @Override
    protected void inserContent(String originDependency, String newInert, int lineNum) {
        // Every add uses the same index, so the lines end up in reverse order of the calls: a
        // blank line, dependencies {, the old entry, the new entry, }, and a blank line.
        gradleFileContents.add(lineNum - 1, "");
        gradleFileContents.add(lineNum - 1, "}");
        gradleFileContents.add(lineNum - 1, newInert);
        gradleFileContents.add(lineNum - 1, "    " + originDependency);
        gradleFileContents.add(lineNum - 1, "dependencies {");
        gradleFileContents.add(lineNum - 1, "");
    }
}
