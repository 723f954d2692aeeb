/*
 * Highlights the matching pair of template angle brackets around the caret in C/C++ editors, using
 * the editor's matched-brace colours. One shared caret listener is added to the global editor
 * event multicaster when the component initialises and removed when it is disposed. On each caret
 * move it first clears the highlighters it placed last time, which are kept per editor as user
 * data. It then looks at the characters on either side of the caret and asks the PSI tree for the
 * template element that owns the bracket. If both ends of the pair are found, it adds one
 * highlighter on each bracket.
 */
package com.huawei.ideacpp.editor;

import com.huawei.ideacpp.language.CPPLanguage;
import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPExplicitSpecialization;
import com.huawei.ideacpp.psi.CPPFile;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPSimpleTemplateId;
import com.huawei.ideacpp.psi.CPPTemplateArgument;
import com.huawei.ideacpp.psi.CPPTemplateArgumentList;
import com.huawei.ideacpp.psi.CPPTemplateDeclaration;
import com.huawei.ideacpp.psi.CPPTemplateId;
import com.huawei.ideacpp.psi.CPPTypeParameter;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.BaseComponent;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.colors.CodeInsightColors;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.event.CaretEvent;
import com.intellij.openapi.editor.event.CaretListener;
import com.intellij.openapi.editor.markup.HighlighterTargetArea;
import com.intellij.openapi.editor.markup.MarkupModel;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Highlights matching angle brackets for templates.
 */
public class TemplateAngleHighlighter implements BaseComponent {

    /**
     * A single stateless instance serves every editor, because all per-editor state lives in each
     * editor's user data under the listener's key.
     */
    private static final Listener LISTENER = new Listener();

    @Override
    public void initComponent() {
        // The listener is attached to the global multicaster, so it receives caret events from
        // every editor, not only C/C++ ones; the file check inside filters those out.
        EditorFactory.getInstance().getEventMulticaster().addCaretListener(LISTENER);
    }

    @Override
    public void disposeComponent() {
        // This must remove the same instance that was added, which the shared static field
        // guarantees.
        EditorFactory.getInstance().getEventMulticaster().removeCaretListener(LISTENER);
    }

    private static class Listener implements CaretListener {

        /**
         * Holds the last pair found and its two highlighters for one editor, so the next caret
         * event can remove exactly what it added.
         */
        private static final Key<CurrentOffsets> CURRENT_OFFSETS_KEY = Key.create("CPP_ANGLE_OFFSETS");

