/*
 * Stand-alone init-declarator for a variable whose name is given as a string rather than parsed.
 * The node it reports is the last child of the node passed in. A ResolvedPointerDeclarator built
 * over the full node supplies the pointer part, so the structure reads as a pointer declaration
 * named declaratorId. It has no initializer, parameters or stub, reports SymbolKind.Variable and
 * refuses renaming. It finds its declaration specifiers by walking up through the parents it was
 * given to the enclosing CPPSimpleDeclaration.
 */
package com.huawei.ideacpp.psi.ambiguity;

import com.huawei.ideacpp.psi.CPPBracedInitList;
import com.huawei.ideacpp.psi.CPPDeclarationSpecifiers;
import com.huawei.ideacpp.psi.CPPDirectDeclarator;
import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPInitDeclarator;
import com.huawei.ideacpp.psi.CPPInitializerList;
import com.huawei.ideacpp.psi.CPPMacroArgument;
import com.huawei.ideacpp.psi.CPPParameterDeclaration;
import com.huawei.ideacpp.psi.CPPPointerDeclarator;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPSimpleDeclaration;
import com.huawei.ideacpp.psi.stub.CPPInitDeclaratorElementType;
import com.huawei.ideacpp.psi.stub.CPPInitDeclaratorStub;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.SymbolKind;
import com.huawei.ideacpp.psi.type.CPPType;
import com.intellij.extapi.psi.ASTDelegatePsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ResolvedInitDeclarator extends ASTDelegatePsiElement implements CPPInitDeclarator
{

    private final ASTNode node;

    private final PsiElement parent;

    private final CPPPointerDeclarator pointerDeclarator;

    /**
     * Name text handed to CPPName.fromString on each getCPPName call. It is not compared with the
     * node's text.
     */
    private final String declaratorId;

    public ResolvedInitDeclarator(ASTNode node, PsiElement parent, String declaratorId)
    {
        // this element stands for the last child, the pointer declarator for the whole node
        this.node = node.getLastChildNode();
        this.parent = parent;
        this.declaratorId = declaratorId;
        // Given the whole node rather than its last child, with this element as parent. The
        // pointer declarator then splits that node into a star operator and a direct declarator
        // over the node's last child.
        this.pointerDeclarator = new ResolvedPointerDeclarator(node, this);
    }

    @Nullable
    @Override
    public CPPBracedInitList getBracedInitList()
    {
        return null;
    }

    @Nullable
    @Override
    public CPPDirectDeclarator getDirectDeclarator()
    {
        return null;
    }

    @Nullable
    @Override
    public CPPExpression getExpression()
    {
        return null;
    }

    @Nullable
    @Override
    public CPPInitializerList getInitializerList()
    {
        return null;
    }

    @NotNull
    @Override
    public List<CPPMacroArgument> getMacroArgumentList()
    {
        return new ArrayList<>();
    }

    @Nullable
    @Override
    public CPPPointerDeclarator getPointerDeclarator()
    {
        return pointerDeclarator;
    }

    @Override
    public PsiElement getParent()
    {
        return parent;
    }

    @NotNull
    @Override
    public ASTNode getNode()
    {
        return node;
    }

    @Nullable
    @Override
    public CPPName getCPPName()
    {
        // Derived from the stored string on each call, never from the node's text.
        return CPPName.fromString(declaratorId);
    }

    @Override
    public PsiElement setName(@NotNull String name)
            throws IncorrectOperationException
    {
        // Always throws, so the name cannot be changed through this element.
        throw new IncorrectOperationException();
    }

    @Nullable
    @Override
    public CPPPsiElement getInitializingExpression()
    {
        return null;
    }

    @Override
    public List<CPPParameterDeclaration> getParameterList()
    {
        // Returns null rather than an empty list, so callers must null-check the result.
        return null;
    }

    @Override
    public boolean isMethod()
    {
        return false;
    }

    @Override
    public boolean isConstructor()
    {
        return false;
    }

    @Override
    public boolean isDestructor()
    {
        return false;
    }

    @Override
    public CPPDeclarationSpecifiers getDeclarationSpecifiers()
    {
        CPPSimpleDeclaration cppSimpleDeclaration;

        // getParentOfType follows getParent, so the search starts at the parent given to the
        // constructor. The method returns null when no CPPSimpleDeclaration lies above.
        if ((cppSimpleDeclaration = PsiTreeUtil.getParentOfType(this, CPPSimpleDeclaration.class)) == null) {
            return null;
        }

        return cppSimpleDeclaration.getDeclarationSpecifiers();

    }

    @Override
    public boolean isEquivalentTo(PsiElement another)
    {
        // Two instances match when their stored nodes, the last children, are equal. Separate
        // wrappers over the same node therefore count as one element.
        if (another instanceof ResolvedInitDeclarator && (((ResolvedInitDeclarator) another).node).equals(node)) {
            return true;
        }
        return false;
    }

    @NotNull
    @Override
    public SymbolKind getSymbolKind()
    {
        return SymbolKind.Variable;
    }

    public IStubElementType getElementType()
    {
        // Casts the shared init-declarator type to the stub element type so the return fits the
        // IStubElementType signature.
        return (CPPInitDeclaratorElementType)CPPElementTypes.initDeclaratorType;
    }

    @Override
    public CPPInitDeclaratorStub getStub()
    {
        // Always null; this element is built in memory and is not backed by a stub.
        return null;
    }

    @Override
    public boolean isFunction()
    {
        return false;
    }

    @Override
    public CPPType getReturnType()
    {
        return null;
    }

}
