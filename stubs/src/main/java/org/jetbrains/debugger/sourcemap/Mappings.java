// Stand-in for the IntelliJ JavaScript debugger's source-map lookup table (org.jetbrains.debugger.sourcemap, not in Debian's 183 jars).
package org.jetbrains.debugger.sourcemap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Entries grouped by line of one side (generated or source) and sorted by column. */
public final class Mappings {
    private final boolean bySource;
    private final Map<Integer, List<MappingEntry>> lines = new TreeMap<>();

    Mappings(boolean bySource) {
        this.bySource = bySource;
    }

    void add(MappingEntry entry) {
        lines.computeIfAbsent(line(entry), k -> new ArrayList<>()).add(entry);
    }

    void sort() {
        for (List<MappingEntry> list : lines.values()) {
            list.sort((a, b) -> Integer.compare(column(a), column(b)));
        }
    }

    private int line(MappingEntry entry) {
        return bySource ? entry.getSourceLine() : entry.getGeneratedLine();
    }

    private int column(MappingEntry entry) {
        return bySource ? entry.getSourceColumn() : entry.getGeneratedColumn();
    }

    /**
     * The entry of {@code line} that covers {@code column}: the last one starting at or before it, else the first of
     * the line. A negative column gives the first entry of the line; null when the line has none.
     */
    public MappingEntry get(int line, int column) {
        List<MappingEntry> list = lines.get(line);
        if (list == null || list.isEmpty()) {
            return null;
        }
        if (column < 0) {
            return list.get(0);
        }
        MappingEntry found = list.get(0);
        for (MappingEntry entry : list) {
            if (column(entry) > column) {
                break;
            }
            found = entry;
        }
        return found;
    }

    /** The entries of a line, sorted by column. */
    public List<MappingEntry> getLine(int line) {
        List<MappingEntry> list = lines.get(line);
        return list == null ? Collections.emptyList() : Collections.unmodifiableList(list);
    }
}