        @Override
        public void caretPositionChanged(@NotNull CaretEvent event) {
            Caret caret = event.getCaret();
            if (caret == null) return;
            Editor editor = event.getEditor();
            Project project = editor.getProject();
            if (project == null) return;
            final PsiDocumentManager pdm = PsiDocumentManager.getInstance(project);
            final Document document = editor.getDocument();
            final PsiFile theFile = pdm.getPsiFile(document);
            // Requires both the C/C++ PSI file class and the C/C++ language, so other languages
            // hosted in such a file are ignored.
            if (!(theFile instanceof CPPFile) || theFile.getLanguage() != CPPLanguage.INSTANCE) return;
            Listener.CurrentOffsets offsets = editor.getUserData(CURRENT_OFFSETS_KEY);
            if (offsets == null) {
                offsets = new Listener.CurrentOffsets();
                editor.putUserData(CURRENT_OFFSETS_KEY, offsets);
            }
            // Offsets left complete by the previous event mean its highlighters are still in the
            // markup model, so they are removed before anything else happens.
            if (offsets.isComplete()) {
                MarkupModel model = editor.getMarkupModel();
                if (offsets.startHighlighter != null) {
                    model.removeHighlighter(offsets.startHighlighter);
                    offsets.startHighlighter = null;
                }
                if (offsets.endHighlighter != null) {
                    model.removeHighlighter(offsets.endHighlighter);
                    offsets.endHighlighter = null;
                }
            }
            // The reset comes before every early return below, so a caret that moves away from a
            // bracket leaves nothing highlighted.
            offsets.startOffset = offsets.endOffset = -1;

            // Get current offset.
            int offset = caret.getOffset();
            // With several carets, only the primary caret's offset matches the caret model's
            // offset, so secondary carets never drive highlighting.
            if (offset != editor.getCaretModel().getOffset()) {
                // ...because this isn't a "primary caret."
                return;
            }
            if (caret.hasSelection()) return;

            // The PSI can lag behind the text, so a commit is queued instead of matching against a
            // stale tree; the highlight appears on a later caret move.
            if (!pdm.isCommitted(document)) {
                ApplicationManager.getApplication().invokeLater(() -> pdm.commitDocument(document));
                return;
            }

            // What are the previous and next characters?
            String nextChar = (offset < document.getTextLength()) ? document.getText(new TextRange(offset, offset + 1)) : "";
            String prevChar = (offset > 0) ? document.getText(new TextRange(offset - 1, offset)) : "";

            // The checks run in this order, so an opening bracket wins. For "a<>" with the caret
            // between the brackets, the previous '<' is matched rather than the next '>'.
            if (nextChar.equals("<")) {
                updateOpeningAngle(pdm, document, offsets, offset);
            } else if (prevChar.equals("<")) {
                updateOpeningAngle(pdm, document, offsets, offset - 1);
            } else if (prevChar.equals(">")) {
                updateClosingAngle(pdm, document, offsets, offset - 1);
            } else if (nextChar.equals(">")) {
                updateClosingAngle(pdm, document, offsets, offset);
            }

            if (offsets.isComplete()) {
                MarkupModel model = editor.getMarkupModel();
                EditorColorsScheme scheme = editor.getColorsScheme();
                TextAttributes attributes = scheme.getAttributes(CodeInsightColors.MATCHED_BRACE_ATTRIBUTES);
                offsets.startHighlighter = model.addRangeHighlighter(offsets.startOffset, offsets.startOffset + 1,
                        5500, attributes, HighlighterTargetArea.EXACT_RANGE);
                offsets.endHighlighter = model.addRangeHighlighter(offsets.endOffset, offsets.endOffset + 1,
                        5500, attributes, HighlighterTargetArea.EXACT_RANGE);
            }
        }

        /**
         * Locates the closing bracket for the '<' at offset. A lone '>' child gives the pair
         * directly. A '>>' child means this template is the outer one, so its closer is the second
         * character. If there is neither, the nearest enclosing template id's '>>' supplies the
         * first character. For "A<B<C>>", '<' at 1 pairs with 6 and '<' at 3 pairs with 5.
         */
        private void updateOpeningAngle(PsiDocumentManager pdm, Document document, CurrentOffsets offsets, int offset) {
            CPPPsiElement context = findTemplateContext(pdm, document, offset);
            if (context == null) return;

            // If we found a template context, find the ending angle, if it's easy and not ambiguous.
            ASTNode closeAngle;
            if ((closeAngle = context.getNode().findChildByType(CPPElementTypes.greaterThanToken)) != null) {
                offsets.startOffset = offset;
                offsets.endOffset = closeAngle.getStartOffset();
            } else if ((closeAngle = context.getNode().findChildByType(CPPElementTypes.rightShiftToken)) != null) {
                offsets.startOffset = offset;
                offsets.endOffset = closeAngle.getStartOffset() + 1;
            } else {
                // Well, maybe there's a right shift in my parent.
                CPPPsiElement parent = PsiTreeUtil.getParentOfType(context.getParent(), CPPSimpleTemplateId.class,
                        CPPTemplateId.class);
                if (parent != null && (closeAngle = parent.getNode().findChildByType(CPPElementTypes.rightShiftToken)) != null) {
                    offsets.startOffset = offset;
                    offsets.endOffset = closeAngle.getStartOffset();
                }
            }
        }

