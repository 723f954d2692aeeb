/*
 * Stand-in for the vendor's outside scan engines of the CodeMars code-check program (SecFinder-C, SecFinder-J),
 * which can't be had. It hands on to served checkers and writes their findings as the engine report XML
 * (errorreport_<time>.xml) that CodeMars parses:
 *   c    -> Debian's cppcheck (apt-get install -y cppcheck), run with --xml;
 *   java -> the JDK's own compiler lint (javac -Xlint:all through javax.tools), warnings only.
 * Started by stubs/src/main/resources/codemars/engines/<engine>/bin/*.sh.
 * Usage: CheckerStandIn c|java --fileList=FILE --output=REPORT.xml [--checker=all|a,b] [--classpath=CP]
 *        [--headerPath=DIR,DIR]
 */
package standin.codemars;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class CheckerStandIn {
    /** One finding: where, which check, how bad, plus further locations (events). */
    static final class Finding {
        String checker;
        String severity;
        String subCategory;
        String message;
        String file;
        int line;
        int column;
        final List<String[]> events = new ArrayList<>();
    }

    private static final Set<String> CPPCHECK_IGNORED = new LinkedHashSet<>(Arrays.asList("missingInclude",
        "missingIncludeSystem", "checkersReport", "unmatchedSuppression", "toomanyconfigs", "noValidConfiguration"));

    private CheckerStandIn() {
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> opts = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            if (args[i].startsWith("--") && eq > 0) {
                opts.put(args[i].substring(2, eq), args[i].substring(eq + 1));
            }
        }
        if (args.length == 0 || opts.get("fileList") == null || opts.get("output") == null) {
            System.err.println("usage: CheckerStandIn c|java --fileList=FILE --output=REPORT.xml [--checker=...]");
            System.exit(2);
        }
        long start = System.currentTimeMillis();
        List<String> files = new ArrayList<>();
        for (String line : Files.readAllLines(new File(opts.get("fileList")).toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                files.add(line.trim());
            }
        }
        List<Finding> findings = files.isEmpty() ? new ArrayList<>()
            : "c".equals(args[0]) ? runCppcheck(opts, files) : runJavacLint(opts, files);
        String checker = opts.getOrDefault("checker", "all");
        if (!"all".equals(checker)) {
            Set<String> wanted = new LinkedHashSet<>(Arrays.asList(checker.split(",")));
            findings.removeIf(f -> !wanted.contains(f.checker));
        }
        writeReport(new File(opts.get("output")), files, findings, System.currentTimeMillis() - start);
    }

    private static List<Finding> runCppcheck(Map<String, String> opts, List<String> files) throws Exception {
        File xml = File.createTempFile("cppcheck", ".xml");
        try {
            List<String> cmd = new ArrayList<>(Arrays.asList("cppcheck", "--xml", "--xml-version=2", "--quiet",
                "--enable=warning,style,performance,portability", "--file-list=" + opts.get("fileList")));
            if (opts.get("headerPath") != null) {
                for (String dir : opts.get("headerPath").split(",")) {
                    cmd.add("-I" + dir);
                }
            }
            Process process = new ProcessBuilder(cmd).redirectError(xml)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (process.waitFor() != 0) {
                throw new IOException("cppcheck failed: " + new String(Files.readAllBytes(xml.toPath()),
                    StandardCharsets.UTF_8));
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = factory.newDocumentBuilder().parse(xml);
            List<Finding> findings = new ArrayList<>();
            NodeList errors = doc.getElementsByTagName("error");
            for (int i = 0; i < errors.getLength(); i++) {
                Element error = (Element) errors.item(i);
                NodeList locations = error.getElementsByTagName("location");
                if (CPPCHECK_IGNORED.contains(error.getAttribute("id")) || locations.getLength() == 0) {
                    continue;
                }
                Finding finding = new Finding();
                finding.checker = error.getAttribute("id");
                finding.subCategory = error.getAttribute("severity");
                finding.severity = "error".equals(finding.subCategory) ? "High"
                    : "warning".equals(finding.subCategory) ? "Medium" : "Low";
                finding.message = error.getAttribute("verbose");
                for (int j = 0; j < locations.getLength(); j++) {
                    Element location = (Element) locations.item(j);
                    String file = new File(location.getAttribute("file")).getAbsolutePath();
                    String line = location.getAttribute("line");
                    if (j == 0) {
                        finding.file = file;
                        finding.line = Integer.parseInt(line);
                        finding.column = location.hasAttribute("column")
                            ? Integer.parseInt(location.getAttribute("column")) : 0;
                    }
                    String info = location.getAttribute("info");
                    finding.events.add(new String[] {file, line, info.isEmpty() ? finding.message : info});
                }
                findings.add(finding);
            }
            return findings;
        } finally {
            Files.deleteIfExists(xml.toPath());
        }
    }

    private static List<Finding> runJavacLint(Map<String, String> opts, List<String> files) throws IOException {
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
        File out = Files.createTempDirectory("javac-lint").toFile();
        try (StandardJavaFileManager fm = javac.getStandardFileManager(diagnostics, Locale.ROOT,
            StandardCharsets.UTF_8)) {
            List<String> options = new ArrayList<>(Arrays.asList("-Xlint:all", "-proc:none", "-encoding", "UTF-8",
                "-d", out.getPath()));
            if (opts.get("classpath") != null) {
                options.add("-cp");
                options.add(opts.get("classpath").replace(',', File.pathSeparatorChar));
            }
            javac.getTask(null, fm, diagnostics, options, null, fm.getJavaFileObjectsFromStrings(files)).call();
        } finally {
            deleteTree(out);
        }
        List<Finding> findings = new ArrayList<>();
        for (Diagnostic<? extends JavaFileObject> d : diagnostics.getDiagnostics()) {
            if (d.getSource() == null || (d.getKind() != Diagnostic.Kind.WARNING
                && d.getKind() != Diagnostic.Kind.MANDATORY_WARNING)) {
                continue;
            }
            Finding finding = new Finding();
            finding.checker = d.getCode().replaceFirst("^compiler\\.warn\\.", "");
            finding.subCategory = "lint";
            finding.severity = d.getKind() == Diagnostic.Kind.MANDATORY_WARNING ? "Medium" : "Low";
            finding.message = d.getMessage(Locale.ROOT);
            finding.file = new File(d.getSource().toUri()).getAbsolutePath();
            finding.line = (int) d.getLineNumber();
            finding.column = (int) d.getColumnNumber();
            finding.events.add(new String[] {finding.file, String.valueOf(finding.line), finding.message});
            findings.add(finding);
        }
        return findings;
    }

    private static void writeReport(File report, List<String> files, List<Finding> findings, long millis)
        throws IOException {
        Map<String, List<String>> sources = new HashMap<>();
        long codeLines = 0;
        for (String file : files) {
            List<String> lines = readLines(file);
            sources.put(new File(file).getAbsolutePath(), lines);
            codeLines += lines.size();
        }
        try (Writer w = Files.newBufferedWriter(report.toPath(), StandardCharsets.UTF_8)) {
            w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<report>\n <errors>\n");
            for (Finding f : findings) {
                List<String> lines = sources.getOrDefault(f.file, readLines(f.file));
                int first = Math.max(1, f.line - 2);
                int last = Math.max(first, Math.min(lines.size(), f.line + 2));
                StringBuilder snippet = new StringBuilder();
                for (int i = first; i <= last && i <= lines.size(); i++) {
                    snippet.append(lines.get(i - 1)).append('\n');
                }
                w.write("  <error>\n   <defectInfo>\n");
                tag(w, "checkerName", f.checker);
                tag(w, "category", "\u4e0d\u826f\u4ee3\u7801\u8d28\u91cf");
                tag(w, "subCategory", f.subCategory);
                tag(w, "issueType", f.checker);
                tag(w, "fileName", f.file);
                tag(w, "folder", new File(f.file).getParent());
                tag(w, "reportLine", String.valueOf(f.line));
                tag(w, "column", String.valueOf(f.column));
                tag(w, "severity", f.severity);
                tag(w, "description", f.message);
                tag(w, "extra", f.checker + ":" + (f.line < 1 || f.line > lines.size() ? ""
                    : lines.get(f.line - 1).trim()));
                w.write("    <codeSnippet>\n");
                tag(w, "startLine", String.valueOf(first));
                tag(w, "endLine", String.valueOf(last));
                tag(w, "content", snippet.length() == 0 ? " " : snippet.toString());
                w.write("    </codeSnippet>\n   </defectInfo>\n   <events>\n");
                int sequence = 1;
                for (String[] event : f.events) {
                    w.write("    <event>\n");
                    tag(w, "file", event[0]);
                    tag(w, "reportLine", event[1]);
                    tag(w, "main", String.valueOf(sequence == 1));
                    tag(w, "sequence", String.valueOf(sequence++));
                    tag(w, "eventType", f.checker);
                    tag(w, "description", event[2]);
                    w.write("    </event>\n");
                }
                w.write("   </events>\n  </error>\n");
            }
            w.write(" </errors>\n");
            for (String file : files) {
                tag(w, "scanFile", new File(file).getAbsolutePath());
            }
            tag(w, "filesCount", String.valueOf(files.size()));
            tag(w, "codeLines", String.valueOf(codeLines));
            tag(w, "timeCost", String.valueOf(millis));
            tag(w, "errorsCount", String.valueOf(findings.size()));
            w.write("</report>\n");
        }
    }

    private static List<String> readLines(String file) {
        try {
            return Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    private static void tag(Writer w, String name, String value) throws IOException {
        String text = value == null || value.isEmpty() ? " " : value;
        w.write("    <" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            + "</" + name + ">\n");
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
