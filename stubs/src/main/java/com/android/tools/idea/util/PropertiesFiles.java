// Stand-in for the Android Studio plug-in API (com.android.tools.idea.util); no registry serves it.
package com.android.tools.idea.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

/** Reads and writes .properties files. */
public final class PropertiesFiles {
    private PropertiesFiles() {
    }

    /** The properties of a file; empty when it does not exist. */
    public static Properties getProperties(File file) throws IOException {
        Properties properties = new Properties();
        if (file.isFile()) {
            try (InputStream in = Files.newInputStream(file.toPath())) {
                properties.load(in);
            }
        }
        return properties;
    }

    public static void savePropertiesToFile(Properties properties, File file, String comments) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        try (OutputStream out = Files.newOutputStream(file.toPath())) {
            properties.store(out, comments);
        }
    }
}
