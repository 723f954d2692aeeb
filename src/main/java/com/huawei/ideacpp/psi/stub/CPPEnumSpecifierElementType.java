/*
 * Defines how a named C++ enum is turned into a stub, written to and read back from the stub
 * stream, and recorded in the enum type index. A stub is built only when the enum has a name, and
 * it holds that name and the enclosing namespace taken from the PSI. indexStub then keys the enum
 * by the string that namespace yields after the name is appended.
 */
package com.huawei.ideacpp.psi.stub;

import com.huawei.ideacpp.psi.CPPEnumSpecifier;
import com.huawei.ideacpp.psi.impl.CPPEnumSpecifierImpl;
import com.huawei.ideacpp.psi.stub.impl.CPPEnumSpecifierStubImpl;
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

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Element Type for the enum specifier stub
 */
public class CPPEnumSpecifierElementType extends CPPStubElementType<CPPEnumSpecifierStub, CPPEnumSpecifier> {
    /**
     * Create the element type
     * @param debugName element type name
     * @return the element type
     */
    public static CPPEnumSpecifierElementType create(String debugName) {
        return new CPPEnumSpecifierElementType(debugName);
    }

    public CPPEnumSpecifierElementType(@NotNull String debugName) {
        super(debugName);
    }

    @NotNull
    @Override
    public String getExternalId() {
        // Identifies this stub type in stored stub data, so it must stay stable and distinct from
        // the other element types.
        return "hw.cpp.stub.enum";
    }

    @Override
    public boolean shouldCreateStub(ASTNode node) {
        // Unnamed enums get no stub, which serialize relies on because it writes the name without
        // a null check.
        if (((CPPEnumSpecifier)node.getPsi()).getCPPName() != null) {
            return true;
        }
        return false;
    }

    @NotNull
    @Override
    public CPPEnumSpecifierStub createStub(@NotNull CPPEnumSpecifier psi, StubElement parentStub) {
        CPPEnumSpecifier specifier = psi;
        return new CPPEnumSpecifierStubImpl(parentStub, specifier.getCPPName(), specifier.getNamespace());
    }

    @Override
    public CPPEnumSpecifier createPsi(@NotNull CPPEnumSpecifierStub stub) {
        return new CPPEnumSpecifierImpl(stub, this);
    }

    @Override
    public void indexStub(@NotNull CPPEnumSpecifierStub stub, @NotNull IndexSink sink) {
        // Stubs for which the inherited isInCacheDirectory check holds are kept out of the index.
        if (!isInCacheDirectory(stub)) {
            String enclosingSymbolName = stub.getNamespace()
                    .appendName(stub.getCPPName())
                    .getSimpleName();
            sink.occurrence(CPPStubIndexKeys.ENUM_TYPE, enclosingSymbolName);
        }
    }

    @NotNull
    @Override
    public CPPEnumSpecifierStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
        // Fields are read in the same order serialize writes them, name first and then namespace;
        // changing one side alone breaks reading of stored stubs.
        final CPPName name = CPPName.deserialize(dataStream);
        final CPPRootName ns = CPPRootName.deserializeRoot(dataStream);
        return new CPPEnumSpecifierStubImpl(parentStub, name, ns);
    }

    @Override
    public void serialize(@NotNull CPPEnumSpecifierStub stub, @NotNull StubOutputStream dataStream) throws IOException {
        stub.getCPPName().serialize(dataStream);
        stub.getNamespace().serialize(dataStream);
    }
}
