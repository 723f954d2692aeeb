/*
 * Describes the root stub of a C/C++ file: its stub version, an id built from the language, the
 * builder that creates the stub tree, and how the file stub is written and read. Only the file's
 * language id is stored at this level. serialize writes it as a name, and deserialize reads it
 * back into a file stub with no PSI attached.
 */
package com.huawei.ideacpp.psi.stub;

import com.huawei.ideacpp.psi.stub.impl.CPPFileStubImpl;
import com.intellij.lang.Language;
import com.intellij.psi.StubBuilder;
import com.intellij.psi.stubs.PsiFileStub;
import com.intellij.psi.stubs.Stub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.tree.IStubFileElementType;
import com.intellij.util.io.StringRef;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * IFileElementType for the CPPFile
 */
public class CPPFileElementType extends IStubFileElementType<CPPFileStub> {
    /**
     * The file element type constructor.
     * @param language the IntelliJ language
     */
    public CPPFileElementType(Language language) {
        super(language);
    }

    @Override
    public int getStubVersion() {
        // Increment this number when you change the CPPFileStub implementation
        return 8;
    }

    @NotNull
    @Override
    public String getExternalId() {
        // Appending the language id gives each language that uses this type its own external id.
        return "hw.cpp.stub.file." + getLanguage().getID();
    }

    @Override
    public StubBuilder getBuilder() {
        return new CPPFileStubBuilder();
    }

    private static void writeLanguage(@NotNull CPPFileStub stub, @NotNull StubOutputStream dataStream) throws IOException {
        dataStream.writeName(stub.getLanguage());
    }

    @NotNull
    private static CPPFileStub readFileStub(@NotNull StubInputStream dataStream) throws IOException {
        StringRef language = dataStream.readName();
        // readName can yield null, in which case the stub is created with a null language instead
        // of failing.
        return new CPPFileStubImpl(null, language == null ? null : language.getString());
    }

    @NotNull
    @Override
    public CPPFileStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
        return readFileStub(dataStream);
    }

    @Override
    public void serialize(@NotNull CPPFileStub stub, @NotNull StubOutputStream dataStream) throws IOException {
        writeLanguage(stub, dataStream);
    }
}
