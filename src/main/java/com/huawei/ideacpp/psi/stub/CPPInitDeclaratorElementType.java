/*
 * Turns C++ init declarators into stubs and indexes each one as a typedef, a function declaration
 * or a variable. shouldCreateStub keeps named declarators whose simple declaration is a typedef or
 * lies outside any function body. createStub records name, namespace, the typedef and function
 * flags, and type texts for functions only. serialize writes the type texts only when the function
 * flag is set and deserialize reads them under the same condition, so both must keep one field
 * order.
 */
package com.huawei.ideacpp.psi.stub;

import com.huawei.ideacpp.psi.CPPInitDeclarator;
import com.huawei.ideacpp.psi.CPPSimpleDeclaration;
import com.huawei.ideacpp.psi.impl.CPPInitDeclaratorImpl;
import com.huawei.ideacpp.psi.query.FunctionishDefinition;
import com.huawei.ideacpp.psi.stub.impl.CPPInitDeclaratorStubImpl;
import com.huawei.ideacpp.psi.stub.index.CPPStubIndexKeys;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPRootName;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.Stub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.util.PsiTreeUtil;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class CPPInitDeclaratorElementType extends CPPStubElementType<CPPInitDeclaratorStub, CPPInitDeclarator> {
    public static CPPInitDeclaratorElementType create(String debugName) {
        return new CPPInitDeclaratorElementType(debugName);
    }

    public CPPInitDeclaratorElementType(@NotNull String debugName) {
        super(debugName);
    }

    @Override
    public boolean shouldCreateStub(ASTNode node) {
        CPPInitDeclarator psi = (CPPInitDeclarator)node.getPsi();
        CPPName cppName = psi.getCPPName();
        // Without a name there is no index key to compute, so no stub.
        if (cppName == null) {
            return false;
        }

        CPPSimpleDeclaration declaration = PsiTreeUtil.getParentOfType(psi, CPPSimpleDeclaration.class);
        if (declaration == null) {
            return false;
        }

        // Typedefs are stubbed even inside a function body, because this check comes before the
        // function-body check below.
        if (declaration.getDeclarationSpecifiers().isTypedef()) {
            return true;
        }

        FunctionishDefinition functionDefinitionParent = PsiTreeUtil.getParentOfType(declaration, FunctionishDefinition.class);
        if (functionDefinitionParent == null) {
            // if we are not inside some function definition (i.e., global or a struct), then create stub
            return true;
        }

        // otherwise, we are inside some function body
        return false;
    }

    @NotNull
    @Override
    public String getExternalId() {
        // Key the platform uses to find this element type in stored stubs; it must not clash with
        // other element types' ids.
        return "hw.cpp.stub.initdecl";
    }

    private static String calculateIndexKey(@NotNull CPPInitDeclaratorStub stub) {
        // The key is the simple name of the namespace with the declarator name appended, and it is
        // shared by all three indexes this type feeds.
        return stub.getNamespace().appendName(stub.getCPPName()).getSimpleName();
    }

    @NotNull
    @Override
    public CPPInitDeclaratorStub createStub(@NotNull CPPInitDeclarator psi, StubElement parentStub) {
        CPPInitDeclarator declarator = psi;
        // if parent is a typedef, this is mark that all declarators would be a
        // typedef declaration too.
        boolean isTypedef = false;
        // The nearest enclosing simple declaration decides the typedef flag; with none, the
        // declarator is treated as not a typedef.
        CPPSimpleDeclaration parent = PsiTreeUtil.getParentOfType(psi, CPPSimpleDeclaration.class);
        if (parent != null) {
            isTypedef = parent.getDeclarationSpecifiers().isTypedef();
        }
        boolean isFunction = declarator.isFunction();
        // Type texts are null for non-functions, which is why serialize and deserialize guard them
        // with the function flag.
        return new CPPInitDeclaratorStubImpl(parentStub, declarator.getCPPName(), declarator.getNamespace(), isTypedef,
                isFunction,
                isFunction ? declarator.getReturnTypeText() : null,
                isFunction ? declarator.getParamTypesText() : null);
    }

    @Override
    public CPPInitDeclarator createPsi(@NotNull CPPInitDeclaratorStub stub) {
        return new CPPInitDeclaratorImpl(stub, this);
    }

    @Override
    public void indexStub(@NotNull CPPInitDeclaratorStub stub, @NotNull IndexSink sink) {
        CPPInitDeclaratorStub declaratorStub = stub;

        // Stubs located in the cache directory are kept but never indexed.
        if (!isInCacheDirectory(declaratorStub)) {
            // If typedef, we don't have to check anything else
            if (declaratorStub.isTypedef()) {
                // Each stub lands in exactly one index, checked in this order, so a stub flagged
                // both typedef and function is filed only as a typedef.
                sink.occurrence(CPPStubIndexKeys.TYPEDEF, calculateIndexKey(declaratorStub));
                return;
            }

            if (declaratorStub.isFunction()) {
                sink.occurrence(CPPStubIndexKeys.FUNCTION_DECLARATION, calculateIndexKey(declaratorStub));
                return;
            }

            // If we are not a function declaration, we are a variable
            sink.occurrence(CPPStubIndexKeys.VARIABLE, calculateIndexKey(declaratorStub));
        }
    }

    @NotNull
    @Override
    public CPPInitDeclaratorStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
        final CPPName cppName = CPPName.deserialize(dataStream);
        final CPPRootName ns = CPPRootName.deserializeRoot(dataStream);
        final boolean isTypedef = dataStream.readBoolean();
        final boolean isFunction = dataStream.readBoolean();

        String returnTypeText = null;
        String paramTypesText = null;
        if (isFunction) {
            returnTypeText = dataStream.readUTF();
            paramTypesText = dataStream.readUTF();
        }

        return new CPPInitDeclaratorStubImpl(parentStub, cppName, ns, isTypedef,
                isFunction, returnTypeText, paramTypesText);
    }

    @Override
    public void serialize(@NotNull CPPInitDeclaratorStub stub, @NotNull StubOutputStream dataStream) throws IOException {
        CPPInitDeclaratorStub declaratorStub = stub;
        declaratorStub.getCPPName().serialize(dataStream);
        declaratorStub.getNamespace().serialize(dataStream);
        dataStream.writeBoolean(declaratorStub.isTypedef());
        dataStream.writeBoolean(declaratorStub.isFunction());
        // When the function flag is set, both type texts must be non-null here.
        if (declaratorStub.isFunction()) {
            dataStream.writeUTF(declaratorStub.getReturnTypeText());
            dataStream.writeUTF(declaratorStub.getParamTypesText());
        }
    }
}
