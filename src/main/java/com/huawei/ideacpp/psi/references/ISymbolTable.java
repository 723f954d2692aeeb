/*
 * A symbol table exposes all its entries keyed by root name, and looks up a name within a
 * namespace as seen from a referring element.
 */
package com.huawei.ideacpp.psi.references;

import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPRootName;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ISymbolTable {
    Set<Map.Entry<CPPRootName, List<CPPPsiElement>>> getEntries();

    List<CPPPsiElement> lookup(CPPRootName cppRootName, CPPName cppName, CPPPsiElement cppPsiElement);
}
