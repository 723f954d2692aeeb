/*
 * Builds a web search from the editor's selected text, tags it with the file's language, and opens
 * it in the browser. update shows and enables the action only when there is an editor and its
 * current caret has a selection. actionPerformed checks that selection again before browsing. Both
 * methods reach the caret through the helper, which requires an editor in the event data.
 */
package com.huawei.histudio.cpp.actions.stackoverflow;

import com.huawei.histudio.cpp.debugger.utils.CppBundle;
import com.huawei.ideacpp.language.CCELanguage;
import com.huawei.ideacpp.language.CPPLanguage;
import com.intellij.ide.BrowserUtil;
import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Action class to search on stackoverflow with selected content
 **/
public class StackOverflowSearchAction extends AnAction
{
    private final static String searchUrl = CppBundle.message("stackoverflow.query.url");

    @Override
    public void actionPerformed(@NotNull AnActionEvent actionEvent)
    {
        CaretModel caretModel = getCaretModelFromActionEvent(actionEvent);

        // Tries to get the language for the file.
        String language = "";
        PsiFile psiFile = actionEvent.getData(CommonDataKeys.PSI_FILE);
        if (psiFile != null) {
            Language fileLanguage = psiFile.getLanguage();
            // The default tag is the display name in lowercase inside brackets; for example, a
            // language named "Python" gives "+[python]".
            String languageAdd = "+[" + fileLanguage.getDisplayName().toLowerCase(Locale.ENGLISH) + "]";
            boolean isPlainText = "plain text".equalsIgnoreCase(fileLanguage.getDisplayName());
            if (fileLanguage instanceof CPPLanguage || fileLanguage instanceof CCELanguage) {
                // C and C++ files get both tags, where %2B is an encoded '+', so the search reads
                // "[c] or [c++]".
                languageAdd = "+[c]+or+[c%2B%2B]";
            }
            // Plain text files get no tag at all.
            language = isPlainText ? "" : languageAdd;
        }

        Caret caret = caretModel.getCurrentCaret();
        if (caret.hasSelection()) {
            // Encoding also turns spaces into '+'
            String selectedText = URLEncoder.encode(Objects.requireNonNull(caret.getSelectedText()),
                    StandardCharsets.UTF_8);
            // Example: selecting "std::vector push" in a C++ file opens searchUrl +
            // "std%3A%3Avector+push" + "+[c]+or+[c%2B%2B]".
            BrowserUtil.browse(searchUrl + selectedText + language);
        }
    }

    @Override
    public void update(@NotNull AnActionEvent actionEvent)
    {
        Editor editor = actionEvent.getData(CommonDataKeys.EDITOR);
        boolean isVisibleAndEnabled;
        if (editor != null) {
            CaretModel caretModel = getCaretModelFromActionEvent(actionEvent);
            isVisibleAndEnabled = caretModel.getCurrentCaret().hasSelection();
        } else {
            isVisibleAndEnabled = false;
        }
        actionEvent.getPresentation().setEnabledAndVisible(isVisibleAndEnabled);
    }

    @NotNull
    private static CaretModel getCaretModelFromActionEvent(AnActionEvent actionEvent)
    {
        // getRequiredData throws when the event carries no editor, which is why update checks
        // EDITOR before calling this.
        Editor editor = actionEvent.getRequiredData(CommonDataKeys.EDITOR);
        return editor.getCaretModel();
    }
}
