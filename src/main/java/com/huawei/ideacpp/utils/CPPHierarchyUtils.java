/*
 * Answers class hierarchy questions for C++ structs and their methods by looking up qualified name
 * strings in project-scope stub indexes, not by resolving references. Superclasses are found by
 * looking up each base specifier's name in the struct type index. Subclasses come from the struct
 * type base index, keyed by the struct's own name. Transitive walks use a growing list as a work
 * queue with duplicate checks. Related methods are found by appending the method's unqualified
 * name to each related struct's qualified name and looking that key up in the function definition
 * index.
 */
package com.huawei.ideacpp.utils;

import com.huawei.ideacpp.psi.CPPBaseClause;
import com.huawei.ideacpp.psi.CPPBaseSpecifier;
import com.huawei.ideacpp.psi.CPPClassOrDecltype;
import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.query.FunctionishDefinition;
import com.huawei.ideacpp.psi.query.StructSpecifierLike;
import com.huawei.ideacpp.psi.stub.index.CPPFunctionDefinitionIndex;
import com.huawei.ideacpp.psi.stub.index.CPPStructTypeBaseIndex;
import com.huawei.ideacpp.psi.stub.index.CPPStructTypeIndex;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CPPHierarchyUtils {
    /**
     * Appends direct bases in base clause order. A single base name may match several specifiers,
     * for example one class defined in two files, and all of them are added. A struct without a
     * base clause adds nothing.
     */
    private static void collectSuperclasses(@NotNull CPPStructSpecifier structSpecifier, List<? super CPPStructSpecifier> out) {
        CPPBaseClause baseClause = structSpecifier.getBaseClause();
        if (baseClause == null) {
            return;
        }
        Project project = structSpecifier.getProject();
        // Only project content is searched, so bases defined in libraries are not found.
        GlobalSearchScope searchScope = GlobalSearchScope.projectScope(project);
        for (CPPBaseSpecifier baseSpecifier : baseClause.getBaseSpecifierList()) {
            CPPClassOrDecltype baseClassOrDecltype = baseSpecifier.getClassOrDecltype();
            // The key is the namespace written in the base specifier joined with its name, and it
            // finds a struct only if that struct's index key equals this string.
            String classQualifiedName = baseClassOrDecltype.getNamespace()
                    .concat(baseClassOrDecltype.getCPPName()).getSimpleName();
            Collection<CPPStructSpecifier> parentStructSpecifiers =
                    CPPStructTypeIndex.getInstance().get(classQualifiedName, project, searchScope);
            out.addAll(parentStructSpecifiers);
        }
    }

    public static List<? extends CPPStructSpecifier> getSuperclasses(@NotNull CPPStructSpecifier structSpecifier) {
        List<CPPStructSpecifier> out = new ArrayList<>();
        collectSuperclasses(structSpecifier, out);
        return out;
    }

    /**
     * Breadth-first walk in which out is both the result and the queue. The loop rereads
     * out.size(), so bases found later are visited too, and contains keeps each specifier once.
     * Example: C : B and B : A give [B]; visiting B adds A, visiting A adds nothing, and the
     * result is [B, A].
     */
    public static List<? extends CPPStructSpecifier> getTransitiveSuperclasses(@NotNull CPPStructSpecifier structSpecifier) {
        List<CPPStructSpecifier> out = new ArrayList<>();
        List<CPPStructSpecifier> workset = new ArrayList<>();
        collectSuperclasses(structSpecifier, out);

        for (int i = 0; i < out.size(); ++i) {
            CPPStructSpecifier superclass = out.get(i);
            workset.clear();
            collectSuperclasses(superclass, workset);
            for (CPPStructSpecifier superSuperclass : workset) {
                if (!out.contains(superSuperclass)) {
                    out.add(superSuperclass);
                }
            }
        }

        return out;
    }

    /**
     * Follows the chain of single bases upward and stops at the first struct with two or more
     * direct matches. Example: C : B, B : A, with A having no bases, gives false. C : B with B :
     * A1, A2 gives true at B.
     */
    public static boolean hasMultipleInheritanceSuperclasses(@NotNull CPPStructSpecifier structSpecifier) {
        CPPStructSpecifier innerStruct = structSpecifier;
        List<CPPStructSpecifier> supers = new ArrayList<>();
        Set<CPPStructSpecifier> superSuperclasses = new HashSet<>();
        superSuperclasses.add(innerStruct);

        while (true) {
            supers.clear();
            collectSuperclasses(innerStruct, supers);
            switch (supers.size()) {
                case 0:
                    return false;
                case 1:
                    innerStruct = supers.get(0);
                    // A struct seen a second time means the chain loops back on itself. Returning
                    // here ends the loop instead of walking forever.
                    if (!superSuperclasses.add(innerStruct)) {
                        return true;
                    }
                    break;
                default:
                    return true;
            }
        }
    }

    /**
     * Structs stored under this struct's qualified name in the base index are treated as its
     * direct subclasses.
     */
    private static void collectSubclasses(@NotNull CPPStructSpecifier structSpecifier, @NotNull List<? super CPPStructSpecifier> out) {
        Project project = structSpecifier.getProject();
        GlobalSearchScope scope = GlobalSearchScope.projectScope(project);
        String qualifiedName = structSpecifier.getNamespace().concat(structSpecifier.getCPPName()).getSimpleName();
        Collection<CPPStructSpecifier> subclasses = CPPStructTypeBaseIndex.getInstance().get(qualifiedName, project, scope);
        out.addAll(subclasses);
    }

    @NotNull
    public static List<? extends CPPStructSpecifier> getSubclasses(@NotNull CPPStructSpecifier structSpecifier) {
        List<CPPStructSpecifier> out = new ArrayList<>();
        collectSubclasses(structSpecifier, out);

        return out;
    }

    /**
     * Gathers definitions with the same unqualified name in every transitive subclass of the
     * containing struct. Parameters are not compared, so each overload stored under that name is
     * included.
     */
    private static void collectOverridingMethods(@NotNull CPPFunctionDefinition functionDefinition, @NotNull List<? super FunctionishDefinition> out) {
        StructSpecifierLike structSpecifier = functionDefinition.getContainingStruct();
        // Without a named containing struct there is no hierarchy to search.
        if (structSpecifier == null || structSpecifier.getCPPName() == null) {
            return;
        }

        CPPName functionName = functionDefinition.getCPPName();
        if (functionName == null) {
            return;
        }
        // An out-of-class definition such as Foo::bar carries the struct name, and removing it
        // leaves bar. A null result from removePrefix ends the search.
        if (functionName.size() > 1) {
            functionName = functionName.removePrefix(structSpecifier.getCPPName());
        }
        if (functionName == null) {
            return;
        }

        Project project = functionDefinition.getProject();
        GlobalSearchScope scope = GlobalSearchScope.projectScope(project);

        // The indexes are queried with the underlying specifier, not with the containing struct
        // object itself.
        CPPStructSpecifier directStructSpecifier = structSpecifier.getUnderlyingStructSpecifier();

        // Collect all transitive subclasses of the containing struct
        List<CPPStructSpecifier> subclasses = new ArrayList<>();
        List<CPPStructSpecifier> workset = new ArrayList<>();
        collectSubclasses(directStructSpecifier, subclasses);
        // Same queue-in-list walk as getTransitiveSuperclasses, but it follows subclasses.
        for (int i = 0; i < subclasses.size(); ++i) {
            CPPStructSpecifier subclass = subclasses.get(i);
            workset.clear();
            collectSubclasses(subclass, workset);
            for (CPPStructSpecifier subSubclass : workset) {
                if (!subclasses.contains(subSubclass)) {
                    subclasses.add(subSubclass);
                }
            }
        }

        for (CPPStructSpecifier subclass : subclasses) {
            // Example: subclass D in namespace n with method bar gives a key built from n, D and
            // bar.
            CPPName methodName = subclass.getNamespace().concat(subclass.getCPPName()).concat(functionName);
            out.addAll(CPPFunctionDefinitionIndex.getInstance().get(methodName.getSimpleName(), project, scope));
        }
    }

    /**
     * Returns a fresh list, which is empty when the function has no named containing struct or its
     * name cannot be reduced.
     */
    public static List<? extends FunctionishDefinition> getOverridingMethods(@NotNull CPPFunctionDefinition functionDefinition) {
        List<FunctionishDefinition> out = new ArrayList<>();
        collectOverridingMethods(functionDefinition, out);
        return out;
    }

    /**
     * Mirror of collectOverridingMethods over transitive superclasses. Results follow the walk
     * order, so direct bases come first.
     */
    private static void collectOverriddenMethods(@NotNull CPPFunctionDefinition functionDefinition, @NotNull List<? super FunctionishDefinition> out) {
        StructSpecifierLike structSpecifier = functionDefinition.getContainingStruct();
        if (structSpecifier == null || structSpecifier.getCPPName() == null) {
            return;
        }

        CPPName functionName = functionDefinition.getCPPName();
        if (functionName == null) {
            return;
        }
        if (functionName.size() > 1) {
            functionName = functionName.removePrefix(structSpecifier.getCPPName());
        }
        if (functionName == null) {
            return;
        }

        Project project = functionDefinition.getProject();
        GlobalSearchScope scope = GlobalSearchScope.projectScope(project);

        // Unlike the subclass search, this reuses getTransitiveSuperclasses, so it applies the
        // same duplicate rule.
        List<? extends CPPStructSpecifier> superclasses =
                getTransitiveSuperclasses(structSpecifier.getUnderlyingStructSpecifier());

        for (CPPStructSpecifier superclass : superclasses) {
            CPPName methodName = superclass.getNamespace().concat(superclass.getCPPName()).concat(functionName);
            out.addAll(CPPFunctionDefinitionIndex.getInstance().get(methodName.getSimpleName(), project, scope));
        }
    }

    /**
     * Returns a fresh list, empty under the same conditions as getOverridingMethods.
     */
    public static List<? extends FunctionishDefinition> getOverriddenMethods(@NotNull CPPFunctionDefinition functionDefinition) {
        List<FunctionishDefinition> out = new ArrayList<>();
        collectOverriddenMethods(functionDefinition, out);
        return out;
    }
}
