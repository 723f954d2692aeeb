package com.huawei.tools.idea.templates;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.tools.idea.templates.recipe.RenderingContext;
import com.huawei.tools.idea.utils.ConfigJsonManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.ui.Messages;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * A template folder: {@code template.properties} (see {@link TemplateMetadata}) and {@code recipe.txt},
 * whose lines are run in order. A line is {@code [?VAR |!VAR ]ACTION ARGS}: the prefix runs it only when
 * VAR is set and not false (or the reverse). Actions:
 * <ul>
 * <li>{@code instantiate FROM TO}: writes the template file FROM with its {@code ${...}} replaced to TO;</li>
 * <li>{@code copy FROM TO}: copies FROM as it is;</li>
 * <li>{@code mkdir DIR};</li>
 * <li>{@code merge FROM TO}: merges the JSON fragment FROM (abilities, js bundles, or pages of a bundle)
 * into the config.json TO;</li>
 * <li>{@code open FILE}: opens FILE in an editor after rendering.</li>
 * </ul>
 * {@code ${NAME}} stands for a parameter; {@code ${NAME|path}} turns dots into slashes, {@code ${NAME|underscore}} into underscores,
 * {@code ${NAME|lower}} and {@code ${NAME|upper}} change the case. Relative targets are resolved against
 * the context's output root.
 */
public final class Template {
    /**
     * File name of the recipe in a template folder
     */
    public static final String RECIPE_FILE = "recipe.txt";

    private static final Logger LOG = Logger.getInstance(Template.class);

    private static final Pattern VARIABLE = Pattern.compile("\\$\\{([A-Za-z0-9_.]+)(?:\\|([a-z]+))?}");

    @NotNull
    private final File myRootPath;

    private Template(@NotNull File rootPath) {
        myRootPath = rootPath;
    }

    @NotNull
    public static Template createFromPath(@NotNull File rootPath) {
        return new Template(rootPath);
    }

    /**
     * The template folder NAME of category CATEGORY in the template root.
     *
     * @param category category folder
     * @param name template folder
     * @return the template
     */
    @NotNull
    public static Template createFromName(@NotNull String category, @NotNull String name) {
        return new Template(new File(new File(TemplateManager.getTemplateRootFolder(), category), name));
    }

    @NotNull
    public File getRootPath() {
        return myRootPath;
    }

    @NotNull
    public TemplateMetadata getMetadata() {
        return TemplateMetadata.read(myRootPath);
    }

