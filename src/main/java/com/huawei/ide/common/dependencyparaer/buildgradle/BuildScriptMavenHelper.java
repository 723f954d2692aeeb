/*
 * Repository helper for the buildscript block. It pairs a BuildScriptMavenVisitor with the script.
 * Appending adds a blank line, then wraps the given maven entry in a new buildscript,
 * repositories, maven nest at the end of the buffered lines.
 */
package com.huawei.ide.common.dependencyparaer.buildgradle;

import java.io.File;
import java.io.IOException;

import org.codehaus.groovy.control.MultipleCompilationErrorsException;

/**
 * 构造仓库管理者
 *
 */
public class BuildScriptMavenHelper extends MavenHelper {

    public BuildScriptMavenHelper(File inputfile) throws MultipleCompilationErrorsException, IOException {
        super(new BuildScriptMavenVisitor(), inputfile);
    }

    public BuildScriptMavenHelper(String scriptContents) throws MultipleCompilationErrorsException {
        super(new BuildScriptMavenVisitor(), scriptContents);
    }

    @Override
    protected void appendInserContent(String dependency) {
        gradleFileContents.add("");
        gradleFileContents.add("buildscript {");
        gradleFileContents.add("    repositories {");
        gradleFileContents.add("        maven {");
        // The entry is inserted as given, so it must carry its own indentation.
        gradleFileContents.add(dependency);
        gradleFileContents.add("        }");
        gradleFileContents.add("    }");
        gradleFileContents.add("}");
    }

}
