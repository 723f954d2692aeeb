/*
 * Maven visitor whose symble is set to the allprojects block name.
 */
package com.huawei.ide.common.dependencyparaer.buildgradle;

public class AllProjectsMavenVisitor extends MavenVisitor {
    public AllProjectsMavenVisitor() {

        symble = "allprojects";
    }
}
