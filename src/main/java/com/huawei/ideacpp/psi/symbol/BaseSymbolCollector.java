/*
 * Base for symbol collectors that accepts each file at most once and merges every symbol table
 * passed to collectFrom into one table. The first table and its referrer are stored as they are;
 * later tables are gathered into a CompositeSymbolTable. Every call clears resolved, so subclasses
 * redo their lazy lookup.
 */
package com.huawei.ideacpp.psi.symbol;

import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.references.CompositeSymbolTable;
import com.huawei.ideacpp.psi.references.ISymbolTable;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.HashSet;
import java.util.Set;

/**
 * ISymbol collector base class.
 *
 */
public abstract class BaseSymbolCollector implements SymbolCollector {
    private Set<String> visitedPaths = new HashSet<>();

    protected ISymbolTable symbolTable;
    protected CPPPsiElement referrer;
    protected boolean resolved;

    @Override
    public final boolean acceptsFile(VirtualFile vf) {
        String path = vf.getCanonicalPath();
        // Set.add returns false for a path already seen, so a file is accepted only the first time
        // its canonical path appears.
        return visitedPaths.add(path);
    }

    @Override
    public final void collectFrom(ISymbolTable table, CPPPsiElement referrer) {
        if (symbolTable instanceof CompositeSymbolTable) {
            // Handle nested table
            ((CompositeSymbolTable)symbolTable).addTable(table);
        } else if (symbolTable != null) {
            // The second table wraps the first in a composite, and later tables are appended to
            // that same composite.
            symbolTable = new CompositeSymbolTable(symbolTable);
            ((CompositeSymbolTable)symbolTable).addTable(table);
        } else {
            symbolTable = table;
            // The referrer is kept only from the first call; the referrer passed on later calls is
            // ignored.
            this.referrer = referrer;
        }
        // new information added
        resolved = false;
    }

}
