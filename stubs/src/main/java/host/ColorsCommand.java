/*
 * Stand-in for the IntelliJ Platform host program: the command "colors FILE [LANGUAGE_ID]". It parses the file (as
 * "psi" does) and asks every registered colour provider (colorProvider) for the colour of each PSI element, as the
 * editor's gutter does, and prints each element that has one, with the colour as #RRGGBBAA.
 */
package host;

import com.intellij.openapi.editor.ElementColorProvider;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;

import java.awt.Color;
import java.io.File;
import java.io.PrintStream;

public final class ColorsCommand implements HostCommand {
    private static final String COLOR_PROVIDER_EP = "com.intellij.colorProvider";

    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: host colors FILE [LANGUAGE_ID]");
            return 2;
        }
        PsiFile file = PsiCommand.parse(host, new File(args[0]), args.length > 1 ? args[1] : null);
        if (file == null) {
            System.err.println("no language for " + args[0]);
            return 1;
        }
        if (!Extensions.getRootArea().hasExtensionPoint(COLOR_PROVIDER_EP)) {
            System.err.println("no colour providers in this host");
            return 1;
        }
        ElementColorProvider[] providers = Extensions.getRootArea().<ElementColorProvider>getExtensionPoint(COLOR_PROVIDER_EP).getExtensions();
        file.accept(new PsiRecursiveElementWalkingVisitor() {
            @Override
            public void visitElement(PsiElement element) {
                for (ElementColorProvider provider : providers) {
                    Color color = provider.getColorFrom(element);
                    if (color != null) {
                        out.println(element.getTextRange() + " '" + StringUtil.escapeStringCharacters(element.getText()) + "' "
                            + String.format("#%02x%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()));
                        break;
                    }
                }
                super.visitElement(element);
            }
        });
        return 0;
    }
}
