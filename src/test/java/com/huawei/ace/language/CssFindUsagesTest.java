/*
 * Runs find usages on a CSS class selector through the host, over a temporary project holding one
 * page of markup and its style sheet, and compares the host's text report.
 */
package com.huawei.ace.language;

import static org.junit.Assert.assertEquals;

import host.UsagesCommand;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** Find usages of a CSS class selector through the host, in a project whose page markup uses it. */
public class CssFindUsagesTest {
    @Test
    public void findsTheMarkupThatUsesAClassSelector() throws Exception {
        File pages = Files.createTempDirectory("css-usages").toFile();
        Files.write(new File(pages, "index.hml").toPath(), "<div class=\"title\"></div>".getBytes(StandardCharsets.UTF_8));
        File css = new File(pages, "index.css");
        Files.write(css.toPath(), ".title { }".getBytes(StandardCharsets.UTF_8));
        // The property is set only while the host is constructed and cleared right after, so it
        // does not stay set for later code in the same JVM.
        System.setProperty("host.project", pages.getPath());
        HmlCssTestHost host = new HmlCssTestHost();
        System.clearProperty("host.project");
        try {
            assertEquals("usages of Class selector title\n  index.hml:5 (line 1) 'class=\\\"title\\\"' \n",
                host.run(new UsagesCommand(), css.getPath(), "1"));
        } finally {
            host.dispose();
        }
    }
}
