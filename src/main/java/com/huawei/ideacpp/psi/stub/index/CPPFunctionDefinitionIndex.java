/*
 * Looks up function definitions by a name built from the element's namespace, its own name and,
 * for struct members, the enclosing struct's name. findDefinitions builds that name and passes its
 * getSimpleName string to the inherited get, which queries the FUNCTION_DEFINITION index within
 * the given scope.
 */
package com.huawei.ideacpp.psi.stub.index;

import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPStructDeclarator;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.huawei.ideacpp.psi.symbol.CPPRootName;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * Stub index for function definition.
 */
public class CPPFunctionDefinitionIndex extends StringStubIndexExtension<CPPFunctionDefinition> {

    private static final CPPFunctionDefinitionIndex ourInstance = new CPPFunctionDefinitionIndex();

    public static CPPFunctionDefinitionIndex getInstance() {
        return ourInstance;
    }

    @Override
    public int getVersion() {
        // Changing this number makes the platform rebuild this index.
        return 2;
    }

    /**
     * Find definitions of {@code element} in index.
     *
     * @param element the element that need to be found.
     * @param project project.
     * @param scope project search scope.
     * @return definitions of the element.
     */
    public final Collection<CPPFunctionDefinition> findDefinitions(
            @NotNull final CPPNamedElement element,
            @NotNull final Project project,
            @NotNull final GlobalSearchScope scope) {

        CPPName cppName = element.getCPPName();
        // A struct member gets the outer struct name prefixed, for example member size inside
        // struct Vec becomes Vec concatenated with size before the namespace is added.
        if (element instanceof CPPStructDeclarator) {
            final CPPStructSpecifier outerClass = PsiTreeUtil.getParentOfType(element, CPPStructSpecifier.class);
            // With no enclosing struct, or one without a name, no qualified name can be formed, so
            // the result is empty.
            if (outerClass == null) {
                return Collections.emptyList();
            }
            final CPPName outerClassName = outerClass.getCPPName();
            if (outerClassName == null) {
                return Collections.emptyList();
            }
            cppName = outerClassName.concat(cppName);
        }
        // The cast requires element to be a CPPPsiElement, otherwise a ClassCastException is
        // thrown.
        final CPPRootName fqn = ((CPPPsiElement) element).getNamespace().appendName(cppName);

        // Only the getSimpleName string is used as the key, so a match needs an entry indexed
        // under exactly that string.
        return this.get(fqn.getSimpleName(), project, scope);
    }

    @NotNull
    @Override
    public StubIndexKey<String, CPPFunctionDefinition> getKey() {
        return CPPStubIndexKeys.FUNCTION_DEFINITION;
    }
}
