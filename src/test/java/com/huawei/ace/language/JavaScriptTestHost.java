package com.huawei.ace.language;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.util.Disposer;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiEditorUtil;
import com.intellij.psi.util.PsiTreeUtil;

import host.HostLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * Boots the host launcher (on a root extension area of its own) for the JavaScript tests and parses text into PSI
 * through JavaScriptParserDefinition; registers the file type and parser definition if plugin.xml does not.
 */
public final class JavaScriptTestHost {
    private final Disposable rootArea = Disposer.newDisposable();
    private final HostLauncher host;

    public JavaScriptTestHost() throws Exception {
        Extensions.cleanRootArea(rootArea);
        host = new HostLauncher();
        if (FileTypeRegistry.getInstance().getFileTypeByExtension("js") != JavaScriptFileType.INSTANCE) {
            host.getApplicationEnvironment().registerFileType(JavaScriptFileType.INSTANCE, "js");
        }
        if (LanguageParserDefinitions.INSTANCE.forLanguage(JavaScriptLanguage.INSTANCE) == null) {
            host.getApplicationEnvironment().addExplicitExtension(LanguageParserDefinitions.INSTANCE,
                JavaScriptLanguage.INSTANCE, new JavaScriptParserDefinition());
        }
        if (PsiEditorUtil.Service.getInstance() == null) {
            // structure view models look for the file's editor; this host opens none
            host.getApplicationEnvironment().registerApplicationService(PsiEditorUtil.class, element -> null);
        }
    }

    public PsiFile parse(String text) {
        return PsiFileFactory.getInstance(host.getProject()).createFileFromText("test.js", JavaScriptLanguage.INSTANCE,
            text);
    }

    /** "offset: description" of each error element of the file. */
    public static List<String> errors(PsiElement file) {
        List<String> errors = new ArrayList<>();
        for (PsiErrorElement error : PsiTreeUtil.collectElementsOfType(file, PsiErrorElement.class)) {
            errors.add(error.getTextOffset() + ": " + error.getErrorDescription());
        }
        return errors;
    }

    /** The tree below element as "TYPE(children...)", tokens by their text, whitespace left out. */
    public static String tree(PsiElement element) {
        if (element.getFirstChild() == null) {
            return element.getText();
        }
        StringBuilder text = new StringBuilder(element.getNode().getElementType().toString()).append('(');
        String separator = "";
        for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (!(child instanceof PsiWhiteSpace)) {
                text.append(separator).append(tree(child));
                separator = " ";
            }
        }
        return text.append(')').toString();
    }

    public void dispose() {
        host.dispose();
        Disposer.dispose(rootArea);
    }
}
