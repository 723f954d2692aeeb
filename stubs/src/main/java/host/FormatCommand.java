/*
 * Stand-in for the IntelliJ Platform host program: the command "format FILE [LANGUAGE_ID]". It finds the
 * language of the file (the one named, else by the file types the host knows, else by plugin.xml's fileType
 * extensions), that language's parser definition (lang.parserDefinition) and formatting model builder
 * (lang.formatter), parses the file into PSI with the platform's PsiFileFactory, builds the formatting model
 * with default code style settings, and prints the text that BlockFormatter makes of its block tree.
 */
package host;

import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jdom.Element;

import javax.swing.Icon;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FormatCommand implements HostCommand {
    private static final String PARSER_DEFINITION_EP = "com.intellij.lang.parserDefinition";
    private static final String FORMATTER_EP = "com.intellij.lang.formatter";
    private static final String FILE_TYPE_EP = "com.intellij.fileType";
    private static final LanguageExtension<FormattingModelBuilder> FORMATTERS = new LanguageExtension<>(FORMATTER_EP);

    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: host format FILE [LANGUAGE_ID]");
            return 2;
        }
        File file = new File(args[0]);
        String text = StringUtil.convertLineSeparators(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        LanguageFileType fileType = fileTypeOf(host, file.getName());
        Language language = args.length > 1 ? languageById(host, args[1]) : fileType == null ? null : fileType.getLanguage();
        if (language == null) {
            System.err.println("no language for " + file.getName() + (args.length > 1 ? " (id " + args[1] + ")" : ""));
            return 1;
        }
        if (!(FileTypeRegistry.getInstance().getFileTypeByFileName(file.getName()) instanceof LanguageFileType)) {
            // PSI is only built for a file of a known language file type.
            host.getApplicationEnvironment().registerFileType(
                fileType != null && fileType.getLanguage() == language ? fileType : new NamedLanguageFileType(language),
                FileUtilRt.getExtension(file.getName()));
        }
        ParserDefinition definition = find(host, LanguageParserDefinitions.INSTANCE, PARSER_DEFINITION_EP, language);
        if (definition == null) {
            System.err.println("no parser definition for " + language.getID());
            return 1;
        }
        if (LanguageParserDefinitions.INSTANCE.forLanguage(language) == null) {
            host.getApplicationEnvironment().addExplicitExtension(LanguageParserDefinitions.INSTANCE, language, definition);
        }
        FormattingModelBuilder builder = find(host, FORMATTERS, FORMATTER_EP, language);
        if (builder == null) {
            System.err.println("no formatter for " + language.getID());
            return 1;
        }
        PsiFile psiFile = PsiFileFactory.getInstance(host.getProject()).createFileFromText(file.getName(), language, text);
        CodeStyleSettings settings = new CodeStyleSettings();
        FormattingModel model = builder.createModel(psiFile, settings);
        out.print(BlockFormatter.format(model.getRootBlock(), psiFile.getText(), settings.getCommonSettings(language)));
        out.flush();
        return 0;
    }

    /** The file type of a file name: as the host knows it, else by plugin.xml's fileType extensions. */
    private static LanguageFileType fileTypeOf(HostLauncher host, String fileName) throws ReflectiveOperationException {
        FileType type = FileTypeRegistry.getInstance().getFileTypeByFileName(fileName);
        if (type instanceof LanguageFileType) {
            return (LanguageFileType) type;
        }
        String extension = FileUtilRt.getExtension(fileName);
        for (Element element : host.extensions(FILE_TYPE_EP)) {
            String extensions = element.getAttributeValue("extensions");
            if (extensions == null || !StringUtil.split(extensions, ";").contains(extension)) {
                continue;
            }
            Class<?> typeClass = Class.forName(HostLauncher.className(element), true, FormatCommand.class.getClassLoader());
            String field = element.getAttributeValue("fieldName");
            Object instance = field != null ? typeClass.getField(field).get(null) : typeClass.getDeclaredConstructor().newInstance();
            if (instance instanceof LanguageFileType) {
                return (LanguageFileType) instance;
            }
        }
        return null;
    }

    /** The language of an id: a language already loaded, else the one of plugin.xml's parser definition for the id. */
    private static Language languageById(HostLauncher host, String id) throws ReflectiveOperationException {
        Language language = Language.findLanguageByID(id);
        for (Element element : host.extensions(PARSER_DEFINITION_EP)) {
            if (language == null && id.equals(element.getAttributeValue("language"))) {
                Class<?> type = Class.forName(HostLauncher.className(element), true, FormatCommand.class.getClassLoader());
                language = ((ParserDefinition) type.getDeclaredConstructor().newInstance()).getFileNodeType().getLanguage();
            }
        }
        return language;
    }

    /** The extension for a language: as the host registered it, else as plugin.xml declares it. */
    @SuppressWarnings("unchecked")
    private static <T> T find(HostLauncher host, LanguageExtension<T> extension, String epName, Language language)
            throws ReflectiveOperationException {
        if (Extensions.getRootArea().hasExtensionPoint(epName)) {
            T found = extension.forLanguage(language);
            if (found != null) {
                return found;
            }
        }
        for (Element element : host.extensions(epName)) {
            if (language.getID().equals(element.getAttributeValue("language"))) {
                Class<?> type = Class.forName(HostLauncher.className(element), true, FormatCommand.class.getClassLoader());
                return (T) type.getDeclaredConstructor().newInstance();
            }
        }
        return null;
    }

    /** The file type the host gives a file of a language named on the command line. */
    private static final class NamedLanguageFileType extends LanguageFileType {
        NamedLanguageFileType(Language language) {
            super(language);
        }

        @Override
        public String getName() {
            return getLanguage().getID();
        }

        @Override
        public String getDescription() {
            return getLanguage().getDisplayName();
        }

        @Override
        public String getDefaultExtension() {
            return "";
        }

        @Override
        public Icon getIcon() {
            return null;
        }
    }
}
