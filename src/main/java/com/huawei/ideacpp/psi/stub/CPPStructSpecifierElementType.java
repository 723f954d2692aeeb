/*
 * Defines how named struct, union and class specifiers become stubs and feed the type indexes.
 * createStub records the name, namespace, base type names, the three kind flags and whether a body
 * is present. indexStub puts definitions into STRUCT_TYPE under their namespace-qualified name,
 * and puts every stored base name into STRUCT_TYPE_BASE, so derived types can be found from a base
 * name. Member declarator stubs look up this stub as their parent to build their own index keys.
 * serialize and deserialize use one fixed field order, so a new field must be added to both at the
 * same position.
 */
package com.huawei.ideacpp.psi.stub;

import com.huawei.ideacpp.psi.CPPBaseClause;
import com.huawei.ideacpp.psi.CPPBaseSpecifier;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.impl.CPPStructSpecifierImpl;
import com.huawei.ideacpp.psi.stub.impl.CPPStructSpecifierStubImpl;
import com.huawei.ideacpp.psi.stub.index.CPPStubIndexKeys;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPRootName;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPStructSpecifierElementType extends CPPStubElementType<CPPStructSpecifierStub, CPPStructSpecifier> {
    public static CPPStructSpecifierElementType create(String debugName) {
        return new CPPStructSpecifierElementType(debugName);
    }

    @Override
    public @NotNull
    String getExternalId() {
        // Must stay distinct from the member declarator's id, since each id identifies one stub
        // type in stored data.
        return "hw.cpp.stub.struct";
    }

    public CPPStructSpecifierElementType(@NotNull String debugName) {
        super(debugName);
    }

    @Override
    public boolean shouldCreateStub(ASTNode node) {
        CPPStructSpecifier psi = (CPPStructSpecifier) node.getPsi();
        // Anonymous specifiers get no stub, so later steps can rely on getCPPName being non-null.
        return psi.getCPPName() != null;
    }

    /**
     * 遍历基类：能解析到结构体的保存其带命名空间的类名，否则保存继承列表中书写的类名
     */
    private static @NotNull
    List<CPPName> collectBaseTypeNames(CPPStructSpecifier psi) {
        // With no base clause the result is an empty list, and serialize writes a count of zero.
        CPPBaseClause baseClause = psi.getBaseClause();
        if (baseClause == null) {
            return Collections.emptyList();
        }

        List<CPPName> result = new ArrayList<>(baseClause.getBaseSpecifierList().size());
        for (CPPBaseSpecifier baseSpecifier : baseClause.getBaseSpecifierList()) {
            PsiReference reference = baseSpecifier.getReference();
            // Base specifiers without a reference are dropped, so the result can be shorter than
            // the base clause.
            if (reference == null) {
                continue;
            }
            // Resolution happens while the stub is built, so what is stored depends on what
            // resolves at that time; for class D : B, if B resolves to struct B in namespace ns,
            // the name is ns plus B, otherwise just B as written.
            PsiElement referencedElement = reference.resolve();
            if (referencedElement instanceof CPPStructSpecifier) {
                CPPStructSpecifier baseStructSpecifier = (CPPStructSpecifier) referencedElement;
                CPPName baseName = baseStructSpecifier.getNamespace().appendName(baseStructSpecifier.getCPPName());
                result.add(baseName);
            } else {
                // A null or non-struct resolve result lands here, because instanceof is false for
                // null.
                result.add(baseSpecifier.getClassOrDecltype().getCPPName());
            }
        }

        return result;
    }

    @Override
    public @NotNull
    CPPStructSpecifierStub createStub(@NotNull CPPStructSpecifier psi, StubElement parentStub) {
        CPPStructSpecifier specifier = psi;
        // isDefinition is derived from the presence of a body, so a forward declaration such as
        // struct S; is stubbed with isDefinition false.
        return new CPPStructSpecifierStubImpl(parentStub, specifier.getCPPName(), specifier.getNamespace(),
                collectBaseTypeNames(specifier), specifier.isStruct(), specifier.isUnion(), specifier.isClass(),
                specifier.getStructBody() != null);
    }

    @Override
    public CPPStructSpecifier createPsi(@NotNull CPPStructSpecifierStub stub) {
        return new CPPStructSpecifierImpl(stub, this);
    }

    @Override
    public void indexStub(@NotNull CPPStructSpecifierStub stub, @NotNull IndexSink sink) {
        CPPStructSpecifierStub specifierStub = stub;

        if (isInCacheDirectory(specifierStub)) {
            return;
        }

        // Only definitions enter STRUCT_TYPE, so forward declarations cannot be found by that key.
        if (specifierStub.isDefinition()) {
            sink.occurrence(CPPStubIndexKeys.STRUCT_TYPE,
                    specifierStub.getNamespace().appendName(specifierStub.getCPPName()).getSimpleName());
        }

        // Each base name is reported separately, so two bases produce two STRUCT_TYPE_BASE entries
        // for this one type.
        for (CPPName baseName : specifierStub.getBaseTypeNames()) {
            // 索引基类名
            sink.occurrence(CPPStubIndexKeys.STRUCT_TYPE_BASE, baseName.getSimpleName());
        }
    }

    @Override
    public @NotNull CPPStructSpecifierStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub)
            throws IOException {
        CPPName cppName = CPPName.deserialize(dataStream);
        CPPRootName namespace = CPPRootName.deserializeRoot(dataStream);
        // The count written before the names tells how many names to read; a mismatch would shift
        // every field after the list.
        int size = dataStream.readInt();
        List<CPPName> names = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            names.add(CPPName.deserialize(dataStream));
        }
        // Flags are read in the order serialize writes them: struct, union, class, definition.
        boolean isStruct = dataStream.readBoolean();
        boolean isUnion = dataStream.readBoolean();
        boolean isClass = dataStream.readBoolean();
        boolean isDefinition = dataStream.readBoolean();
        return new CPPStructSpecifierStubImpl(parentStub, cppName, namespace, names, isStruct, isUnion, isClass, isDefinition);
    }

    @Override
    public void serialize(@NotNull CPPStructSpecifierStub stub, @NotNull StubOutputStream dataStream)
            throws IOException {
        CPPStructSpecifierStub structSpecifier = stub;

        structSpecifier.getCPPName().serialize(dataStream);
        structSpecifier.getNamespace().serialize(dataStream);
        // The count goes first so deserialize knows how many names follow.
        dataStream.writeInt(structSpecifier.getBaseTypeNames().size());
        for (CPPName name : structSpecifier.getBaseTypeNames()) {
            name.serialize(dataStream);
        }
        dataStream.writeBoolean(structSpecifier.isStruct());
        dataStream.writeBoolean(structSpecifier.isUnion());
        dataStream.writeBoolean(structSpecifier.isClass());
        dataStream.writeBoolean(structSpecifier.isDefinition());
    }
}
