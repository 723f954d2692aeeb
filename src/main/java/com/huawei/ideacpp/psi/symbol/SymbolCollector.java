package com.huawei.ideacpp.psi.symbol;

import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.references.ISymbolTable;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

public interface SymbolCollector {
    /**
     * @return true iff no more symbols need to be collected and collection should stop immediately
     */
    boolean isSatisfied();

    /**
     * Add a new symbol to the collection.
     * @param symbol The symbol to add.
     */
    void addSymbol(ISymbol symbol);

    /**
     * Add symbols derived from a symbol table.
     * @param qualifiedLookupKey The key used to find the symbol table.
     * @param symbols A list of symbols from that symbol table.
     */
    void addSymbolsFor(CPPName qualifiedLookupKey, List<ISymbol> symbols);

    void collectFrom(ISymbolTable symbolTable, CPPPsiElement usageElement);

    boolean shouldStop();

    /**
     * @return false iff no symbols from the virtual file need to be collected
     */
    boolean acceptsFile(VirtualFile readableFile);
}
