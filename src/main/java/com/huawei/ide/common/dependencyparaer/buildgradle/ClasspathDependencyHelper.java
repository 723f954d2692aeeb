/*
 * Specialises the dependency helper for buildscript classpath entries. It parses with a
 * ClasspathDependencyVisitor and supplies the classpath line format. It also provides a full
 * buildscript and dependencies block for appending at the end, and a dependencies block for
 * insertion at a given line.
 */
package com.huawei.ide.common.dependencyparaer.buildgradle;

import java.io.File;
import java.io.IOException;

import org.codehaus.groovy.control.MultipleCompilationErrorsException;

/**
 * classpath依赖的管理者
 *
 */
public class ClasspathDependencyHelper extends DependencyHelper {

    public ClasspathDependencyHelper(File inputfile) throws MultipleCompilationErrorsException, IOException {
        super(new ClasspathDependencyVisitor(), inputfile);
    }

    public ClasspathDependencyHelper(String scriptContents) throws MultipleCompilationErrorsException {
        super(new ClasspathDependencyVisitor(), scriptContents);
    }

    @Override
    protected String getFormatDependencyStr(String dependency) {
        // The input is trimmed and given an eight-space indent; for example, " com.a:b:1.0 "
        // becomes eight spaces followed by classpath 'com.a:b:1.0'.
        return "        classpath '" + dependency.trim() + "'";
    }

    @Override
    protected void appendInserContent(String dependency) {
        gradleFileContents.add("");
        gradleFileContents.add("buildscript {");
        gradleFileContents.add("    dependencies {");
        gradleFileContents.add(dependency);
        gradleFileContents.add("    }");
        gradleFileContents.add("}");
    }

    @Override
    protected String getMethodName() {
        return "classpath";
    }

    @Override
    protected void inserContent(String originDependency, String newInert, int lineNum) {
        // Every add uses the same index, which pushes the earlier additions down, so the lines end
        // up in reverse call order. The result is: blank, dependencies {, originDependency
        // indented by eight spaces, newInert, }, blank. All six sit before what was 1-based line
        // lineNum.
        gradleFileContents.add(lineNum - 1, "");
        gradleFileContents.add(lineNum - 1, "    }");
        gradleFileContents.add(lineNum - 1, newInert);
        gradleFileContents.add(lineNum - 1, "        " + originDependency);
        gradleFileContents.add(lineNum - 1, "    dependencies {");
        gradleFileContents.add(lineNum - 1, "");
    }
}
