/*
 * Checks that SourceMapTransformer maps JavaScript positions between a source file and its built
 * bundle in both directions. Each test writes a source and bundle pair with
 * V8DAPServerTest.writeBundle under a temporary module and starts a host. It then builds a
 * transformer on the src/main/js and build/js roots and calls init before any lookup; the host is
 * disposed in finally. Source-to-bundle lookups first get the bundle URL and the map index through
 * PathTransformer. Each search parameter carries an adjust policy that turns a found generated
 * line back into the reported line.
 */
package com.huawei.sourcemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.ide.v8.V8DAPServerTest;

import host.HostLauncher;

import org.jetbrains.debugger.sourcemap.MappingEntry;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

/** Bundle lines map back to their source lines, source lines forward to bundle lines, both through the map. */
public class SourceMapTransformerTest {
    @Test
    public void mapsBundleToSourceAndSourceToBundle() throws Exception {
        // The canonical form is used so that the file URIs compared below all start from one
        // spelling of the temp directory.
        File module = Files.createTempDirectory("smap").toFile().getCanonicalFile();
        File src = new File(module, "src/main/js/default/pages/index/index.js");
        File out = new File(module, "build/js/default/pages/index/index.js");
        V8DAPServerTest.writeBundle(src, out);
        HostLauncher host = new HostLauncher();
        try {
            SourceMapTransformer transformer = new SourceMapTransformer(
                new File(module, "src/main/js").getPath(), new File(module, "build/js").getPath());
            // init runs before any resolve call on the transformer.
            transformer.init();
            String bundleUrl = out.toPath().toUri().toString();
            String sourceUrl = src.toPath().toUri().toString();

            // bundle line 6 (0-based) is source line 1 ("    const sum = a + b;")
            LocationInfo back = transformer.resolveGenerateToSource(bundleUrl, new SourcePositionSearchParam(6, 4, new NoneAdjustPolicy()));
            assertEquals(sourceUrl, back.getUrl());
            assertEquals(1, back.getLine());

            // PathTransformer, given empty strings for its first three arguments, yields the
            // bundle URL and the map index for the source URL.
            SourceMapIndexInfo info = new PathTransformer("", "", "", transformer).resolveSourceToSourceMapInfo(sourceUrl);
            assertEquals(bundleUrl, info.getBundleUrl());
            GeneratedPositionSearchParam forward = new GeneratedPositionSearchParam(7, 4, new NoneAdjustPolicy());
            MappingEntry entry = transformer.resolveSourceLocationToGenerate(bundleUrl, info.getIndex(), forward);
            assertEquals(12, forward.getAdjustPolicy().adjustBackLine(entry.getGeneratedLine()));

            // source line 5 is empty: the search moves to the line before it and the policy maps back
            GeneratedPositionSearchParam empty = new GeneratedPositionSearchParam(5, 0, new NoneAdjustPolicy());
            MappingEntry near = transformer.resolveSourceLocationToGenerate(bundleUrl, info.getIndex(), empty);
            // The search swaps the policy on the parameter object itself, so the policy is read
            // back from empty after the call.
            assertTrue(empty.getAdjustPolicy() instanceof MinusOneAdjustPolicy);
            assertEquals(10, empty.getAdjustPolicy().adjustBackLine(near.getGeneratedLine()));
        } finally {
            host.dispose();
        }
    }

    @Test
    public void findsTheMapOfABundleEndingInEmptyLines() throws Exception {
        File module = Files.createTempDirectory("smap").toFile().getCanonicalFile();
        File src = new File(module, "src/main/js/default/pages/index/index.js");
        File out = new File(module, "build/js/default/pages/index/index.js");
        V8DAPServerTest.writeBundle(src, out);
        Files.write(out.toPath(), "\n\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        HostLauncher host = new HostLauncher();
        try {
            SourceMapTransformer transformer = new SourceMapTransformer(
                new File(module, "src/main/js").getPath(), new File(module, "build/js").getPath());
            transformer.init();
            LocationInfo back = transformer.resolveGenerateToSource(out.toPath().toUri().toString(),
                new SourcePositionSearchParam(6, 4, new NoneAdjustPolicy()));
            assertEquals(src.toPath().toUri().toString(), back.getUrl());
            assertEquals(1, back.getLine());
        } finally {
            host.dispose();
        }
    }
}