        /**
         * Pairs the '>' at offset with an opening '<', using the lexer token that covers it to
         * tell a plain '>' from either half of a '>>'.
         */
        private void updateClosingAngle(PsiDocumentManager pdm, Document document, CurrentOffsets offsets, int offset) {
            CPPPsiElement context = findTemplateContext(pdm, document, offset);
            if (context == null) return;
            final PsiFile theFile = pdm.getPsiFile(document);
            if (theFile == null) return;
            final PsiElement found = theFile.findElementAt(offset);
            if (found == null) return;

            ASTNode openAngle;
            final IElementType type = found.getNode().getElementType();
            if (type == CPPElementTypes.greaterThanToken) {
                if ((openAngle = context.getNode().findChildByType(CPPElementTypes.lessThanToken)) != null) {
                    offsets.startOffset = openAngle.getStartOffset();
                    offsets.endOffset = offset;
                }
            } else if (type == CPPElementTypes.rightShiftToken) {
                // The offset is the second character of '>>', which closes the context template
                // itself, so the context's own '<' is its partner.
                if (offset == found.getTextOffset() + 1) {
                    // If we're a '>', easy.
                    if ((openAngle = context.getNode().findChildByType(CPPElementTypes.lessThanToken)) != null) {
                        offsets.startOffset = openAngle.getStartOffset();
                        offsets.endOffset = offset;
                    }
                } else {
                    // Otherwise, it's harder.
                    CPPTemplateArgumentList args = PsiTreeUtil.getChildOfType(context,
                            CPPTemplateArgumentList.class);
                    // The offset is the first character of '>>', which closes a template nested in
                    // the last argument. In "A<B<C>>", offset 5 pairs with the '<' at 3 inside
                    // B<C>.
                    if (args != null) {
                        List<CPPTemplateArgument> list = args.getTemplateArgumentList();
                        if (list.size() != 0) {
                            CPPTemplateArgument last = list.get(list.size() - 1);
                            CPPTemplateId nestedId = PsiTreeUtil.findChildOfType(last, CPPTemplateId.class);
                            if (nestedId != null) {
                                ASTNode node =
                                        (nestedId.getSimpleTemplateId() != null) ? nestedId.getSimpleTemplateId().getNode()
                                                : nestedId.getNode();
                                if ((openAngle = node.findChildByType(CPPElementTypes.lessThanToken)) != null) {
                                    offsets.startOffset = openAngle.getStartOffset();
                                    offsets.endOffset = offset;
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Only the nearest C/C++ PSI ancestor of the leaf at offset is examined. If it is not one
         * of the five template-related kinds, null is returned without searching further up the
         * tree.
         */
        private static CPPPsiElement findTemplateContext(PsiDocumentManager pdm, Document document, int offset) {
            final PsiFile theFile = pdm.getPsiFile(document);
            if (!(theFile instanceof CPPFile)) return null;
            CPPPsiElement enclosing = PsiTreeUtil.getParentOfType(theFile.findElementAt(offset), CPPPsiElement.class);
            // We have to have a template context.
            return (enclosing instanceof CPPSimpleTemplateId || enclosing instanceof CPPTemplateId
                    || enclosing instanceof CPPExplicitSpecialization || enclosing instanceof CPPTemplateDeclaration
                    || enclosing instanceof CPPTypeParameter) ? enclosing : null;
        }

        /**
         * Both offsets stay at -1 until a full pair is found, so a one-sided match never yields
         * highlighters.
         */
        private static class CurrentOffsets {
            public int startOffset = -1;
            public int endOffset = -1;
            public RangeHighlighter startHighlighter;
            public RangeHighlighter endHighlighter;

            /**
             * Complete means both offsets were set. The highlighters are added only in that state,
             * so it also tells the next event that there are highlighters to remove.
             */
            public boolean isComplete() {
                return startOffset != -1 && endOffset != -1;
            }
        }

    }

}
