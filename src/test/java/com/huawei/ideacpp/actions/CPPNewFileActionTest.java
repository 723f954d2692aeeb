/*
 * Runs the new-class action headlessly against a host project rooted at a temporary folder. The
 * action is asked for one file per extension inside a single named command. The host is then
 * disposed, and the text written to disk is checked. Both files are read only after the host and
 * the root area are torn down.
 */
package com.huawei.ideacpp.actions;

import static org.junit.Assert.assertTrue;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;

import host.HostLauncher;
import host.HostWritablePsi;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/** The "C++ Class" action's files: a header and a source file made from the internal file templates, on disk. */
public class CPPNewFileActionTest {
    @Test
    public void newClassWritesItsHeaderAndItsSourceFromTheTemplates() throws Exception {
        // The temporary folder is the project root, handed over through the "host.project"
        // property. The property is set before the launcher is created and cleared in the finally
        // block, so later tests start without it.
        File dir = Files.createTempDirectory("newclass").toFile();
        Disposable rootArea = Disposer.newDisposable();
        System.setProperty("host.project", dir.getPath());
        Extensions.cleanRootArea(rootArea);
        HostLauncher host = new HostLauncher();
        try {
            HostWritablePsi.install(host);
            Project project = host.getProject();
            // The local file system maps the temporary folder to a virtual file, and the PSI
            // manager turns that into the directory the templates write into.
            PsiDirectory directory = PsiManager.getInstance(project)
                .findDirectory(host.getApplicationEnvironment().getLocalFileSystem().findFileByIoFile(dir));
            NewCPPClassAction action = new NewCPPClassAction();
            // No dialog is shown, so the list is set directly; its order makes Widget.h get
            // created before Widget.cpp.
            action.extensions = Arrays.asList(".h", ".cpp"); // what its dialog's OK sets
            // Both creations share one command. Each IOException is wrapped as unchecked because
            // the lambda passed here cannot throw a checked exception.
            HostWritablePsi.runCommand(project, "New C++ Class", () -> {
                for (String extension : action.extensions) {
                    try {
                        action.createFromTemplate(extension, project, directory, "Widget");
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }
            });
        } finally {
            host.dispose();
            Disposer.dispose(rootArea);
            System.clearProperty("host.project");
        }
        String header = new String(Files.readAllBytes(new File(dir, "Widget.h").toPath()), StandardCharsets.UTF_8);
        String source = new String(Files.readAllBytes(new File(dir, "Widget.cpp").toPath()), StandardCharsets.UTF_8);
        assertTrue(header, header.startsWith("//\n// Created by ") && header.contains("#pragma once\n\nclass Widget {\n};"));
        assertTrue(source, source.startsWith("//\n// Created by ") && source.contains("//\n#include \"Widget.h\"\n"));
    }
}
