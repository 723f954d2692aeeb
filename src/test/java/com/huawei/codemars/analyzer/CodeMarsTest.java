/*
 * Runs the analyzer's command-line entry point CodeMars.main on small C and Java sources written
 * into a temporary folder and checks the reports it leaves: XML and text reports, path exclusion,
 * output naming, a javac wrapper with direct and @file arguments, a project mode that writes to a
 * local SQLite database from a child JVM, and portal modes that fetch rules and zip the result. A
 * local portal server is started once for the class and its HTTP port is published through the
 * codemars.domain system property before any test runs. Tests build their inputs through write and
 * cSources in a per-test temporary folder, so each test starts empty.
 */
package com.huawei.codemars.analyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;
import com.huawei.codemars.config.CodeMarsProperties;
import com.huawei.codemars.core.engine.AbstractCommand;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.slf4j.LoggerFactory;

import standin.codemars.PortalStandIn;

/**
 * The jobs of the CodeMars program, run through its main class (engines: the stand-ins in stubs/).
 */
public class CodeMarsTest {
    private static final String C_MAIN = "#include <stdlib.h>\nint main(void)\n{\n    int arr[4];\n"
        + "    int *p = NULL;\n    arr[4] = 1;\n    *p = 2;\n    return arr[0];\n}\n";

    /**
     * Writes one past the end of buf; it is kept under third so excluding that folder removes it
     * from the scan.
     */
    private static final String C_LIB = "int lib(void)\n{\n    int buf[2];\n    buf[2] = 0;\n    return buf[0];\n}\n";

    private static final String JAVA_SAMPLE = "package pkg;\n\npublic class Sample {\n    int div(int a) {\n"
        + "        return a / 0;\n    }\n}\n";

    private static PortalStandIn portal;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startPortal() throws IOException {
        // The map names the portal projects and their languages: demo and the name with a space
        // are C projects, jdemo a Java project.
        portal = PortalStandIn.start(0, 0, Map.of("demo", "c", "jdemo", "java", "my demo", "c"));
        System.setProperty("codemars.domain", "http://127.0.0.1:" + portal.getHttpPort());
    }

