/*
 * Holds two read-only lists of lowercase C/C++ file extensions, written without leading dots.
 */
package com.huawei.histudio.cpp.constant;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FileExtensions {

    public final static List<String> NO_CCE_EXTENSIONS;

    public final static List<String> ALL_EXTENSIONS;

    private FileExtensions() {
    }

    static {
        NO_CCE_EXTENSIONS = Collections.unmodifiableList(Arrays.asList("cpp", "cc", "h", "hpp", "hxx", "cxx", "c++", "c"));
        // Same eight entries as NO_CCE_EXTENSIONS in the same order, plus cce and hh.
        ALL_EXTENSIONS = Collections.unmodifiableList(Arrays.asList("cpp", "cc", "h", "hpp", "hxx", "cxx", "c++", "c", "cce", "hh"));
    }
}
