/*
 * C counterpart of the C++ SDK type: it supplies the plain C driver names and the "c" language
 * option, and relies on the base class for detection, version, include-path and preprocessing
 * logic.
 */
package com.huawei.ideacpp.sdk;

import com.huawei.ideacpp.CPPIcons;
import com.intellij.openapi.projectRoots.SdkType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class CSdkType extends CishSdkTypeBase {
    /**
     * Lookup set for findCompiler, holding both the bare and the ".exe" names so a directory on
     * either kind of platform is recognised.
     */
    private static final Set<String> cBinaryNames;

    static {
        cBinaryNames = new HashSet<>();
        cBinaryNames.add("clang");
        cBinaryNames.add("clang.exe");
        cBinaryNames.add("gcc");
        cBinaryNames.add("gcc.exe");
    }

    public CSdkType() {
        super("C SDK");
    }

    public static CSdkType getInstance() {
        return SdkType.findInstance(CSdkType.class);
    }

    public Icon getIcon() {
        return CPPIcons.cIcon;
    }

    @Override
    protected Set<String> getBinaryNames() {
        return cBinaryNames;
    }

    @NotNull
    @Override
    public String getPresentableName() {
        return "C SDK";
    }

    @Override
    public final List<String> getIncludePaths(String sdkHome) {
        return collectIncludePaths(sdkHome, "c");
    }

    @Override
    public final void preprocessToFile(String sdkHome, String include, String targetFile) {
        writePreprocessed(sdkHome, "c", include, targetFile);
    }

}
