package com.huawei.tools.idea.templates;

import com.intellij.openapi.diagnostic.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a template folder's {@code template.properties} says about it: title, category, the devices
 * it suits, and its parameters (name, label and default value, in order).
 */
public final class TemplateMetadata {
    /**
     * File name of the metadata in a template folder
     */
    public static final String METADATA_FILE = "template.properties";

    private static final Logger LOG = Logger.getInstance(TemplateMetadata.class);

    private final File myTemplateDir;

    private final Properties myProperties;

    private TemplateMetadata(File templateDir, Properties properties) {
        myTemplateDir = templateDir;
        myProperties = properties;
    }

    /**
     * Reads the metadata of a template folder; a folder without it gets empty metadata titled by its name.
     *
     * @param templateDir the template folder
     * @return the metadata
     */
    @NotNull
    public static TemplateMetadata read(@NotNull File templateDir) {
        Properties properties = new Properties();
        File file = new File(templateDir, METADATA_FILE);
        if (file.isFile()) {
            try (InputStream in = Files.newInputStream(file.toPath())) {
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (IOException e) {
                LOG.warn("Cannot read " + file, e);
            }
        }
        return new TemplateMetadata(templateDir, properties);
    }

    @NotNull
    public String getTitle() {
        return myProperties.getProperty("title", myTemplateDir.getName());
    }

    @Nullable
    public String getCategory() {
        return myProperties.getProperty("category");
    }

    @Nullable
    public String getDescription() {
        return myProperties.getProperty("description");
    }

    /**
     * The devices the template suits, a comma list of device names, or null for any device.
     *
     * @return the list or null
     */
    @Nullable
    public String getFormFactor() {
        return myProperties.getProperty("formFactor");
    }

    /**
     * The parameters the user may set, in the order given by {@code parameters}.
     *
     * @return parameter ids
     */
    @NotNull
    public List<String> getParameters() {
        String list = myProperties.getProperty("parameters", "").trim();
        return list.isEmpty() ? new ArrayList<>() : Arrays.asList(list.split("\\s*,\\s*"));
    }

    @NotNull
    public String getParameterLabel(@NotNull String id) {
        return myProperties.getProperty("label." + id, id);
    }

    /**
     * Default values of the parameters ({@code param.NAME=VALUE}), in file order of the names.
     *
     * @return name to raw default value, which may refer to other parameters
     */
    @NotNull
    public Map<String, String> getDefaults() {
        Map<String, String> defaults = new LinkedHashMap<>();
        for (String id : getParameters()) {
            String value = myProperties.getProperty("param." + id);
            if (value != null) {
                defaults.put(id, value);
            }
        }
        for (String key : myProperties.stringPropertyNames()) {
            if (key.startsWith("param.")) {
                defaults.putIfAbsent(key.substring("param.".length()), myProperties.getProperty(key));
            }
        }
        return defaults;
    }

    @Nullable
    public Icon getThumbnail() {
        String thumb = myProperties.getProperty("thumb");
        if (thumb == null || !new File(myTemplateDir, thumb).isFile()) {
            return null;
        }
        return new ImageIcon(new File(myTemplateDir, thumb).getPath());
    }
}
