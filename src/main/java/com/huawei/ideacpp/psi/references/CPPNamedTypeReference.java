/*
 * Resolves a named type usage. When the name has size 1 and sits directly under a new type id, it
 * resolves to constructors, picking among the struct's constructors by the new-initializer's
 * arguments. Otherwise resolution is inherited. resolveInstantiated applies any template arguments
 * in the name to the resolved declaration, and rename sets the name on the last child when that
 * child is a named element.
 */
package com.huawei.ideacpp.psi.references;

import com.huawei.ideacpp.psi.CPPNamedType;
import com.huawei.ideacpp.psi.CPPNewClauseTypeInit;
import com.huawei.ideacpp.psi.CPPNewInitializer;
import com.huawei.ideacpp.psi.CPPNewTypeId;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPTemplateArgument;
import com.huawei.ideacpp.psi.CPPTemplateDeclaration;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.ConstructorVariantsCollector;
import com.huawei.ideacpp.psi.template.InstantiatedPsiElement;
import com.huawei.ideacpp.psi.type.CPPType;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPNamedTypeReference extends CPPUnqualifiedReference<CPPNamedType>
{
	public CPPNamedTypeReference(@NotNull CPPNamedType namedType)
	{
		// The reference covers the whole text of the named type.
		super(namedType, new TextRange(0, namedType.getTextLength()));
	}

	@Override
	@NotNull
	public ResolveResult[] multiResolve(boolean incompleteCode)
	{
		CPPName name;
		if((name = this.myElement.getCPPName()) == null) return ResolveResult.EMPTY_ARRAY;

		if(this.myElement.getParent() instanceof CPPNewTypeId && name.size() == 1)
		{
			// new type id - find constructor

			ConstructorVariantsCollector collector = new ConstructorVariantsCollector(this.myElement, false);
			ScopeWalker.collectStructMembers(collector, this.myElement, name);

			// Constructor lookup elements become resolve results and then overloads; mapNotNull
			// drops any that toOverload maps to null, and the cast requires every variant to be a
			// LookupElement.
			List<CPPCallReference.Overload> sym = ContainerUtil.mapNotNull(Arrays.stream(collector.getVariants())
					.map(v -> ((LookupElement)v).getPsiElement())
					.map(PsiElementResolveResult::new)
					.toArray(ResolveResult[]::new), CPPCallReference::toOverload);

			// Without an enclosing type init, a new-initializer or an argument list, the
			// constructors are matched against zero arguments.
			PsiElement[] args = PsiElement.EMPTY_ARRAY;

			CPPNewClauseTypeInit typeInit;
			if((typeInit = PsiTreeUtil.getParentOfType(this.myElement, CPPNewClauseTypeInit.class)) != null)
			{
				CPPNewInitializer init;
				if((init = typeInit.getNewInitializer()) != null)
				{
					if(init.getArgumentList() != null)
						args = init.getArgumentList().getChildren();
				}
			}

			return CPPCallReference.resolveOverloads(args, sym, incompleteCode);
		}

		return super.multiResolve(incompleteCode);
	}

	/**
	 * Returns the name without its template arguments, or null when the element has no name.
	 */
	@Nullable
	protected CPPName getCPPName()
	{
		CPPName name;
		if((name = this.myElement.getCPPName()) == null) return null;

		return name.splitTemplate().name;
	}

	/**
	 * A plain resolve evaluates against no target context.
	 */
	@Nullable
	public PsiElement resolve()
	{
		return this.resolveInstantiated(null);
	}

	/**
	 * @param targetContext the target context the element should be
	 *                      evaluated against. May be null.
	 * @return the element if the type context does not have type arguments to declare,
	 * else an instantiated psi element.
	 */
	@Nullable
	public final PsiElement resolveInstantiated(Map<PsiElement, CPPType> targetContext)
	{
		// super.resolve goes through this class's multiResolve, so under a new type id it can
		// yield a constructor; it gives null unless exactly one result comes back.
		CPPPsiElement type = (CPPPsiElement)super.resolve();

		CPPName name;
		if((name = this.myElement.getCPPName()) == null || type == null) return type;

		CPPTemplateDeclaration templDecl;
		CPPTemplateArgument[] templArgs;
		// Instantiation needs both template arguments in the name and a template declaration on
		// the resolved element; otherwise the resolved element itself is returned.
		if((templArgs = name.splitTemplate().templateArguments) == null || (templDecl = type.getTemplateDeclaration()) == null) return type;

		return InstantiatedPsiElement.instantiate(type, templDecl, templArgs, targetContext);
	}

	@Override
	public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException
	{
		PsiElement[] children;
		PsiElement last;
		// Only the last child is renamed; if it is not a named element, nothing changes and the
		// element is returned as is.
		if((last = (children = this.myElement.getChildren())[children.length - 1]) instanceof PsiNamedElement)
		{
			((PsiNamedElement)last).setName(newElementName);
		}

		return this.myElement;
	}
}
