// Stand-in for the IntelliJ JavaScript debugger's decoded source map (org.jetbrains.debugger.sourcemap, not in Debian's 183 jars).
package org.jetbrains.debugger.sourcemap;

import java.util.List;

/** A decoded source map: lookups from generated positions to sources and back. */
public class SourceMap {
    private final String outFile;
    private final SourceResolver sourceResolver;
    private final Mappings generatedMappings;
    private final Mappings[] sourceMappings;

    SourceMap(String outFile, SourceResolver sourceResolver, List<MappingEntry> entries) {
        this.outFile = outFile;
        this.sourceResolver = sourceResolver;
        generatedMappings = new Mappings(false);
        sourceMappings = new Mappings[sourceResolver.getCanonicalizedUrls().length];
        for (int i = 0; i < sourceMappings.length; i++) {
            sourceMappings[i] = new Mappings(true);
        }
        for (MappingEntry entry : entries) {
            // segments that map to no source are left out of both lookups
            if (entry.getSource() >= 0 && entry.getSource() < sourceMappings.length) {
                generatedMappings.add(entry);
                sourceMappings[entry.getSource()].add(entry);
            }
        }
        generatedMappings.sort();
        for (Mappings mappings : sourceMappings) {
            mappings.sort();
        }
    }

    /** The "file" of the map, or null. */
    public String getOutFile() {
        return outFile;
    }

    /** Lookup by generated line and column. */
    public Mappings getGeneratedMappings() {
        return generatedMappings;
    }

    /** The resolved source URLs. */
    public String[] getSources() {
        return sourceResolver.getCanonicalizedUrls();
    }

    public SourceResolver getSourceResolver() {
        return sourceResolver;
    }

    /** Lookup by line and column in the source with this index. */
    public Mappings findSourceMappings(int sourceIndex) {
        return sourceMappings[sourceIndex];
    }
}
