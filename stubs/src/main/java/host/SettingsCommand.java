/*
 * Stand-in for the IntelliJ Platform host program: the command "settings [ID [--click TEXT]]", the settings dialog.
 * With no ID it lists the settings pages of plugin.xml (applicationConfigurable, projectConfigurable,
 * moduleConfigurable): id, display name and class. With ID it makes that page (a project page for the host's project,
 * a module page for the first module it is offered for), resets it and prints its
 * component tree; with --click the user clicks the button or check box of that text, or picks the combo box item of
 * that text, and the host then does what OK does: applies the page when it is modified. Notifications are printed.
 * The colour pages (colorSettingsPage, ID colors.NAME) and code style pages (codeStyleSettingsProvider,
 * ID codeStyle.NAME) are listed too; shown, a colour
 * page prints its demo text and each highlighted range with its keys (the lexer's, then the tags'), a code style page
 * its panel and, for each tab of its language (langCodeStyleSettingsProvider), the options shown and the sample,
 * highlighted.
 */
package host;

import com.intellij.application.options.CodeStyleAbstractConfigurable;
import com.intellij.lang.Language;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.options.ConfigurableEP;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.openapi.options.colors.ColorSettingsPage;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.codeStyle.CodeStyleConfigurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import java.awt.Component;
import java.awt.Container;
import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SettingsCommand implements HostCommand {
    private static final String[] EPS = {
        "com.intellij.applicationConfigurable", "com.intellij.projectConfigurable", "com.intellij.moduleConfigurable"
    };

    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length != 0 && args.length != 1 && !(args.length == 3 && "--click".equals(args[1]))) {
            System.err.println("usage: host settings [ID [--click TEXT]]");
            return 2;
        }
        for (String ep : EPS) {
            for (Object extension : Extensions.getRootArea().getExtensionPoint(ep).getExtensions()) {
                ConfigurableEP page = (ConfigurableEP) extension;
                if (args.length == 0) {
                    out.println(ep.substring(ep.lastIndexOf('.') + 1) + " " + page.id + " \"" + page.displayName + "\" "
                        + (page.instanceClass != null ? page.instanceClass : page.providerClass));
                } else if (args[0].equals(page.id) && ep.endsWith("moduleConfigurable")) {
                    for (Module module : ModuleManager.getInstance(host.getProject()).getModules()) {
                        UnnamedConfigurable configurable = page.createConfigurable(module);
                        if (configurable != null) {
                            out.println("module " + module.getName());
                            return show(host, configurable, args.length == 3 ? args[2] : null, out);
                        }
                    }
                } else if (args[0].equals(page.id)) {
                    return show(host, page.createConfigurable(ep.endsWith("projectConfigurable") ? host.getProject() : null),
                        args.length == 3 ? args[2] : null, out);
                }
            }
        }
        for (Object page : extensions("com.intellij.colorSettingsPage")) {
            String name = ((ColorSettingsPage) page).getDisplayName();
            if (args.length == 0) {
                out.println("colorSettingsPage colors." + name + " \"" + name + "\" " + page.getClass().getName());
            } else if (args[0].equals("colors." + name)) {
                ColorSettingsPage colors = (ColorSettingsPage) page;
                out.println("Color Scheme | " + name + ": " + colors.getAttributeDescriptors().length + " attributes, "
                    + colors.getColorDescriptors().length + " colours");
                printHighlighted(colors.getDemoText(), colors.getHighlighter(), colors.getAdditionalHighlightingTagToDescriptorMap(), out);
                return 0;
            }
        }
        for (Object provider : extensions("com.intellij.codeStyleSettingsProvider")) {
            CodeStyleConfigurable page = ((CodeStyleSettingsProvider) provider).createConfigurable(new CodeStyleSettings(), new CodeStyleSettings());
            if (args.length == 0) {
                out.println("codeStyleSettingsProvider codeStyle." + page.getDisplayName() + " \"" + page.getDisplayName() + "\" "
                    + provider.getClass().getName());
            } else if (args[0].equals("codeStyle." + page.getDisplayName())) {
                showCodeStyle(host, (CodeStyleSettingsProvider) provider, page, out);
                return 0;
            }
        }
        if (args.length > 0) {
            System.err.println("no settings page " + args[0]);
            return 1;
        }
        return 0;
    }

    private static int show(HostLauncher host, UnnamedConfigurable page, String click, PrintStream out) throws Exception {
        Disposable session = Disposer.newDisposable();
        HostWindows.printNotifications(host.getProject(), session, out);
        try {
            int[] status = {0};
            SwingUtilities.invokeAndWait(() -> {
                JComponent component = page.createComponent();
                page.reset();
                HostWindows.printTree(component, out);
                if (click == null) {
                    return;
                }
                Component control = find(component, click);
                if (control == null) {
                    System.err.println("no button or combo box item \"" + click + "\" on the page");
                    status[0] = 1;
                    return;
                }
                if (control instanceof JComboBox) {
                    JComboBox<?> combo = (JComboBox<?>) control;
                    combo.setSelectedIndex(indexOf(combo, click));
                    out.println("chose \"" + click + "\": selected=" + combo.getSelectedItem() + ", modified=" + page.isModified());
                } else {
                    ((AbstractButton) control).doClick();
                    out.println("clicked \"" + click + "\": selected=" + ((AbstractButton) control).isSelected()
                        + ", modified=" + page.isModified());
                }
                try {
                    if (page.isModified()) {
                        page.apply();
                        out.println("applied");
                    }
                } catch (Exception e) {
                    System.err.println("not applied: " + e.getMessage());
                    status[0] = 1;
                }
            });
            page.disposeUIResources();
            return status[0];
        } finally {
            Disposer.dispose(session);
        }
    }

    private static Object[] extensions(String ep) {
        return Extensions.getRootArea().hasExtensionPoint(ep) ? Extensions.getRootArea().getExtensionPoint(ep).getExtensions() : new Object[0];
    }

    /** A code style page: its panel, and for each tab of its language the options shown and the sample, highlighted. */
    private static void showCodeStyle(HostLauncher host, CodeStyleSettingsProvider provider, CodeStyleConfigurable page, PrintStream out) {
        out.println("Code Style | " + page.getDisplayName() + (page instanceof CodeStyleAbstractConfigurable
            ? ": " + ((CodeStyleAbstractConfigurable) page).getPanel().getClass().getName() : ""));
        Language language = provider.getLanguage();
        for (Object extension : extensions("com.intellij.langCodeStyleSettingsProvider")) {
            LanguageCodeStyleSettingsProvider tabs = (LanguageCodeStyleSettingsProvider) extension;
            if (tabs.getLanguage() != language) {
                continue;
            }
            String shown = null;
            for (LanguageCodeStyleSettingsProvider.SettingsType type : LanguageCodeStyleSettingsProvider.SettingsType.values()) {
                List<String> options = new ArrayList<>();
                tabs.customizeSettings(names -> options.addAll(Arrays.asList(names)), type);
                out.println(type + ": options " + options);
                String sample = tabs.getCodeSample(type);
                if (sample != null && !sample.equals(shown)) {
                    printHighlighted(sample, SyntaxHighlighterFactory.getSyntaxHighlighter(language, host.getProject(), null), null, out);
                    shown = sample;
                }
            }
        }
    }

    /**
     * The text (a part between &lt;tag&gt; and &lt;/tag&gt; of the tag map shown with the tag's key), then each
     * highlighted range: the highlighter's keys of each token, and the tags' keys.
     */
    private static void printHighlighted(String demo, SyntaxHighlighter highlighter, Map<String, TextAttributesKey> tags, PrintStream out) {
        StringBuilder text = new StringBuilder();
        List<String> ranges = new ArrayList<>();
        Deque<Integer> starts = new ArrayDeque<>();
        Matcher tag = Pattern.compile("<(/?)(\\w+)>").matcher(demo);
        int at = 0;
        while (tag.find()) {
            if (tags == null || !tags.containsKey(tag.group(2))) {
                continue;
            }
            text.append(demo, at, tag.start());
            at = tag.end();
            if (tag.group(1).isEmpty()) {
                starts.push(text.length());
            } else if (!starts.isEmpty()) {
                int start = starts.pop();
                ranges.add(start + "-" + text.length() + " '" + text.substring(start) + "' " + tags.get(tag.group(2)).getExternalName());
            }
        }
        text.append(demo.substring(at));
        out.println(StringUtil.trimTrailing(text.toString()));
        Lexer lexer = highlighter.getHighlightingLexer();
        for (lexer.start(text); lexer.getTokenType() != null; lexer.advance()) {
            TextAttributesKey[] keys = highlighter.getTokenHighlights(lexer.getTokenType());
            if (keys.length > 0) {
                StringBuilder names = new StringBuilder();
                for (TextAttributesKey key : keys) {
                    names.append(names.length() == 0 ? "" : ", ").append(key.getExternalName());
                }
                out.println(lexer.getTokenStart() + "-" + lexer.getTokenEnd() + " '"
                    + StringUtil.escapeStringCharacters(lexer.getTokenText()) + "' " + names);
            }
        }
        ranges.forEach(out::println);
    }

    /** The button of that text, or the combo box that has an item of that text. */
    private static Component find(Component component, String text) {
        if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
            return component;
        }
        if (component instanceof JComboBox) {
            return indexOf((JComboBox<?>) component, text) < 0 ? null : component;
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                Component found = find(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int indexOf(JComboBox<?> combo, String text) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (text.equals(String.valueOf(combo.getItemAt(i)))) {
                return i;
            }
        }
        return -1;
    }
}