    private File write(String path, String text) throws IOException {
        File file = new File(tmp.getRoot(), path);
        // Parent folders are created on demand, so nested paths such as csrc/third/lib.c work;
        // existing files are overwritten.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Writes both C files and returns their common root, csrc.
     */
    private File cSources() throws IOException {
        write("csrc/main.c", C_MAIN);
        write("csrc/third/lib.c", C_LIB);
        return new File(tmp.getRoot(), "csrc");
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void versionIsPrinted() {
        // Standard output is swapped only for the call and restored in finally, so a failure in
        // main cannot leave the capture in place.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            CodeMars.main(new String[] {"-v"});
        } finally {
            System.setOut(old);
        }
        assertEquals("CodeMars: " + CodeMarsProperties.VERSION, out.toString().trim());
    }

    @Test
    public void scansCSourcesIntoXml() throws IOException {
        File report = new File(tmp.getRoot(), "out/c.xml");
        CodeMars.main(new String[] {"-c", "-source", cSources().getPath(), "-output", report.getPath()});
        String xml = read(report);
        assertTrue(xml.contains("<checkerName>arrayIndexOutOfBounds</checkerName>"));
        assertTrue(xml.contains("<checkerName>nullPointer</checkerName>"));
        assertTrue(xml.contains("lib.c"));
        // Two files are counted, main.c and third/lib.c.
        assertTrue(xml.contains("<filesCount>2</filesCount>"));
        // the engine's temporary report and file list are removed
        assertEquals(1, new File(tmp.getRoot(), "out").list((dir, name) -> name.endsWith(".xml")).length);
    }

    @Test
    public void excludedPathIsNotScanned() throws IOException {
        File sources = cSources();
        File report = new File(tmp.getRoot(), "out/c.xml");
        CodeMars.main(new String[] {"-c", "-source", sources.getPath(), "-excludePath",
            new File(sources, "third").getPath(), "-output", report.getPath()});
        String xml = read(report);
        assertTrue(xml.contains("main.c"));
        assertFalse(xml.contains("lib.c"));
        // With third excluded only main.c is scanned, so the count drops from 2 to 1.
        assertTrue(xml.contains("<filesCount>1</filesCount>"));
    }

    @Test
    public void existingOutputFileWithoutDotIsReplacedByTheReport() throws IOException {
        File output = write("out/report", "old");
        // The output path has no extension, so with format xml the report is written to report.xml
        // and the old file named report is removed.
        CodeMars.main(new String[] {"-c", "-source", cSources().getPath(), "-output", output.getPath(), "-format",
            "xml"});
        assertTrue(read(new File(tmp.getRoot(), "out/report.xml")).contains("<checkerName>nullPointer</checkerName>"));
        assertFalse(output.exists());
    }

    @Test
    public void scansJavaSourcesIntoTxt() throws IOException {
        File source = write("jsrc/pkg/Sample.java", JAVA_SAMPLE);
        File report = new File(tmp.getRoot(), "out/j.txt");
        // The source root is jsrc, the parent of the pkg folder, so the package path matches the
        // folders.
        CodeMars.main(new String[] {"-j", "-source", source.getParentFile().getParent(), "-output",
            report.getPath()});
        assertTrue(read(report).contains(source.getPath() + ":\tnull:\tdiv.zero:\t5:\tdivision by zero"));
    }

    @Test
    public void javacWrapperCompilesThenScans() throws IOException {
        File source = write("jsrc/pkg/Sample.java", JAVA_SAMPLE);
        File classes = tmp.newFolder("classes");
        File report = new File(tmp.getRoot(), "out/javac.xml");
        // Arguments after javac are compiler options and sources; the class file under -d shows
        // the compile step ran as well as the scan.
        CodeMars.main(new String[] {"-output", report.getPath(), "javac", "-d", classes.getPath(),
            source.getPath()});
        assertTrue(new File(classes, "pkg/Sample.class").isFile());
        assertTrue(read(report).contains("<checkerName>div.zero</checkerName>"));
    }

    @Test
    public void javacWrapperReadsTwoArgumentFiles() throws IOException {
        File source = write("jsrc/pkg/Sample.java", JAVA_SAMPLE);
        File classes = tmp.newFolder("classes");
        File options = write("options.txt", "-d\n" + classes.getPath() + "\n");
        File sources = write("sources.txt", source.getPath() + "\n");
        File report = new File(tmp.getRoot(), "out/javac.xml");
        // Each argument starting with @ names a file whose lines are read as arguments, one for
        // the options and one for the sources.
        CodeMars.main(new String[] {"-output", report.getPath(), "javac", "@" + options.getPath(),
            "@" + sources.getPath()});
        assertTrue(read(report).contains("<checkerName>div.zero</checkerName>"));
    }

    @Test
    public void projectModeStoresDefectsInLocalDb() throws Exception {
        File sources = cSources();
        // on a copy of the installed CodeMars home: the shipped local database stays empty
        File home = tmp.newFolder("home");
        // Only the codemars folder of the installed home is copied, and the child writes into that
        // copy.
        FileUtils.copyDirectory(new File(CodeMarsProperties.CODEMARS_HOME, "codemars"), new File(home, "codemars"));
        // A child JVM with the same class path is used so that its CODEMARS_HOME system property
        // points to the copy instead of the home this JVM already uses; inheritIO shows the
        // child's output here.
        ProcessBuilder codeMars = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "-DCODEMARS_HOME=" + home, "-cp", System.getProperty("java.class.path"), CodeMars.class.getName(),
            "-prj", sources.getPath(), "-source", sources.getPath(), "-output",
            new File(tmp.getRoot(), "out").getPath(), "-format", "db").inheritIO();
        codeMars.environment().put("CODEMARS_STANDIN_CP", CodeMarsProperties.CODEMARS_HOME);
        // The child must exit with status 0 before its database is read.
        assertEquals(0, codeMars.start().waitFor());
        String db = home + "/codemars/db/codemars_local.db";
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + db);
            PreparedStatement statement = connection.prepareStatement("SELECT s.checkerName, s.status FROM "
                + "defect_summary s JOIN project p ON p.projectId = s.projectId WHERE p.projectPath = ? "
                + "AND p.projectName = ? ORDER BY s.checkerName")) {
            // The stored project path is the parent folder of csrc with forward slashes, and the
            // project name is the source folder's name.
            statement.setString(1, sources.getParent().replace('\\', '/'));
            statement.setString(2, "csrc");
            StringBuilder rows = new StringBuilder();
            try (ResultSet result = statement.executeQuery()) {
                while (result.next()) {
                    // Each row is added as checker:status followed by a space, in checker order.
                    rows.append(result.getString(1)).append(':').append(result.getInt(2)).append(' ');
                }
            }
            // only the rules checked in the settings database: arrayIndexOutOfBounds (twice) and nullPointer
            assertEquals("arrayIndexOutOfBounds:0 arrayIndexOutOfBounds:0 nullPointer:0 ", rows.toString());
        }
    }

    @Test
    public void portalModeUsesServerRulesAndZipsTheReport() throws IOException {
        File out = new File(tmp.getRoot(), "portal");
        ListAppender<ILoggingEvent> log = new ListAppender<>();
        log.start();
        ((Logger) LoggerFactory.getLogger(AbstractCommand.class)).addAppender(log);
        CodeMars.main(new String[] {"-c", "-codedexPrj", "demo", "-source", cSources().getPath(), "-output",
            out.getPath()});
        // The user model downloaded from the portal is saved in the output folder.
        assertTrue(new File(out, "usermodel.xml").isFile());
        // the engine is handed the downloaded user model
        assertTrue(log.list.get(0).getFormattedMessage().contains("--modelPath=" + out + "/usermodel.xml"));
        try (ZipFile zip = new ZipFile(new File(out, "CodeMars.zip"))) {
            String json = new String(zip.getInputStream(zip.getEntry("CodeMars.json")).readAllBytes(),
                StandardCharsets.UTF_8);
            assertTrue(json.contains("\"checker\":\"nullPointer\""));
            // The zip holds both the JSON report and the source JSON.
            assertTrue(zip.getEntry("CodeMars_source.json") != null);
        }
        // Once zipped, the loose JSON report must be gone from the output folder.
        assertFalse(new File(out, "CodeMars.json").exists());
    }

    @Test
    public void portalProjectNameWithASpace() throws IOException {
        File out = new File(tmp.getRoot(), "portal");
        // The project name with a space is passed as a single argument and must still yield the
        // zip.
        CodeMars.main(new String[] {"-c", "-codedexPrj", "my demo", "-source", cSources().getPath(), "-output",
            out.getPath()});
        assertTrue(new File(out, "CodeMars.zip").isFile());
    }

    @Test
    public void javaPortalModeRunsTheJavaRulesOfTheProject() throws IOException {
        File source = write("jsrc/pkg/Sample.java", JAVA_SAMPLE);
        File out = new File(tmp.getRoot(), "jportal");
        // jdemo is the Java project, so the Java rules run and the division by zero shows up in
        // the zipped JSON.
        CodeMars.main(new String[] {"-j", "-codedexPrj", "jdemo", "-source", source.getParentFile().getParent(),
            "-output", out.getPath()});
        try (ZipFile zip = new ZipFile(new File(out, "CodeMars.zip"))) {
            assertTrue(new String(zip.getInputStream(zip.getEntry("CodeMars.json")).readAllBytes(),
                StandardCharsets.UTF_8).contains("\"checker\":\"div.zero\""));
        }
    }
}
