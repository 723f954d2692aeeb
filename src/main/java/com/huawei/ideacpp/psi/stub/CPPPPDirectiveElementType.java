/*
 * Stubs preprocessor directives by recording only their include file, which may be null; these
 * stubs feed no index. serialize writes a presence flag before the path and deserialize reads the
 * flag first, so a null include file comes back as null.
 */
package com.huawei.ideacpp.psi.stub;

import com.huawei.ideacpp.psi.CPPPpDirective;
import com.huawei.ideacpp.psi.impl.CPPPpDirectiveImpl;
import com.huawei.ideacpp.psi.stub.impl.CPPPPDirectiveStubImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.Stub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class CPPPPDirectiveElementType extends CPPStubElementType<CPPPPDirectiveStub, CPPPpDirective> {
    public static CPPPPDirectiveElementType create(String debugName) {
        return new CPPPPDirectiveElementType(debugName);
    }

    public CPPPPDirectiveElementType(@NotNull String debugName) {
        super(debugName);
    }

    @NotNull
    @Override
    public String getExternalId() {
        // Key the platform uses to find this element type in stored stubs; it must not clash with
        // other element types' ids.
        return "hw.cpp.stub.ppDirective";
    }

    @NotNull
    @Override
    public CPPPPDirectiveStub createStub(@NotNull CPPPpDirective psi, StubElement parentStub) {
        // No shouldCreateStub override here, so the base type decides which directives get stubs;
        // the include file is stored exactly as the directive reports it.
        return new CPPPPDirectiveStubImpl(parentStub, psi.getIncludeFile());
    }

    @Override
    public CPPPpDirective createPsi(@NotNull CPPPPDirectiveStub stub) {
        return new CPPPpDirectiveImpl(stub, this);
    }

    @Override
    public void indexStub(@NotNull CPPPPDirectiveStub stub, @NotNull IndexSink sink) {
        // preprocessor directives are not indexed
    }

    @NotNull
    @Override
    public CPPPPDirectiveStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
        final boolean hasIncludeFile = dataStream.readBoolean();
        final String includeFile;
        if (hasIncludeFile) {
            includeFile = dataStream.readUTF();
        } else {
            includeFile = null;
        }
        return new CPPPPDirectiveStubImpl(parentStub, includeFile);
    }

    @Override
    public void serialize(@NotNull CPPPPDirectiveStub stub, @NotNull StubOutputStream dataStream) throws IOException {
        String includeFile = stub.getIncludeFile();
        // The flag lets a null include file round-trip, since no string is written for it.
        if (includeFile != null) {
            dataStream.writeBoolean(true);
            dataStream.writeUTF(includeFile);
        } else {
            dataStream.writeBoolean(false);
        }
    }
}
