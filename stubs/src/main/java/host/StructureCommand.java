/*
 * Stand-in for the IntelliJ Platform host program: the command "structure FILE [LANGUAGE_ID]". It parses the file
 * (as "psi" does), builds the structure view model of the structure view factory registered for its language
 * (lang.psiStructureViewFactory), as the Structure tool window does, and prints its tree of elements, one per
 * line, indented by depth, with each element's presentable and location texts.
 */
package host;

import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.lang.LanguageStructureViewBuilder;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiFile;

import java.io.File;
import java.io.PrintStream;

public final class StructureCommand implements HostCommand {
    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: host structure FILE [LANGUAGE_ID]");
            return 2;
        }
        PsiFile file = PsiCommand.parse(host, new File(args[0]), args.length > 1 ? args[1] : null);
        if (file == null) {
            System.err.println("no language for " + args[0]);
            return 1;
        }
        PsiStructureViewFactory factory = LanguageStructureViewBuilder.INSTANCE.forLanguage(file.getLanguage());
        StructureViewBuilder builder = factory == null ? null : factory.getStructureViewBuilder(file);
        if (!(builder instanceof TreeBasedStructureViewBuilder)) {
            System.err.println("no structure view for " + file.getLanguage().getID());
            return 1;
        }
        StructureViewModel model = ((TreeBasedStructureViewBuilder) builder).createStructureViewModel(null);
        try {
            print(model.getRoot(), 0, out);
        } finally {
            model.dispose();
        }
        return 0;
    }

    private static void print(TreeElement element, int depth, PrintStream out) {
        ItemPresentation presentation = element.getPresentation();
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(presentation.getPresentableText());
        if (presentation.getLocationString() != null) {
            line.append(" (").append(presentation.getLocationString()).append(')');
        }
        out.println(line);
        for (TreeElement child : element.getChildren()) {
            print(child, depth + 1, out);
        }
    }
}
