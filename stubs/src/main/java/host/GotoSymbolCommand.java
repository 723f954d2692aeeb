/*
 * Stand-in for the IntelliJ Platform host program: the command "gotoSymbol PREFIX [class]". As the Go to Symbol
 * (with "class": Go to Class) popup does, it asks each gotoSymbolContributor (gotoClassContributor) for the names of
 * the project, keeps those that start with PREFIX, and prints each item the contributors give for a kept name, once.
 */
package host;

import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.psi.PsiElement;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

public final class GotoSymbolCommand implements HostCommand {
    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: host gotoSymbol PREFIX [class]");
            return 2;
        }
        String ep = args.length > 1 && "class".equals(args[1]) ? "com.intellij.gotoClassContributor" : "com.intellij.gotoSymbolContributor";
        Set<Object> items = new LinkedHashSet<>();
        for (Object extension : Extensions.getRootArea().getExtensionPoint(ep).getExtensions()) {
            ChooseByNameContributor contributor = (ChooseByNameContributor) extension;
            for (String name : new TreeSet<>(Arrays.asList(contributor.getNames(host.getProject(), false)))) {
                if (name.startsWith(args[0])) {
                    items.addAll(Arrays.asList(contributor.getItemsByName(name, args[0], host.getProject(), false)));
                }
            }
        }
        for (Object item : items) {
            out.println(item instanceof PsiElement ? GotoDeclarationCommand.describe((PsiElement) item) : String.valueOf(item));
        }
        return 0;
    }
}
