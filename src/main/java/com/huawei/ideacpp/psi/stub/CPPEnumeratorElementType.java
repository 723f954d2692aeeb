/*
 * Builds, stores and indexes stubs for individual enumerators. Only enumerators with a name get a
 * stub, and the stub carries just that name. The namespace and enum name used for the index key
 * come from the enclosing enum specifier, found when indexStub runs. An enumerator is indexed
 * under the string produced by appending the enum name and then its own name to the enum's
 * namespace.
 */
package com.huawei.ideacpp.psi.stub;

import com.huawei.ideacpp.psi.CPPEnumSpecifier;
import com.huawei.ideacpp.psi.CPPEnumerator;
import com.huawei.ideacpp.psi.impl.CPPEnumeratorImpl;
import com.huawei.ideacpp.psi.stub.impl.CPPEnumeratorStubImpl;
import com.huawei.ideacpp.psi.stub.index.CPPStubIndexKeys;
import com.huawei.ideacpp.psi.symbol.CPPName;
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
 * Element Type for the enumerator stub
 */
public class CPPEnumeratorElementType extends CPPStubElementType<CPPEnumeratorStub, CPPEnumerator> {
    /**
     * Create the element type
     * @param debugName element type name
     * @return the element type
     */
    public static CPPEnumeratorElementType create(String debugName) {
        return new CPPEnumeratorElementType(debugName);
    }

    public CPPEnumeratorElementType(@NotNull String debugName) {
        super(debugName);
    }

    @NotNull
    @Override
    public String getExternalId() {
        // Stable id for stored stub data, distinct from the enum specifier's id.
        return "hw.cpp.stub.enumerator";
    }

    @Override
    public boolean shouldCreateStub(ASTNode node) {
        CPPEnumerator psi = (CPPEnumerator) node.getPsi();
        // Unnamed enumerators are skipped, so serialize can write the name without checking for
        // null.
        if (psi.getCPPName() != null) {
            return true;
        }
        return false;
    }

    @NotNull
    @Override
    public CPPEnumeratorStub createStub(@NotNull CPPEnumerator psi, StubElement parentStub) {
        return new CPPEnumeratorStubImpl(parentStub, psi.getCPPName());
    }

    @Override
    public CPPEnumerator createPsi(@NotNull CPPEnumeratorStub stub) {
        return new CPPEnumeratorImpl(stub, this);
    }

    @Override
    public void indexStub(@NotNull CPPEnumeratorStub stub, @NotNull IndexSink sink) {
        if (!isInCacheDirectory(stub)) {
            // Walks up the stub tree to the nearest enum specifier; when none is found, the
            // enumerator is left out of the ENUMERATOR index.
            CPPEnumSpecifier parent = stub.getParentStubOfType(CPPEnumSpecifier.class);
            if (parent != null) {
                String enclosingSymbolName = parent.getNamespace()
                        .appendName(parent.getCPPName())
                        .appendName(stub.getCPPName())
                        .getSimpleName();
                sink.occurrence(CPPStubIndexKeys.ENUMERATOR, enclosingSymbolName);
            }
        }
    }

    @NotNull
    @Override
    public CPPEnumeratorStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
        // Only the name is stored here; the namespace is not part of this stub and is taken from
        // the parent enum stub during indexing.
        final CPPName name = CPPName.deserialize(dataStream);
        return new CPPEnumeratorStubImpl(parentStub, name);
    }

    @Override
    public void serialize(@NotNull CPPEnumeratorStub stub, @NotNull StubOutputStream dataStream) throws IOException {
        stub.getCPPName().serialize(dataStream);
    }
}