    /**
     * Runs the recipe. The parameter defaults of the metadata are added to the context's parameters
     * that are not set.
     *
     * @param context the rendering settings
     * @param dryRun only check, write nothing (also when the context says so)
     * @return true if every recipe line succeeded
     */
    public boolean render(@NotNull RenderingContext context, boolean dryRun) {
        boolean isDryRun = dryRun || context.isDryRun();
        Map<String, Object> params = context.getParamMap();
        for (Map.Entry<String, String> entry : getMetadata().getDefaults().entrySet()) {
            if (!params.containsKey(entry.getKey())) {
                try {
                    params.put(entry.getKey(), substitute(entry.getValue(), params));
                } catch (IllegalArgumentException e) {
                    context.getWarnings().add(e.getMessage());
                }
            }
        }
        List<String> lines;
        try {
            lines = Files.readAllLines(new File(myRootPath, RECIPE_FILE).toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return fail(context, "Cannot read the recipe of template " + myRootPath + ": " + e.getMessage());
        }
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                line = applyCondition(line, params);
                if (line != null) {
                    runAction(line, context, isDryRun);
                }
            } catch (IOException | IllegalArgumentException e) {
                return fail(context, "Template " + myRootPath.getName() + ", line \"" + raw + "\": " + e.getMessage());
            }
        }
        return true;
    }

    private static boolean fail(RenderingContext context, String message) {
        context.getWarnings().add(message);
        LOG.warn(message);
        if (context.showErrors() && !java.awt.GraphicsEnvironment.isHeadless()) {
            Messages.showErrorDialog(context.getProject(), message, "Template Error");
        }
        return false;
    }

    private static String applyCondition(String line, Map<String, Object> params) {
        if (!line.startsWith("?") && !line.startsWith("!")) {
            return line;
        }
        int space = line.indexOf(' ');
        if (space < 0) {
            throw new IllegalArgumentException("condition without action");
        }
        Object value = params.get(line.substring(1, space));
        boolean isSet = value != null && !Boolean.FALSE.equals(value) && !"false".equals(value) && !"".equals(value);
        return isSet == line.startsWith("?") ? line.substring(space + 1).trim() : null;
    }

    private void runAction(String line, RenderingContext context, boolean dryRun) throws IOException {
        String[] words = line.split("\\s+");
        Map<String, Object> params = context.getParamMap();
        String action = words[0];
        switch (action) {
            case "instantiate":
            case "copy":
            case "merge":
                checkArgs(words, 3);
                File from = new File(myRootPath, substitute(words[1], params));
                File to = target(substitute(words[2], params), context);
                context.getTargetFiles().add(to);
                if (!from.isFile()) {
                    throw new IOException("no template file " + from.getName());
                }
                if (dryRun) {
                    return;
                }
                if (action.equals("merge")) {
                    merge(substitute(new String(Files.readAllBytes(from.toPath()), StandardCharsets.UTF_8), params), to);
                    return;
                }
                Files.createDirectories(to.getAbsoluteFile().getParentFile().toPath());
                if (action.equals("copy")) {
                    Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } else {
                    String text = new String(Files.readAllBytes(from.toPath()), StandardCharsets.UTF_8);
                    Files.write(to.toPath(), substitute(text, params).getBytes(StandardCharsets.UTF_8));
                }
                return;
            case "mkdir":
                checkArgs(words, 2);
                File dir = target(substitute(words[1], params), context);
                if (!dryRun) {
                    Files.createDirectories(dir.toPath());
                }
                return;
            case "open":
                checkArgs(words, 2);
                context.getFilesToOpen().add(target(substitute(words[1], params), context));
                return;
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
    }

    private static void checkArgs(String[] words, int count) {
        if (words.length != count) {
            throw new IllegalArgumentException(words[0] + " takes " + (count - 1) + " argument(s)");
        }
    }

    private static File target(String path, RenderingContext context) {
        File file = new File(path);
        if (file.isAbsolute()) {
            return file;
        }
        File root = context.getOutputRoot();
        if (root == null) {
            throw new IllegalArgumentException("relative target " + path + " without an output root");
        }
        return new File(root, path);
    }

    /**
     * Merges a config.json fragment into a config.json: its abilities and js bundles are added to the
     * module, or, for a fragment with a bundle name and pages, the pages are added to that bundle.
     */
    private static void merge(String fragmentText, File target) throws IOException {
        // the config.json cache is keyed by the canonical path after an update
        File configJson = target.getCanonicalFile();
        if (!configJson.isFile()) {
            throw new IOException("no config.json at " + configJson);
        }
        JSONObject fragment;
        try {
            fragment = JSON.parseObject(fragmentText);
        } catch (JSONException e) {
            throw new IOException("invalid JSON fragment: " + e.getMessage(), e);
        }
        ConfigJsonManager manager = ConfigJsonManager.INSTANCE;
        manager.updateJsonMap(configJson);
        manager.updateJson(configJson, config -> {
            if (fragment.containsKey("abilities")) {
                config.mergeAbility(fragment);
            }
            if (fragment.containsKey("js")) {
                config.mergerJS(fragment);
            }
            if (fragment.containsKey("name") && fragment.containsKey("pages")) {
                config.mergePages(fragment);
            }
        });
    }

    /**
     * Replaces each {@code ${NAME}} or {@code ${NAME|FILTER}} by the parameter's value.
     *
     * @param text the text
     * @param params parameter values
     * @return the text with the values
     * @throws IllegalArgumentException for an unknown parameter or filter
     */
    @NotNull
    public static String substitute(@NotNull String text, @NotNull Map<String, Object> params) {
        Matcher matcher = VARIABLE.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1);
            if (!params.containsKey(name) || params.get(name) == null) {
                throw new IllegalArgumentException("no value for parameter " + name);
            }
            String value = String.valueOf(params.get(name));
            String filter = matcher.group(2);
            if (filter != null) {
                switch (filter) {
                    case "path":
                        value = value.replace('.', '/');
                        break;
                    case "underscore":
                        value = value.replace('.', '_');
                        break;
                    case "lower":
                        value = value.toLowerCase(Locale.ENGLISH);
                        break;
                    case "upper":
                        value = value.toUpperCase(Locale.ENGLISH);
                        break;
                    default:
                        throw new IllegalArgumentException("unknown filter " + filter);
                }
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
