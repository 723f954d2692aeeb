package com.huawei.histudio.zidl;

import com.huawei.histudio.zidl.filetypes.ZidlFileType;
import com.huawei.histudio.zidl.parser.ZidlParserDefinition;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.util.Disposer;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;

import host.HostLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * Boots the host launcher (on a root extension area of its own) for the ZIDL tests and parses ZIDL text into PSI
 * through ZidlParserDefinition; registers the file type and parser definition if plugin.xml does not.
 */
public final class ZidlTestHost {
    private final Disposable rootArea = Disposer.newDisposable();
    private final HostLauncher host;

    public ZidlTestHost() throws Exception {
        Extensions.cleanRootArea(rootArea);
        host = new HostLauncher();
        if (FileTypeRegistry.getInstance().getFileTypeByExtension("idl") != ZidlFileType.INSTANCE) {
            host.getApplicationEnvironment().registerFileType(ZidlFileType.INSTANCE, "idl");
        }
        if (LanguageParserDefinitions.INSTANCE.forLanguage(ZidlLanguage.INSTANCE) == null) {
            host.getApplicationEnvironment().addExplicitExtension(LanguageParserDefinitions.INSTANCE,
                    ZidlLanguage.INSTANCE, new ZidlParserDefinition());
        }
    }

    public PsiFile parse(String text) {
        return PsiFileFactory.getInstance(host.getProject()).createFileFromText("Test.idl", ZidlLanguage.INSTANCE, text);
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
