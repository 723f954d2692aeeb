/*
 * Resolves and completes names reached through a member access. By default the element's second
 * child supplies the name and its first child the target whose type is searched. Both multiResolve
 * and getVariants pass a symbol collector to collectMembers, which walks the target's type,
 * dereferenced first when a subclass reports pointer access. Resolved symbols are then
 * instantiated when the name carries template arguments. Subclasses can override getCPPName,
 * getTarget and isPointerAccess to change where the name and target come from.
 */
package com.huawei.ideacpp.psi.references;

import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.CPPTemplateArgument;
import com.huawei.ideacpp.psi.CPPTemplateDeclaration;
import com.huawei.ideacpp.psi.CPPThisExpression;
import com.huawei.ideacpp.psi.symbol.CIdExpressionResolveCollector;
import com.huawei.ideacpp.psi.symbol.CIdExpressionVariantsCollector;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.huawei.ideacpp.psi.symbol.ISymbol;
import com.huawei.ideacpp.psi.symbol.SymbolCollector;
import com.huawei.ideacpp.psi.symbol.SymbolKind;
import com.huawei.ideacpp.psi.symbol.SymbolicElement;
import com.huawei.ideacpp.psi.template.InstantiatedPsiElement;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.PointerType;
import com.huawei.ideacpp.psi.type.StructType;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Arrays;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public abstract class CPPMemberReferenceBase<T extends CPPPsiElement> extends PsiReferenceBase.Poly<T>
{
	public CPPMemberReferenceBase(@NotNull T element)
	{
		super(element, childRange(element), false);
	}

	/**
	 * The reference range is the second child's span within the element, which is the name
	 * position used by getCPPName; an element with a single child uses that child instead.
	 */
	private static TextRange childRange(CPPPsiElement element)
	{
		PsiElement[] children = element.getChildren();

		PsiElement child = children.length > 1 ? children[1] : children[0];

		return child.getTextRangeInParent();
	}

	@Override
	@NotNull
	public ResolveResult[] multiResolve(boolean incompleteCode)
	{
		CPPName name = this.getCPPName();

		if(name == null) return ResolveResult.EMPTY_ARRAY;

		// Only the name part from splitTemplate is looked up; the template arguments are applied
		// to each result later, in instantiateIfTemplate.
		CIdExpressionResolveCollector coll = new CIdExpressionResolveCollector(name.splitTemplate().name);

		this.collectMembers(coll);

		// Each resolved symbol is mapped to its PSI element, instantiated where needed, and any
		// null element is dropped before it is wrapped as a resolve result.
		return coll.getResolution().stream()
				.map(ISymbol::getPsi)
				.map(this::instantiateIfTemplate)
				.filter(Objects::nonNull)
				.map(PsiElementResolveResult::new)
				.toArray(ResolveResult[]::new);
	}

	/**
	 * Returns elem unchanged unless the name has template arguments and elem has a template
	 * declaration; the cast requires every resolved element to be a CPPPsiElement.
	 */
	private PsiElement instantiateIfTemplate(PsiElement elem)
	{
		CPPName name;
		if((name = this.getCPPName()) == null)
			return elem;

		CPPTemplateDeclaration templDecl;
		if((templDecl = ((CPPPsiElement)elem).getTemplateDeclaration()) == null)
			return elem;

		CPPTemplateArgument[] templArgs;
		if((templArgs = name.splitTemplate().templateArguments) == null)
			return elem;

		return InstantiatedPsiElement.instantiate((CPPPsiElement) elem, templDecl, templArgs);
	}

	protected CPPName getCPPName()
	{
		// The second child is taken as the member name; when it is not a CPPNamedElement, its raw
		// text is parsed into a name instead.
		PsiElement id = this.myElement.getChildren()[1];

		if(!(id instanceof CPPNamedElement))
			return CPPName.fromString(id.getText());

		return ((CPPNamedElement)id).getCPPName();
	}

	protected PsiElement getTarget()
	{
		return this.myElement.getChildren()[0];
	}

	protected CPPType getType()
	{
		PsiElement expr = this.getTarget();

		if(expr instanceof CPPPsiElement)
			return ((CPPPsiElement)expr).getType();

		return null;
	}

	/**
	 * Returns the variants this method is referencing to, or could reference
	 * to.
	 *
	 * @return the array of variants
	 */
	@NotNull
	public Object[] getVariants()
	{
		CIdExpressionVariantsCollector coll = new CIdExpressionVariantsCollector(this.myElement, true);
		this.collectMembers(coll);

		return Arrays.stream(coll.getVariants())
				// do not show constructors, they have to be called differently
				.filter(v -> !(v instanceof LookupElement) || !(((LookupElement)v).getPsiElement() instanceof SymbolicElement) || ((SymbolicElement)((LookupElement)v).getPsiElement()).getSymbolKind() != SymbolKind.Constructor)
				.toArray();
	}

	/**
	 * Collect the members of the target's type, dereferencing it first
	 * for pointer access.
	 *
	 * @param collector the collector receiving the members
	 */
	private void collectMembers(SymbolCollector collector)
	{
		CPPType type = this.getType();

		if(type == null) return;

		if(this.isPointerAccess())
		{
			// For pointer access, a target type that is not a pointer yields no members at all.
			if(!(type instanceof PointerType)) return;
			type = ((PointerType)type).getPointee();
		}

		// The boolean passed to StructWalker is true when the target is a this expression or sits
		// inside a struct equivalent to the searched type.
		StructWalker.walk(collector, type, isThisOrOwnStruct((CPPPsiElement)this.getTarget(), type), null);
	}

	private static boolean isThisOrOwnStruct(CPPPsiElement target, CPPType contextType)
	{
		if(target instanceof CPPThisExpression)
			// within the struct
			return true;

		// check whether the referenced thing is in the current struct
		CPPStructSpecifier struct = PsiTreeUtil.getParentOfType(target, CPPStructSpecifier.class);
		return struct != null && new StructType(struct).isEquivalentTo(contextType);
	}

	/**
	 * Plain access by default; a subclass that returns true makes collectMembers search the
	 * pointee type instead.
	 */
	protected boolean isPointerAccess()
	{
		return false;
	}
}
