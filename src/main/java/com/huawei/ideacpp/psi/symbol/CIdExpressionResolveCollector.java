/*
 * Resolves a possibly qualified, possibly templated C++ name to its symbols. The constructor
 * splits the template arguments off the wanted name. addSymbol and addSymbolsFor record matches
 * during traversal, and a single match that cannot be overloaded ends collection. getResolution
 * then looks the name up in the merged table, from the root or from the referrer's namespace, and
 * instantiates template results with the split arguments. Constructors are rejected at every step.
 */
package com.huawei.ideacpp.psi.symbol;

import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPTemplateArgument;
import com.huawei.ideacpp.psi.CPPTemplateDeclaration;
import com.huawei.ideacpp.psi.references.ISymbolTable;
import com.huawei.ideacpp.psi.template.InstantiatedPsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * C id expression resolve collector.
 *
 */
public class CIdExpressionResolveCollector extends BaseSymbolCollector {
    private final boolean fromRoot;
    private final CPPName baseName;
    private List<ISymbol> results = new ArrayList<>();
    private boolean found = false;
    /**
     * getResolution instantiates templates only when this is non-null.
     */
    private CPPTemplateArgument[] templateArgs;

    /**
     * Create new symbol collector.  Symbol entries will be filtered by the wanted name.
     *
     * @param wanted name to resolve, possibly with template arguments
     */
    public CIdExpressionResolveCollector(CPPName wanted) {
        fromRoot = wanted.isFromRoot();
        CPPName.TemplateSplitResult split = wanted.splitTemplate();
        templateArgs = split.templateArguments;
        baseName = split.name;
    }

    @Override
    public boolean isSatisfied() {
        return found;
    }

    @Override
    public final void addSymbol(ISymbol sym) {
        // Root-anchored names never match here; they are resolved only by the lookup in
        // getResolution, which starts from CPPRootName.ROOT.
        if (!found && !fromRoot && this.baseName.equals(sym.getCPPName())
            && acceptsSymbol(sym)) {
            results.add(sym);
            // If it is a template or a function definition, continue to see whether other
            // elements can be found.
            PsiElement psi = sym.getPsi();
            // Templates and function definitions can have several matching declarations, so
            // collecting goes on; a match of any other kind sets found, which also blocks later
            // additions.
            boolean canBeOverloaded = psi instanceof CPPTemplateDeclaration ||
                psi instanceof CPPFunctionDefinition;
            if (!canBeOverloaded) {
                found = true;
            }
        }
    }

    @Override
    public final void addSymbolsFor(CPPName symbolName, List<ISymbol> result) {
        // Filter constructors.
        result = result.stream().filter(this::acceptsSymbol).collect(Collectors.toList());
        // If every entry was a constructor, nothing is recorded and found stays false.
        if (result.size() == 0) {
            return;
        }
        if (!found && !fromRoot && baseName.equals(symbolName)) {
            // This replaces the list rather than appending to it, discarding anything addSymbol
            // had gathered.
            results = result;
            found = true;
        }
    }

    @Override
    public final boolean shouldStop() {
        // Traversal stops at once for root-anchored names or for names with more than one
        // component, leaving those names to the lookup in getResolution.
        return fromRoot || baseName.size() > 1;
    }

    /**
     * Get resolve result.
     *
     * @return resolve result
     */
    @NotNull
    public List<ISymbol> getResolution() {
        // The lookup runs once per batch of tables; a later collectFrom clears resolved, and the
        // next call appends a fresh lookup's results to the existing ones.
        if (!resolved && symbolTable != null) {
            this.resolved = true;
            ISymbolTable table = symbolTable;
            CPPPsiElement referrer = this.referrer;
            // A root-anchored name is looked up from the global root, and any other name from the
            // referrer's enclosing namespace.
            CPPRootName fqn = fromRoot ? CPPRootName.ROOT : referrer.getNamespace();
            List<CPPPsiElement> resolved = table.lookup(fqn, baseName, referrer);
            if (resolved != null) {
                List<ISymbol> filtered = ContainerUtil.mapNotNull(resolved,
                    result -> {
                        // Non-symbolic hits and constructors map to null, and mapNotNull drops
                        // them.
                        if (result instanceof SymbolicElement) {
                            Symbol sym = new Symbol((SymbolicElement)result);
                            if (acceptsSymbol(sym)) {
                                return sym;
                            }
                        }
                        return null;
                    });
                results.addAll(filtered);
            }
        }

        // If templated, attempt to instantiate
        List<ISymbol> instantiated = new ArrayList<>();
        // Instantiation is redone on every call and its output is not stored; results keeps the
        // uninstantiated symbols.
        for (ISymbol part : results) {
            CPPTemplateDeclaration templateDecl = ((CPPPsiElement)part.getPsi()).getTemplateDeclaration();
            if (templateArgs != null && templateDecl != null) {
                InstantiatedPsiElement instantiatedPsi =
                    InstantiatedPsiElement.instantiate((CPPPsiElement)part.getPsi(), templateDecl,
                        templateArgs);
                if (instantiatedPsi != null) {
                    instantiated.add(new Symbol(instantiatedPsi));
                    continue;
                }
            }
            // Template argument resolution failed/not a template, fall back to original symbol
            instantiated.add(part);
        }

        return instantiated;
    }

    /**
     * Only elements whose symbol kind is Constructor are rejected; PSI that is not a
     * SymbolicElement is always accepted.
     */
    private boolean acceptsSymbol(ISymbol sym) {
        PsiElement psi = sym.getPsi();
        if (psi instanceof SymbolicElement) {
            SymbolicElement st = (SymbolicElement)psi;
            if (st.getSymbolKind() == SymbolKind.Constructor) {
                return false;
            }
        }
        return true;
    }
}
