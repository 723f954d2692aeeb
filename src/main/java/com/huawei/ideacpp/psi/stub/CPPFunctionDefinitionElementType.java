/*
 * Builds IntelliJ stubs for C++ function definitions, giving one only to a named definition.
 * createStub copies the name, namespace, containing struct, return and parameter type texts,
 * symbol kind and whether the definition sits inside a struct body, and serialize and deserialize
 * keep these in one fixed field order. Unless the stub lies in the cache directory, indexStub
 * files it under the function definition index by its full simple name. It also files it under the
 * out-of-body index by its struct's name when it has a containing struct but is written outside
 * the struct body.
 */
package com.huawei.ideacpp.psi.stub;

import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.impl.CPPFunctionDefinitionImpl;
import com.huawei.ideacpp.psi.query.StructSpecifierLike;
import com.huawei.ideacpp.psi.stub.impl.CPPFunctionDefinitionStubImpl;
import com.huawei.ideacpp.psi.stub.index.CPPStubIndexKeys;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPRootName;
import com.huawei.ideacpp.psi.symbol.SymbolKind;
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

public class CPPFunctionDefinitionElementType extends CPPStubElementType<CPPFunctionDefinitionStub, CPPFunctionDefinition> {

    public static CPPFunctionDefinitionElementType create(String debugName) {
        return new CPPFunctionDefinitionElementType(debugName);
    }

    public CPPFunctionDefinitionElementType(@NotNull String debugName) {
        super(debugName);
    }

    @NotNull
    @Override
    public String getExternalId() {
        // Key the platform uses to find this element type when reading stored stubs; it must not
        // clash with another element type's id.
        return "hw.cpp.stub.funcdef";
    }

    @Override
    public boolean shouldCreateStub(ASTNode node) {
        CPPFunctionDefinition psi = (CPPFunctionDefinition)node.getPsi();
        CPPName cppName = psi.getCPPName();
        // Unnamed definitions get no stub, so createStub and serialize can call getCPPName without
        // a null check.
        return cppName != null;
    }

    @NotNull
    @Override
    public CPPFunctionDefinitionStub createStub(@NotNull CPPFunctionDefinition psi, StubElement parentStub) {
        CPPFunctionDefinition definition = psi;

        StructSpecifierLike structSpecifierLike = definition.getContainingStruct();
        CPPName containingStructName = structSpecifierLike != null ? structSpecifierLike.getCPPName() : null;

        // insideClass checks for an enclosing struct specifier, which is not the same as having a
        // containing struct: a definition with a containing struct but no such ancestor is later
        // indexed as out of body.
        CPPStructSpecifier sp = PsiTreeUtil.getParentOfType(definition, CPPStructSpecifier.class);
        boolean insideClass = sp != null;
        return new CPPFunctionDefinitionStubImpl(parentStub,
                definition.getCPPName(), definition.getNamespace(),
                containingStructName,
                definition.getReturnTypeText(), definition.getParamTypesText(),
                definition.getSymbolKind(), insideClass);
    }

    @Override
    public CPPFunctionDefinition createPsi(@NotNull CPPFunctionDefinitionStub stub) {
        return new CPPFunctionDefinitionImpl(stub, this);
    }

    @Override
    public void indexStub(@NotNull CPPFunctionDefinitionStub stub, @NotNull IndexSink sink) {
        CPPFunctionDefinitionStub definitionStub = stub;
        if (!isInCacheDirectory(definitionStub)) {
            CPPName ns = definitionStub.getNamespace();
            CPPName name = definitionStub.getCPPName();

            // For a definition inside the struct body the struct name is appended to the
            // namespace, so the index key is built from namespace, struct and function name
            // together.
            if (definitionStub.getContainingStructName() != null && definitionStub.isInsideClass()) {
                ns = ns.concat(definitionStub.getContainingStructName());
            }

            CPPName fullName = ns.concat(name);
            String simpleName = fullName.getSimpleName();
            sink.occurrence(CPPStubIndexKeys.FUNCTION_DEFINITION, simpleName);

            // A definition tied to a struct but written outside its body is also indexed under the
            // simple name of its full name's parent, so a lookup by struct name can reach it; a
            // full name without a parent adds no entry.
            if (definitionStub.getContainingStructName() != null && !definitionStub.isInsideClass()) {
                CPPName parent = fullName.getParentName();
                if (parent != null) {
                    sink.occurrence(CPPStubIndexKeys.OUT_OF_BODY_FUNCTION_DEFINITION, parent.getSimpleName());
                }
            }
        }
    }

    @NotNull
    @Override
    public CPPFunctionDefinitionStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
        final CPPName cppName = CPPName.deserialize(dataStream);
        final CPPRootName ns = CPPRootName.deserializeRoot(dataStream);

        // The flag written by serialize says whether a containing struct name follows.
        boolean nonEmpty = dataStream.readBoolean();
        final CPPName containingStructName;
        if (nonEmpty) {
            containingStructName = CPPName.deserialize(dataStream);
        } else {
            containingStructName = null;
        }
        final String returnTypeText = dataStream.readUTF();
        final String paramTypesText = dataStream.readUTF();
        // The symbol kind is stored by constant name, so renaming a SymbolKind constant makes
        // valueOf throw when reading stubs stored under the old name.
        SymbolKind symbolKind = SymbolKind.valueOf(dataStream.readNameString());
        boolean insideClass = dataStream.readBoolean();

        return new CPPFunctionDefinitionStubImpl(parentStub, cppName, ns,
                containingStructName,
                returnTypeText, paramTypesText,
                symbolKind, insideClass);
    }

    @Override
    public void serialize(@NotNull CPPFunctionDefinitionStub stub, @NotNull StubOutputStream dataStream) throws IOException {
        CPPFunctionDefinitionStub definitionStub = stub;
        definitionStub.getCPPName().serialize(dataStream);
        definitionStub.getNamespace().serialize(dataStream);
        CPPName containingStructName = definitionStub.getContainingStructName();
        // Fields must be written in the order deserialize reads them; only the containing struct
        // name is optional and gets a presence flag, so the two type texts have no flag and must
        // not be null.
        dataStream.writeBoolean(containingStructName != null);
        if (containingStructName != null) {
            containingStructName.serialize(dataStream);
        }
        dataStream.writeUTF(definitionStub.getReturnTypeText());
        dataStream.writeUTF(definitionStub.getParamTypesText());
        dataStream.writeName(definitionStub.getSymbolKind().name());
        dataStream.writeBoolean(definitionStub.isInsideClass());
    }
}
