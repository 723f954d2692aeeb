/*
 * Maven visitor whose symble is set to the buildscript block name.
 */
package com.huawei.ide.common.dependencyparaer.buildgradle;

public class BuildScriptMavenVisitor extends MavenVisitor {
    public BuildScriptMavenVisitor() {

        symble = "buildscript";
    }
}
