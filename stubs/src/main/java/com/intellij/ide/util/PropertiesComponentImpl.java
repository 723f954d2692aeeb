// Stand-in for the IntelliJ Platform's PropertiesComponentImpl (platform-impl, not in Debian's 183 jars): the IDE's
// key/value settings, kept in a properties file of the host (system property host.properties, default
// ~/.host-ide/properties.properties) so that they last from one run to the next.
package com.intellij.ide.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

/** The IDE's key/value settings, written to a file on each change. */
public class PropertiesComponentImpl extends PropertiesComponent {
    private static final String ARRAY_SEPARATOR = "\n";

    private final Properties myValues = new Properties();

    private final File myFile;

    public PropertiesComponentImpl() {
        String path = System.getProperty("host.properties");
        myFile = path != null ? new File(path)
            : new File(new File(System.getProperty("user.home"), ".host-ide"), "properties.properties");
        if (myFile.isFile()) {
            try (InputStream in = Files.newInputStream(myFile.toPath())) {
                myValues.load(in);
            } catch (IOException e) {
                System.err.println("cannot read " + myFile + ": " + e);
            }
        }
    }

    /**
     * The whole map is rewritten to the file on every change. The platform's component keeps these
     * values in the IDE's XML settings storage instead, and the IDE saves them.
     */
    private synchronized void save() {
        incModificationCount();
        try {
            Files.createDirectories(myFile.getAbsoluteFile().getParentFile().toPath());
            try (OutputStream out = Files.newOutputStream(myFile.toPath())) {
                myValues.store(out, "host IDE settings");
            }
        } catch (IOException e) {
            System.err.println("cannot write " + myFile + ": " + e);
        }
    }

    @Override
    public synchronized void unsetValue(String name) {
        myValues.remove(name);
        save();
    }

    @Override
    public synchronized boolean isValueSet(String name) {
        return myValues.containsKey(name);
    }

    @Override
    public synchronized String getValue(String name) {
        return myValues.getProperty(name);
    }

    @Override
    public synchronized void setValue(String name, String value) {
        if (value == null) {
            unsetValue(name);
            return;
        }
        myValues.setProperty(name, value);
        save();
    }

    @Override
    public void setValue(String name, String value, String defaultValue) {
        if (value == null || value.equals(defaultValue)) {
            unsetValue(name);
        } else {
            setValue(name, value);
        }
    }

    @Override
    public void setValue(String name, float value, float defaultValue) {
        setValue(name, String.valueOf(value), String.valueOf(defaultValue));
    }

    @Override
    public void setValue(String name, int value, int defaultValue) {
        setValue(name, String.valueOf(value), String.valueOf(defaultValue));
    }

    @Override
    public void setValue(String name, boolean value, boolean defaultValue) {
        setValue(name, String.valueOf(value), String.valueOf(defaultValue));
    }

    @Override
    public synchronized String[] getValues(String name) {
        String value = getValue(name);
        return value == null ? null : value.split(ARRAY_SEPARATOR);
    }

    @Override
    public void setValues(String name, String[] values) {
        setValue(name, values == null ? null : String.join(ARRAY_SEPARATOR, values));
    }
}
