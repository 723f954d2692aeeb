/*
 * Repository helper for the allprojects block. It pairs an AllProjectsMavenVisitor with the
 * script. When appending, it wraps the given maven entry in a new allprojects, repositories, maven
 * nest at the end of the buffered lines.
 */
package com.huawei.ide.common.dependencyparaer.buildgradle;

import java.io.File;
import java.io.IOException;

import org.codehaus.groovy.control.MultipleCompilationErrorsException;

/**
 * 工程仓库管理
 *
 */
public class AllProjectMavenHelper extends MavenHelper {

    public AllProjectMavenHelper(File inputfile) throws MultipleCompilationErrorsException, IOException {
        super(new AllProjectsMavenVisitor(), inputfile);
    }


    public AllProjectMavenHelper(MavenVisitor visitor, String scriptContents) throws MultipleCompilationErrorsException {
        super(new AllProjectsMavenVisitor(), scriptContents);
    }

    @Override
    protected void appendInserContent(String dependency) {
        // The blank line separates the new block from the preceding content. The dependency string
        // is added unchanged, so it must carry its own indentation.
        gradleFileContents.add("");
        gradleFileContents.add("allprojects {");
        gradleFileContents.add("    repositories {");
        gradleFileContents.add("        maven {");
        gradleFileContents.add(dependency);
        gradleFileContents.add("        }");
        gradleFileContents.add("    }");
        gradleFileContents.add("}");
    }
}
