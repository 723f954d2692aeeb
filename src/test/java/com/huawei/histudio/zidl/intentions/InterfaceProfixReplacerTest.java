/*
 * Runs the "Add prefix I" intention on an interface whose name lacks the prefix and checks both
 * the message and the rewritten file. A one-file project is written to a temporary folder, and the
 * host is pointed at it through the "host.project" system property. The intention command is
 * loaded by reflection, given the file, an offset and the intention's name, and its output is
 * captured. The finally block disposes the launcher and root area and clears the property, in the
 * reverse order of setup.
 */
package com.huawei.histudio.zidl.intentions;

import static org.junit.Assert.assertEquals;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.util.Disposer;

import host.HostCommand;
import host.HostLauncher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The ZIDL quick fix "Add prefix I", offered on an interface whose name lacks the prefix and run through the host's
 * intention command with its writable PSI.
 */
public class InterfaceProfixReplacerTest {
    @Test
    public void addPrefixIRenamesTheInterface() throws Exception {
        File dir = Files.createTempDirectory("zidl").toFile();
        File file = new File(dir, "Shape.idl");
        Files.write(file.toPath(), "interface Shape {\n    int area();\n}\n".getBytes(StandardCharsets.UTF_8));
        System.setProperty("host.project", dir.getPath());
        Disposable rootArea = Disposer.newDisposable();
        Extensions.cleanRootArea(rootArea);
        HostLauncher host = new HostLauncher();
        try {
            HostCommand command = (HostCommand) Class.forName("host.IntentionCommand").getDeclaredConstructor().newInstance();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // "interface " is 10 characters, so offset 12 falls inside the name Shape, where the
            // intention is offered.
            command.run(host, new String[] {file.getPath(), "12", "Add prefix I"}, new PrintStream(bytes, true, "UTF-8"));
            // The expected output has a line naming the intention, its target and its group, then
            // a "--- " header with the file name, then the whole new file text with the name
            // changed to IShape.
            assertEquals("intention: Add prefix I with Shape (Identity Name Format)\n--- Shape.idl\ninterface IShape {\n    int area();\n}\n",
                bytes.toString("UTF-8"));
        } finally {
            host.dispose();
            Disposer.dispose(rootArea);
            System.clearProperty("host.project");
        }
    }
}
