/*
 * Describes the C++ flavour of the compiler-based SDK: it names the executables that mark an SDK
 * home and passes the language option "c++" to the base class's shared include-path and
 * preprocessing routines, so all process handling stays in the base.
 */
package com.huawei.ideacpp.sdk;

import com.huawei.ideacpp.CPPIcons;
import com.intellij.openapi.projectRoots.SdkType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class CPPSdkType extends CishSdkTypeBase {
    /**
     * Names findCompiler looks for; a home directory counts as valid when any one of these is an
     * executable file in it.
     */
    private static final Set<String> cppBinaryNames;

    static {
        cppBinaryNames = new HashSet<>();
        cppBinaryNames.add("clang++");
        cppBinaryNames.add("clang++.exe");
        cppBinaryNames.add("g++");
        cppBinaryNames.add("g++.exe");
    }

    public CPPSdkType() {
        super("C++ SDK");
    }

    public static CPPSdkType getInstance() {
        return SdkType.findInstance(CPPSdkType.class);
    }

    public Icon getIcon() {
        return CPPIcons.cppIcon;
    }

    @Override
    protected Set<String> getBinaryNames() {
        return cppBinaryNames;
    }

    @NotNull
    @Override
    public String getPresentableName() {
        return "C++ SDK";
    }

    @Override
    public final List<String> getIncludePaths(String sdkHome) {
        return collectIncludePaths(sdkHome, "c++");
    }

    @Override
    public final void preprocessToFile(String sdkHome, String include, String targetFile) {
        writePreprocessed(sdkHome, "c++", include, targetFile);
    }

}
