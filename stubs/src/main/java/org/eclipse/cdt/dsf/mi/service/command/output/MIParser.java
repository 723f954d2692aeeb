// Stand-in for Eclipse CDT's GDB/MI output model (bundle org.eclipse.cdt.dsf.gdb, not served by Maven Central).
package org.eclipse.cdt.dsf.mi.service.command.output;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses one line of GDB/MI output:
 * <pre>
 * result-record  = [token] "^" class ("," result)*
 * async-record   = [token] ("*" | "+" | "=") class ("," result)*
 * stream-record  = ("~" | "@" | "&amp;") c-string
 * result         = variable "=" value
 * value          = c-string | "{" [result ("," result)*] "}" | "[" [(value | result) ("," ...)*] "]"
 * prompt         = "(gdb)"
 * </pre>
 */
public class MIParser {
    /** The kind of a line. */
    public enum RecordType { ResultRecord, OOBRecord, PrimaryPrompt }

    private static final String PROMPT = "(gdb)";

    /** The kind of the line, or null when it is no MI record (for example the program's own output). */
    public RecordType getRecordType(String line) {
        if (line == null) {
            return null;
        }
        String text = strip(line);
        if (text.startsWith(PROMPT)) {
            return RecordType.PrimaryPrompt;
        }
        int i = skipToken(text);
        if (i >= text.length()) {
            return null;
        }
        char c = text.charAt(i);
        if (c == '^') {
            return RecordType.ResultRecord;
        }
        if (c == '*' || c == '+' || c == '=' || c == '~' || c == '@' || c == '&') {
            return RecordType.OOBRecord;
        }
        return null;
    }

    /** Parses a result record line, or gives null when the line is none. */
    public MIResultRecord parseMIResultRecord(String line) {
        String text = strip(line);
        int start = skipToken(text);
        if (start >= text.length() || text.charAt(start) != '^') {
            return null;
        }
        Cursor cursor = new Cursor(text, start + 1);
        String resultClass = cursor.word();
        return new MIResultRecord(token(text, start), resultClass, cursor.resultsToEnd());
    }

    /** Parses an out-of-band (async or stream) record line, or gives null when the line is none. */
    public MIOOBRecord parseMIOOBRecord(String line) {
        String text = strip(line);
        int start = skipToken(text);
        if (start >= text.length()) {
            return null;
        }
        char c = text.charAt(start);
        MIOOBRecord record;
        if (c == '~' || c == '@' || c == '&') {
            MIStreamRecord stream = c == '~' ? new MIConsoleStreamOutput()
                    : c == '@' ? new MITargetStreamOutput() : new MILogStreamOutput();
            Cursor cursor = new Cursor(text, start + 1);
            stream.setCString(cursor.peek() == '"' ? cursor.cstring() : text.substring(start + 1));
            record = stream;
        } else if (c == '*' || c == '+' || c == '=') {
            MIAsyncRecord async = c == '*' ? new MIExecAsyncOutput()
                    : c == '+' ? new MIStatusAsyncOutput() : new MINotifyAsyncOutput();
            Cursor cursor = new Cursor(text, start + 1);
            String asyncClass = cursor.word();
            async.set(asyncClass, cursor.resultsToEnd());
            record = async;
        } else {
            return null;
        }
        record.setToken(token(text, start));
        return record;
    }

    private static String strip(String line) {
        int end = line.length();
        while (end > 0 && (line.charAt(end - 1) == '\n' || line.charAt(end - 1) == '\r')) {
            end--;
        }
        return line.substring(0, end);
    }

    private static int skipToken(String text) {
        int i = 0;
        while (i < text.length() && Character.isDigit(text.charAt(i))) {
            i++;
        }
        return i;
    }

    private static int token(String text, int end) {
        if (end == 0) {
            return -1;
        }
        try {
            return Integer.parseInt(text.substring(0, end));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static MIValue field(MIResult[] results, String name) {
        for (MIResult result : results) {
            if (result.getVariable().equals(name)) {
                return result.getMIValue();
            }
        }
        return null;
    }

    static String join(char open, MIResult[] results, MIValue[] values, char close) {
        StringBuilder sb = new StringBuilder().append(open);
        String sep = "";
        for (MIResult result : results) {
            sb.append(sep).append(result);
            sep = ",";
        }
        for (MIValue value : values) {
            sb.append(sep).append(format(value));
            sep = ",";
        }
        return sb.append(close).toString();
    }

    static String format(MIValue value) {
        if (!(value instanceof MIConst)) {
            return String.valueOf(value);
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char c : value.toString().toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\t': sb.append("\\t"); break;
                case '\r': sb.append("\\r"); break;
                default: sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /** Reads values from one line. */
    private static final class Cursor {
        private final String text;
        private int pos;

        Cursor(String text, int pos) {
            this.text = text;
            this.pos = pos;
        }

        char peek() {
            return pos < text.length() ? text.charAt(pos) : '\0';
        }

        /** A class or variable name: everything up to ',', '=' or the end. */
        String word() {
            int start = pos;
            while (pos < text.length() && text.charAt(pos) != ',' && text.charAt(pos) != '='
                    && text.charAt(pos) != '}' && text.charAt(pos) != ']') {
                pos++;
            }
            return text.substring(start, pos).trim();
        }

        MIResult[] resultsToEnd() {
            List<MIResult> results = new ArrayList<>();
            while (peek() == ',') {
                pos++;
                results.add(result());
            }
            return results.toArray(new MIResult[0]);
        }

        MIResult result() {
            String name = word();
            MIValue value;
            if (peek() == '=') {
                pos++;
                value = value();
            } else {
                value = new MIConst("");
            }
            return new MIResult(name, value);
        }

        MIValue value() {
            char c = peek();
            if (c == '"') {
                return new MIConst(cstring());
            }
            if (c == '{' || c == '[') {
                char close = c == '{' ? '}' : ']';
                pos++;
                List<MIResult> results = new ArrayList<>();
                List<MIValue> values = new ArrayList<>();
                while (pos < text.length() && peek() != close) {
                    char first = peek();
                    if (first == '"' || first == '{' || first == '[') {
                        values.add(value());
                    } else {
                        results.add(result());
                    }
                    if (peek() == ',') {
                        pos++;
                    } else if (peek() != close) {
                        break;
                    }
                }
                if (peek() == close) {
                    pos++;
                }
                MIResult[] r = results.toArray(new MIResult[0]);
                MIValue[] v = values.toArray(new MIValue[0]);
                return close == '}' ? new MITuple(r, v) : new MIList(r, v);
            }
            // a bare word where a value should be: taken as it stands
            return new MIConst(word());
        }

        /** A quoted C string with its escapes resolved; the cursor stands on the opening quote. */
        String cstring() {
            StringBuilder sb = new StringBuilder();
            pos++;
            while (pos < text.length()) {
                char c = text.charAt(pos++);
                if (c == '"') {
                    return sb.toString();
                }
                if (c != '\\' || pos >= text.length()) {
                    sb.append(c);
                    continue;
                }
                char e = text.charAt(pos++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'v': sb.append('\u000b'); break;
                    case 'a': sb.append('\u0007'); break;
                    case 'e': sb.append('\u001b'); break;
                    default:
                        if (e >= '0' && e <= '7') {
                            int value = e - '0';
                            for (int k = 0; k < 2 && pos < text.length() && text.charAt(pos) >= '0'
                                    && text.charAt(pos) <= '7'; k++) {
                                value = value * 8 + (text.charAt(pos++) - '0');
                            }
                            sb.append((char) value);
                        } else {
                            sb.append(e);
                        }
                }
            }
            return sb.toString();
        }
    }
}
