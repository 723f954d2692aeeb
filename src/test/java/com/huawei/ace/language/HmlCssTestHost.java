package com.huawei.ace.language;

import static org.junit.Assert.assertEquals;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;

import host.HostCommand;
import host.HostLauncher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Boots the host launcher (on a root extension area of its own) for the HML and CSS tests and parses text into PSI
 * through HmlParserDefinition and CssParserDefinition; registers the file types and parser definitions if
 * plugin.xml does not.
 */
public final class HmlCssTestHost {
    private final Disposable rootArea = Disposer.newDisposable();
    private final HostLauncher host;

    public HmlCssTestHost() throws Exception {
        Extensions.cleanRootArea(rootArea);
        host = new HostLauncher();
        register(HmlFileType.INSTANCE, new HmlParserDefinition());
        register(CssFileType.INSTANCE, new CssParserDefinition());
    }

    private void register(LanguageFileType fileType, ParserDefinition definition) {
        if (FileTypeRegistry.getInstance().getFileTypeByExtension(fileType.getDefaultExtension()) != fileType) {
            host.getApplicationEnvironment().registerFileType(fileType, fileType.getDefaultExtension());
        }
        Language language = fileType.getLanguage();
        if (LanguageParserDefinitions.INSTANCE.forLanguage(language) == null) {
            host.getApplicationEnvironment().addExplicitExtension(LanguageParserDefinitions.INSTANCE, language, definition);
        }
    }

    public PsiFile parseHml(String text) {
        return PsiFileFactory.getInstance(host.getProject()).createFileFromText("test.hml", HmlLanguage.INSTANCE, text);
    }

    public PsiFile parseCss(String text) {
        return PsiFileFactory.getInstance(host.getProject()).createFileFromText("test.css", CssLanguage.INSTANCE, text);
    }

    /** The PSI of a file on disk, as a project opens it (files beside it can be found). */
    public PsiFile open(File file) {
        VirtualFile virtualFile = host.getApplicationEnvironment().getLocalFileSystem().findFileByIoFile(file);
        return PsiManager.getInstance(host.getProject()).findFile(virtualFile);
    }

    /** Runs a command of the host launcher (as plugin.xml joins the extensions) and gives what it prints. */
    public String run(HostCommand command, String... args) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(0, command.run(host, args, new PrintStream(out, true, "UTF-8")));
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** "offset: description" of each error element of the file. */
    public static List<String> errors(PsiFile file) {
        List<String> errors = new ArrayList<>();
        for (PsiErrorElement error : PsiTreeUtil.collectElementsOfType(file, PsiErrorElement.class)) {
            errors.add(error.getTextOffset() + ": " + error.getErrorDescription());
        }
        return errors;
    }

    public void dispose() {
        host.dispose();
        Disposer.dispose(rootArea);
    }
}
