/*
 * Stand-in for the IntelliJ Platform host program's InjectedLanguageManager (the IDE's implementation is not in
 * Debian's 183 jars): the host injects no language into another's text (the plug-in registers no injector), so every
 * file is a top-level file and no fragment is injected; usages (UsageInfo) ask this of the files they are in.
 * What else the manager does is unsupported.
 */
package host;

import com.intellij.injected.editor.DocumentWindow;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;

import java.util.Collections;
import java.util.List;

final class HostInjectedLanguageManager extends InjectedLanguageManager {
    /**
     * Always null here, where IntelliJ's manager gives the host element of an injected file; in
     * this host no file is injected.
     */
    @Override
    public PsiLanguageInjectionHost getInjectionHost(FileViewProvider provider) {
        return null;
    }

    @Override
    public PsiLanguageInjectionHost getInjectionHost(PsiElement element) {
        return null;
    }

    @Override
    public TextRange injectedToHost(PsiElement injectedContext, TextRange injectedTextRange) {
        return injectedTextRange;
    }

    @Override
    public int injectedToHost(PsiElement injectedContext, int injectedOffset) {
        return injectedOffset;
    }

    /**
     * Throws, where IntelliJ's manager adds the injector, so a plug-in that registers one fails at
     * this call.
     */
    @Override
    public void registerMultiHostInjector(MultiHostInjector injector) {
        throw new UnsupportedOperationException("the host injects no languages");
    }

    @Override
    public void registerMultiHostInjector(MultiHostInjector injector, Disposable parentDisposable) {
        throw new UnsupportedOperationException("the host injects no languages");
    }

    @Override
    public String getUnescapedText(PsiElement injectedNode) {
        return injectedNode.getText();
    }

    @Override
    public List<TextRange> intersectWithAllEditableFragments(PsiFile injectedPsi, TextRange rangeToEdit) {
        return Collections.singletonList(rangeToEdit);
    }

    @Override
    public boolean isInjectedFragment(PsiFile injectedFile) {
        return false;
    }

    @Override
    public PsiElement findInjectedElementAt(PsiFile hostFile, int hostDocumentOffset) {
        return null;
    }

    @Override
    public List<Pair<PsiElement, TextRange>> getInjectedPsiFiles(PsiElement host) {
        return null;
    }

    @Override
    public void dropFileCaches(PsiFile file) {
    }

    /**
     * Gives the element's own file, with no step up from an injected fragment to its host file as
     * IntelliJ does.
     */
    @Override
    public PsiFile getTopLevelFile(PsiElement element) {
        return element.getContainingFile();
    }

    @Override
    public List<DocumentWindow> getCachedInjectedDocumentsInRange(PsiFile hostPsiFile, TextRange range) {
        return Collections.emptyList();
    }

    @Override
    public void enumerate(PsiElement host, PsiLanguageInjectionHost.InjectedPsiVisitor visitor) {
    }

    @Override
    public void enumerateEx(PsiElement host, PsiFile containingFile, boolean probeUp, PsiLanguageInjectionHost.InjectedPsiVisitor visitor) {
    }

    @Override
    public List<TextRange> getNonEditableFragments(DocumentWindow window) {
        return Collections.emptyList();
    }

    @Override
    public boolean mightHaveInjectedFragmentAtOffset(Document hostDocument, int hostOffset) {
        return false;
    }

    @Override
    public DocumentWindow freezeWindow(DocumentWindow document) {
        return document;
    }
}
