/*
 * Stand-in for the IntelliJ Platform host program: the command "lineMarkers FILE". It opens the file from the local
 * file system and, as the editor's line marker pass does, asks each line marker provider of its language
 * (codeInsight.lineMarkerProvider) for the markers of every PSI element, fast pass then slow pass. It prints each
 * marker: its range and text, its tooltip, and the items it navigates to (related items).
 */
package host;

import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProvider;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.lang.LanguageExtension;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public final class LineMarkersCommand implements HostCommand {
    private static final LanguageExtension<LineMarkerProvider> PROVIDERS = new LanguageExtension<>("com.intellij.codeInsight.lineMarkerProvider");

    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: host lineMarkers FILE");
            return 2;
        }
        PsiFile file = GotoDeclarationCommand.open(host, new File(args[0]));
        if (file == null) {
            System.err.println("no PSI for " + args[0]);
            return 1;
        }
        print(file, out);
        return 0;
    }

    /** Prints the markers of the file's line marker providers (also after an action in an editor, see ActionCommand). */
    static void print(PsiFile file, PrintStream out) {
        List<PsiElement> elements = new ArrayList<>(PsiTreeUtil.findChildrenOfType(file, PsiElement.class));
        List<LineMarkerInfo> markers = new ArrayList<>();
        for (LineMarkerProvider provider : PROVIDERS.allForLanguage(file.getLanguage())) {
            for (PsiElement element : elements) {
                LineMarkerInfo<?> marker = provider.getLineMarkerInfo(element);
                if (marker != null) {
                    markers.add(marker);
                }
            }
            provider.collectSlowLineMarkers(elements, markers);
        }
        for (LineMarkerInfo<?> marker : markers) {
            StringBuilder line = new StringBuilder(marker.getRange() + " '" + marker.getRange().substring(file.getText()) + "' "
                + marker.getLineMarkerTooltip());
            if (marker instanceof RelatedItemLineMarkerInfo) {
                for (GotoRelatedItem item : ((RelatedItemLineMarkerInfo<?>) marker).createGotoRelatedItems()) {
                    line.append(" -> ").append(GotoDeclarationCommand.describe(item.getElement()));
                }
            }
            out.println(line);
        }
    }
}
