/*
 * Defines how named struct or class member declarators become stubs, what is stored for them, and
 * which index keys they feed. Only declarators with a non-null CPPName get a stub. createStub
 * copies the name, symbol kind and function flag, plus the return and parameter type texts for
 * function members only. indexStub qualifies the member name with its enclosing struct's namespace
 * and name, and sends functions to FUNCTION_DECLARATION and everything else to MEMBER_VARIABLE.
 * serialize and deserialize share one field order that must stay in step: name, function flag, the
 * two type texts only for functions, then the symbol kind name.
 */
package com.huawei.ideacpp.psi.stub;

import com.huawei.ideacpp.psi.CPPStructDeclarator;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.impl.CPPStructDeclaratorImpl;
import com.huawei.ideacpp.psi.stub.impl.CPPStructDeclaratorStubImpl;
import com.huawei.ideacpp.psi.stub.index.CPPStubIndexKeys;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.SymbolKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class CPPStructDeclaratorElementType extends CPPStubElementType<CPPStructDeclaratorStub, CPPStructDeclarator> {
    public static CPPStructDeclaratorElementType create(String debugName) {
        return new CPPStructDeclaratorElementType(debugName);
    }

    public CPPStructDeclaratorElementType(@NotNull String debugName) {
        super(debugName);
    }

    @Override
    public @NotNull
    String getExternalId() {
        // Identifies this element type in stored stub data, so it must differ from every other
        // stub type's id, including the struct specifier's.
        return "hw.cpp.stub.structMember";
    }

    @Override
    public boolean shouldCreateStub(ASTNode node) {
        CPPStructDeclarator psi = (CPPStructDeclarator) node.getPsi();

        // Unnamed declarators get no stub, so createStub, serialize and indexStub can call
        // getCPPName without a null check.
        return psi.getCPPName() != null;
    }

    @Override
    public @NotNull
    CPPStructDeclaratorStub createStub(@NotNull CPPStructDeclarator psi, StubElement parentStub) {
        CPPStructDeclarator declarator = psi;
        boolean isFunction = declarator.isFunction();
        // For variables both texts stay null; serialize matches this by writing them only when
        // isFunction is true.
        String returnTypeText = isFunction ? declarator.getReturnTypeText() : null;
        String paramTypesText = isFunction ? declarator.getParamTypesText() : null;

        return new CPPStructDeclaratorStubImpl(parentStub, declarator.getCPPName(), isFunction, returnTypeText,
                paramTypesText, declarator.getSymbolKind());
    }

    @Override
    public CPPStructDeclarator createPsi(@NotNull CPPStructDeclaratorStub stub) {
        return new CPPStructDeclaratorImpl(stub, this);
    }

    @Override
    public void indexStub(@NotNull CPPStructDeclaratorStub stub, @NotNull IndexSink sink) {
        CPPStructDeclaratorStub declaratorStub = stub;

        // Members from preprocessed header cache files still get stubs but add no index entries.
        if (isInCacheDirectory(declaratorStub)) {
            return;
        }

        CPPStructSpecifier structSpecifier;
        // The enclosing struct stub supplies the qualification, so a declarator with no struct
        // stub above it is stored but never indexed.
        structSpecifier = declaratorStub.getParentStubOfType(CPPStructSpecifier.class);

        if (structSpecifier == null) {
            return;
        }

        // The key chains namespace, struct name and member name; for member m of struct S in
        // namespace ns it is the simple name of ns, S, m.
        String indexName = structSpecifier.getNamespace().appendName(structSpecifier.getCPPName())
                .appendName(declaratorStub.getCPPName()).getSimpleName();

        if (declaratorStub.isFunction()) {
            sink.occurrence(CPPStubIndexKeys.FUNCTION_DECLARATION, indexName);
        } else {
            sink.occurrence(CPPStubIndexKeys.MEMBER_VARIABLE, indexName);
        }
    }

    @Override
    public @NotNull CPPStructDeclaratorStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub)
            throws IOException {
        // Reads fields in exactly the order serialize writes them; reading a different order would
        // misread every later stub in the stream.
        CPPName cppName = CPPName.deserialize(dataStream);

        boolean isFunction = dataStream.readBoolean();

        String returnTypeText = null;
        String paramTypesText = null;
        if (isFunction) {
            returnTypeText = dataStream.readUTF();
            paramTypesText = dataStream.readUTF();
        }

        // valueOf throws IllegalArgumentException if the stored name is no longer a SymbolKind
        // constant, so renaming constants breaks previously stored stubs.
        SymbolKind symbolKind = SymbolKind.valueOf(dataStream.readNameString());

        return new CPPStructDeclaratorStubImpl(parentStub, cppName, isFunction, returnTypeText, paramTypesText,
                symbolKind);
    }

    @Override
    public void serialize(@NotNull CPPStructDeclaratorStub stub, @NotNull StubOutputStream dataStream)
            throws IOException {
        CPPStructDeclaratorStub structDeclarator = stub;
        structDeclarator.getCPPName().serialize(dataStream);

        // 仅函数成员额外保存返回值类型和参数类型
        dataStream.writeBoolean(structDeclarator.isFunction());

        if (structDeclarator.isFunction()) {
            // Only reached for function stubs, whose texts createStub filled in from the
            // declarator.
            dataStream.writeUTF(structDeclarator.getReturnTypeText());
            dataStream.writeUTF(structDeclarator.getParamTypesText());
        }

        dataStream.writeName(structDeclarator.getSymbolKind().name());
    }
}
