// Stand-in for the IntelliJ JavaScript debugger's source-map entry (org.jetbrains.debugger.sourcemap, not in Debian's 183 jars).
package org.jetbrains.debugger.sourcemap;

/** One segment of a source map: a generated position and, when it has one, the source position it comes from (0-based). */
public final class MappingEntry {
    private final int generatedLine;
    private final int generatedColumn;
    private final int source;
    private final int sourceLine;
    private final int sourceColumn;
    private final String name;

    public MappingEntry(int generatedLine, int generatedColumn, int source, int sourceLine, int sourceColumn, String name) {
        this.generatedLine = generatedLine;
        this.generatedColumn = generatedColumn;
        this.source = source;
        this.sourceLine = sourceLine;
        this.sourceColumn = sourceColumn;
        this.name = name;
    }

    public int getGeneratedLine() {
        return generatedLine;
    }

    public int getGeneratedColumn() {
        return generatedColumn;
    }

    /** Index into {@link SourceMap#getSources()}, or -1 when the segment maps to no source. */
    public int getSource() {
        return source;
    }

    public int getSourceLine() {
        return sourceLine;
    }

    public int getSourceColumn() {
        return sourceColumn;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return generatedLine + ":" + generatedColumn + " -> " + source + ":" + sourceLine + ":" + sourceColumn;
    }
}
