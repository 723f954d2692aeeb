// Stand-in for the IntelliJ Platform's FileTemplateManager (com.intellij.ide.fileTemplates.FileTemplateManager), which
// Debian's 183 jars lack: the file templates, read from the class path (fileTemplates/internal/NAME.EXT.ft), and the
// default properties (user, date, project name) they are filled with. A template's text is filled in by a small
// Velocity subset: $NAME and ${NAME}, and #if (cond) / #else / #end where cond is $NAME (set and not "false") or
// $NAME == "value".
package com.intellij.ide.fileTemplates;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.StreamUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Enumeration;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileTemplateManager {
    private static final String INTERNAL_DIR = "fileTemplates/internal/";
    private static final Pattern IF = Pattern.compile("#if\\s*\\(\\s*\\$\\{?(\\w+)}?\\s*(?:==\\s*\"([^\"]*)\"\\s*)?\\)");
    private static final Pattern VAR = Pattern.compile("\\$\\{(\\w+)}|\\$(\\w+)");

    private final Project myProject;

    private FileTemplateManager(Project project) {
        myProject = project;
    }

    @NotNull
    public static FileTemplateManager getInstance(@NotNull Project project) {
        // Each call builds a new manager, whereas the IntelliJ Platform keeps one per project as a
        // service.
        return new FileTemplateManager(project);
    }

    @NotNull
    public Properties getDefaultProperties() {
        Properties properties = new Properties();
        LocalDateTime now = LocalDateTime.now();
        properties.setProperty("USER", System.getProperty("user.name", ""));
        properties.setProperty("DATE", String.format("%d/%d/%d", now.getMonthValue(), now.getDayOfMonth(), now.getYear()));
        properties.setProperty("TIME", String.format("%d:%02d", now.getHour(), now.getMinute()));
        properties.setProperty("YEAR", String.valueOf(now.getYear()));
        properties.setProperty("MONTH", String.format("%02d", now.getMonthValue()));
        properties.setProperty("DAY", String.format("%02d", now.getDayOfMonth()));
        properties.setProperty("HOUR", String.format("%02d", now.getHour()));
        properties.setProperty("MINUTE", String.format("%02d", now.getMinute()));
        if (myProject != null) {
            properties.setProperty("PROJECT_NAME", myProject.getName());
        }
        return properties;
    }

    /** The internal template of that name; fails when the class path has none. */
    @NotNull
    public FileTemplate getInternalTemplate(@NotNull String templateName) {
        // Only the class path is searched, so internal templates the user has edited in the IDE's
        // settings are never found here; the IntelliJ Platform looks at those too.
        String fileName = findTemplateFile(templateName);
        if (fileName == null) {
            throw new IllegalStateException("No internal file template " + templateName + " under " + INTERNAL_DIR);
        }
        String extension = fileName.substring(templateName.length() + 1, fileName.length() - ".ft".length());
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(INTERNAL_DIR + fileName)) {
            String text = StreamUtil.readText(in, StandardCharsets.UTF_8);
            return new Template(templateName, extension, text);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("Cannot read file template " + fileName, e);
        }
    }

    @Nullable
    private String findTemplateFile(String templateName) {
        String prefix = templateName + ".";
        try {
            Enumeration<URL> dirs = getClass().getClassLoader().getResources(INTERNAL_DIR);
            while (dirs.hasMoreElements()) {
                URL dir = dirs.nextElement();
                if ("file".equals(dir.getProtocol())) {
                    String[] names = new File(dir.toURI()).list();
                    for (String name : names == null ? new String[0] : names) {
                        if (name.startsWith(prefix) && name.endsWith(".ft")) {
                            return name;
                        }
                    }
                } else if ("jar".equals(dir.getProtocol())) {
                    JarFile jar = ((JarURLConnection) dir.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                        String name = entries.nextElement().getName();
                        if (name.startsWith(INTERNAL_DIR + prefix) && name.endsWith(".ft")) {
                            return name.substring(INTERNAL_DIR.length());
                        }
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            return null;
        }
        return null;
    }

    static String fill(String text, Properties attributes) {
        StringBuilder out = new StringBuilder();
        Deque<boolean[]> conditions = new ArrayDeque<>();
        // Lines are handled one at a time, so a directive must open its own line; #set, #foreach
        // and Velocity's other directives are not understood, and a line holding them is copied
        // with its variables filled.
        for (String line : text.split("\n", -1)) {
            String trimmed = line.trim();
            Matcher ifMatcher = IF.matcher(trimmed);
            if (ifMatcher.lookingAt()) {
                String value = attributes.getProperty(ifMatcher.group(1));
                boolean holds = ifMatcher.group(2) != null ? ifMatcher.group(2).equals(value)
                        : value != null && !value.isEmpty() && !"false".equals(value);
                conditions.push(new boolean[] {holds});
                continue;
            }
            if (trimmed.startsWith("#else")) {
                if (!conditions.isEmpty()) {
                    conditions.peek()[0] = !conditions.peek()[0];
                }
                continue;
            }
            if (trimmed.startsWith("#end")) {
                conditions.poll();
                continue;
            }
            boolean shown = true;
            for (boolean[] condition : conditions) {
                shown &= condition[0];
            }
            if (!shown) {
                continue;
            }
            Matcher var = VAR.matcher(line);
            StringBuffer filled = new StringBuffer();
            while (var.find()) {
                String name = var.group(1) != null ? var.group(1) : var.group(2);
                String value = attributes.getProperty(name);
                var.appendReplacement(filled, Matcher.quoteReplacement(value != null ? value : var.group()));
            }
            var.appendTail(filled);
            out.append(filled).append('\n');
        }
        return out.length() > 0 ? out.substring(0, out.length() - 1) : out.toString(); // the lines, joined as they were
    }

    private static final class Template implements FileTemplate {
        private final String myName;
        private final String myExtension;
        private final String myText;

        Template(String name, String extension, String text) {
            myName = name;
            myExtension = extension;
            myText = text;
        }

        @NotNull
        @Override
        public String getName() {
            return myName;
        }

        @NotNull
        @Override
        public String getExtension() {
            return myExtension;
        }

        @NotNull
        @Override
        public String getText() {
            return myText;
        }

        @NotNull
        @Override
        public String getText(Properties attributes) {
            return fill(myText, attributes);
        }

        @Override
        public boolean isReformatCode() {
            // Always true here; in the IntelliJ Platform this follows the template's own setting.
            return true;
        }
    }
}
