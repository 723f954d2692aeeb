/*
 * Stand-in for the IntelliJ Platform host program: the command "parameterInfo FILE OFFSET". It opens the file from
 * the local file system (so files beside it resolve), and asks each parameter-info handler of its language
 * (codeInsight.parameterInfo), as the editor's Parameter Info action does with the caret at OFFSET: the handler finds
 * the owner (a call), gives the items to show, picks the current parameter, and renders each item. It prints one line
 * an item: the text with the current parameter in [brackets], and "(disabled)" for an item that doesn't fit.
 */
package host;

import com.intellij.lang.LanguageExtension;
import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoHandler;
import com.intellij.lang.parameterInfo.ParameterInfoUIContext;
import com.intellij.lang.parameterInfo.UpdateParameterInfoContext;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.awt.Color;
import java.io.File;
import java.io.PrintStream;

public final class ParameterInfoCommand implements HostCommand {
    private static final LanguageExtension<ParameterInfoHandler> HANDLERS = new LanguageExtension<>("com.intellij.codeInsight.parameterInfo");

    @Override
    @SuppressWarnings("unchecked")
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: host parameterInfo FILE OFFSET");
            return 2;
        }
        PsiFile file = GotoDeclarationCommand.open(host, new File(args[0]));
        if (file == null) {
            System.err.println("no PSI for " + args[0]);
            return 1;
        }
        int offset = Integer.parseInt(args[1]);
        int shown = 0;
        for (ParameterInfoHandler handler : HANDLERS.allForLanguage(file.getLanguage())) {
            Context context = new Context(file, offset);
            Object owner = handler.findElementForParameterInfo(context);
            if (owner == null) {
                continue;
            }
            handler.showParameterInfo(owner, context);
            if (context.items == null || context.owner == null) {
                continue;
            }
            Object updating = handler.findElementForUpdatingParameterInfo(context);
            if (updating != null) {
                handler.updateParameterInfo(updating, context);
            }
            out.println(handler.getClass().getSimpleName() + " at '" + context.owner.getText() + "', parameter " + context.current);
            for (Object item : context.items) {
                context.text = null;
                handler.updateUI(item, context);
                if (context.text != null) {
                    out.println("  " + context.text + (context.enabled ? "" : " (disabled)"));
                }
            }
            shown++;
        }
        if (shown == 0) {
            out.println("no parameter info at " + offset);
        }
        return 0;
    }

    /** The contexts the editor hands a handler: creating, updating and rendering the hint. */
    private static final class Context implements CreateParameterInfoContext, UpdateParameterInfoContext, ParameterInfoUIContext {
        private final PsiFile file;
        private final int offset;
        private Object[] items;
        private PsiElement owner;
        private int current = -1;
        private String text;
        private boolean enabled = true;

        Context(PsiFile file, int offset) {
            this.file = file;
            this.offset = offset;
        }

        @Override
        public PsiFile getFile() {
            return file;
        }

        @Override
        public int getOffset() {
            return offset;
        }

        @Override
        public void setItemsToShow(Object[] items) {
            this.items = items;
        }

        @Override
        public void showHint(PsiElement element, int offset, ParameterInfoHandler handler) {
            owner = element;
        }

        @Override
        public PsiElement getParameterOwner() {
            return owner;
        }

        @Override
        public void setCurrentParameter(int index) {
            current = index;
        }

        @Override
        public String setupUIComponentPresentation(String text, int highlightStartOffset, int highlightEndOffset, boolean isDisabled,
                                                   boolean strikeout, boolean isDisabledBeforeHighlight, Color background) {
            this.text = highlightStartOffset < 0 ? text : text.substring(0, highlightStartOffset) + "["
                + text.substring(highlightStartOffset, highlightEndOffset) + "]" + text.substring(highlightEndOffset);
            enabled = enabled && !isDisabled;
            return this.text;
        }

        @Override
        public void setUIComponentEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public int getCurrentParameterIndex() {
            return current;
        }

        @Override
        public Color getDefaultParameterColor() {
            return Color.WHITE;
        }
    }
}
