// Stand-in for the IntelliJ JavaScript debugger's source-map decoder (org.jetbrains.debugger.sourcemap, not in Debian's 183 jars).
package org.jetbrains.debugger.sourcemap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

/** Reads a version 3 source map: its JSON and the base64 VLQ "mappings". Used by {@code decodeSourceMap}. */
public final class SourceMapParser {
    private static final String BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private SourceMapParser() {
    }

    /** Decodes a map; null when the text is no version 3 map with mappings. */
    public static SourceMap decode(CharSequence text,
            BiFunction<List<String>, List<String>, SourceResolver> resolverFactory) {
        String json = text.toString();
        if (json.startsWith(")]}")) {
            // the map may start with a line that keeps it from being run as script
            int newline = json.indexOf('\n');
            json = newline < 0 ? "" : json.substring(newline + 1);
        }
        JsonElement root;
        try {
            root = JsonParser.parseString(json);
        } catch (RuntimeException e) {
            return null;
        }
        if (!root.isJsonObject()) {
            return null;
        }
        JsonObject map = root.getAsJsonObject();
        if (!map.has("mappings") || (map.has("version") && map.get("version").getAsInt() != 3)) {
            return null;
        }
        String sourceRoot = string(map, "sourceRoot");
        List<String> sources = new ArrayList<>();
        for (String source : strings(map, "sources")) {
            String s = source == null ? "" : source;
            if (sourceRoot != null && !sourceRoot.isEmpty() && !s.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*")) {
                s = sourceRoot.endsWith("/") ? sourceRoot + s : sourceRoot + "/" + s;
            }
            sources.add(s);
        }
        List<String> names = strings(map, "names");
        List<String> contents = map.has("sourcesContent") ? strings(map, "sourcesContent") : null;
        List<MappingEntry> entries = parseMappings(map.get("mappings").getAsString(), names);
        SourceResolver resolver = resolverFactory.apply(sources, contents);
        return new SourceMap(string(map, "file"), resolver, entries);
    }

    private static String string(JsonObject map, String key) {
        JsonElement e = map.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static List<String> strings(JsonObject map, String key) {
        List<String> list = new ArrayList<>();
        JsonElement e = map.get(key);
        if (e != null && e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (JsonElement item : array) {
                list.add(item.isJsonNull() ? null : item.getAsString());
            }
        }
        return list;
    }

    /**
     * Decodes "mappings": lines separated by ';', segments by ','; each segment is 1, 4 or 5 base64 VLQ fields
     * (generated column, source index, source line, source column, name index), all but the generated column
     * relative to the previous segment of the map, the generated column relative to the previous one of the line.
     */
    static List<MappingEntry> parseMappings(String mappings, List<String> names) {
        List<MappingEntry> entries = new ArrayList<>();
        int line = 0;
        int column = 0;
        int source = 0;
        int sourceLine = 0;
        int sourceColumn = 0;
        int name = 0;
        int[] fields = new int[5];
        int pos = 0;
        int length = mappings.length();
        while (pos < length) {
            char c = mappings.charAt(pos);
            if (c == ';') {
                line++;
                column = 0;
                pos++;
                continue;
            }
            if (c == ',') {
                pos++;
                continue;
            }
            int count = 0;
            while (pos < length && mappings.charAt(pos) != ',' && mappings.charAt(pos) != ';') {
                int value = 0;
                int shift = 0;
                boolean more;
                do {
                    int digit = BASE64.indexOf(mappings.charAt(pos++));
                    if (digit < 0) {
                        throw new IllegalArgumentException("Invalid base64 VLQ digit at " + (pos - 1));
                    }
                    more = (digit & 32) != 0;
                    value += (digit & 31) << shift;
                    shift += 5;
                } while (more && pos < length);
                int decoded = (value & 1) != 0 ? -(value >>> 1) : value >>> 1;
                if (count < fields.length) {
                    fields[count] = decoded;
                }
                count++;
            }
            column += fields[0];
            if (count >= 4) {
                source += fields[1];
                sourceLine += fields[2];
                sourceColumn += fields[3];
                String entryName = null;
                if (count >= 5) {
                    name += fields[4];
                    entryName = name >= 0 && name < names.size() ? names.get(name) : null;
                }
                entries.add(new MappingEntry(line, column, source, sourceLine, sourceColumn, entryName));
            } else {
                entries.add(new MappingEntry(line, column, -1, -1, -1, null));
            }
        }
        return entries;
    }
}
