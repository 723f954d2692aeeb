// Stand-in for the IntelliJ Platform's PermanentInstallationID (com.intellij.openapi.application.PermanentInstallationID),
// which Debian's 183 jars lack: a random id of this installation, made once and kept in the user's home
// (~/.permanent-installation-id).
package com.intellij.openapi.application;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

public final class PermanentInstallationID {
    private static String ourId;

    private PermanentInstallationID() {
    }

    public static synchronized String get() {
        if (ourId == null) {
            Path file = Paths.get(System.getProperty("user.home"), ".permanent-installation-id");
            try {
                if (Files.isRegularFile(file)) {
                    ourId = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim();
                }
                if (ourId == null || ourId.isEmpty()) {
                    ourId = UUID.randomUUID().toString();
                    Files.write(file, ourId.getBytes(StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                ourId = UUID.randomUUID().toString();
            }
        }
        return ourId;
    }
}
