/*
 * File-level stub that records which language a file was parsed as and uses it to pick the file
 * element type. It also gathers the preprocessor directive stubs anywhere in its subtree and
 * returns their PSI elements in tree order, in a new list on each call.
 */
package com.huawei.ideacpp.psi.stub.impl;

import com.huawei.ideacpp.parser.CCEParserDefinition;
import com.huawei.ideacpp.parser.CPPParserDefinition;
import com.huawei.ideacpp.parser.CParserDefinition;
import com.huawei.ideacpp.psi.CPPFile;
import com.huawei.ideacpp.psi.CPPPpDirective;
import com.huawei.ideacpp.psi.stub.CPPFileStub;
import com.huawei.ideacpp.psi.stub.CPPPPDirectiveStub;
import com.intellij.psi.stubs.PsiFileStubImpl;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IStubFileElementType;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPFileStubImpl extends PsiFileStubImpl<CPPFile> implements CPPFileStub {
    private final String language;
    public CPPFileStubImpl(CPPFile file, String language) {
        super(file);
        this.language = language;
    }

    @Override
    public @NotNull IStubFileElementType getType() {
        // Matching is exact and case-sensitive: "C" and "CCE" get their own types, while any other
        // value, such as "c" or "CPP", falls to the C++ type; a null language makes this switch
        // throw NullPointerException.
        switch (language) {
            case "C" : {
                return CParserDefinition.fileElementType;
            }
            case "CCE" : {
                return CCEParserDefinition.fileElementType;
            }
            default: {
                return CPPParserDefinition.fileElementType;
            }
        }
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public List<CPPPpDirective> getPPDirectiveStubs() {
        List<CPPPpDirective> ppDirectives = new ArrayList<>();
        collectPPDirectives(this, ppDirectives);
        return ppDirectives;
    }

    /**
     * Walks depth-first in child order: a directive stub is added and its children are not
     * searched, and any other stub is descended into. For children [namespace[A], B] the result is
     * [A, B], and a tree with no directives gives an empty list.
     */
    private static void collectPPDirectives(StubElement element, List<CPPPpDirective> ppDirectives) {
        for (Object child : element.getChildrenStubs()) {
            if (child instanceof CPPPPDirectiveStub) {
                ppDirectives.add(((CPPPPDirectiveStub) child).getPsi());
            } else if (child instanceof StubElement) {
                collectPPDirectives((StubElement) child, ppDirectives);
            }
        }
    }

}
