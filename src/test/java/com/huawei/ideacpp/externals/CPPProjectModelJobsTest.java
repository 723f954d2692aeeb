/*
 * Builds a two-module project in a temporary folder before booting the host. Module app names its
 * include folder in compile_flags.txt and refers to a C++ SDK named g++. Module cmd has both a
 * compile_flags.txt and a compile_commands.json, whose entry for its main.cpp names a different
 * header folder. Navigation tests run on the shared main.cpp text and check which header they
 * reach. Other tests drive the language-level service, its settings page, the C module builder and
 * the SDK's preprocessing directly.
 */
package com.huawei.ideacpp.externals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.ideacpp.module.CModuleBuilder;
import com.huawei.ideacpp.project.langLevel.CPPLanguageLevel;
import com.huawei.ideacpp.project.langLevel.CPPLanguageLevelConfigurable;
import com.huawei.ideacpp.project.langLevel.CPPLanguageLevelService;
import com.huawei.ideacpp.sdk.CPPSdkType;
import com.huawei.ideacpp.sdk.CSdkType;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.projectRoots.SdkType;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.xmlb.XmlSerializer;

import host.HostCommand;
import host.HostLauncher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import javax.swing.JComboBox;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The C/C++ project model through the host: a C++ module whose compile_flags.txt names its include folder, and the
 * C++ SDK (the installed g++) that gives the system headers, read through the preprocessed-header cache.
 */
public class CPPProjectModelJobsTest {
    private static final Disposable rootArea = Disposer.newDisposable();
    /**
     * Both main.cpp files hold this text, so SOURCE.indexOf gives offsets valid in either module.
     */
    private static final String SOURCE = "#include \"shape.h\"\n#include <stdio.h>\n\nint main() {\n    Shape s;\n"
        + "    printf(\"%d\\n\", s.area());\n    return 0;\n}\n";
    private static HostLauncher host;
    private static File dir;

    @BeforeClass
    public static void boot() throws Exception {
        dir = Files.createTempDirectory("cppmodel").toFile();
        File module = new File(dir, "app");
        new File(module, "include").mkdirs();
        new File(module, "src").mkdirs();
        // The order entry ties the module to an SDK named g++ of type C++ SDK.
        write(new File(module, "app.iml"), "<module type=\"CPP_MODULE_TYPE\" version=\"4\"><component name=\"NewModuleRootManager\">"
            + "<orderEntry type=\"jdk\" jdkName=\"g++\" jdkType=\"C++ SDK\"/></component></module>\n");
        write(new File(module, "compile_flags.txt"), "-std=c++14\n-Iinclude\n");
        write(new File(module, "include/shape.h"), "struct Shape {\n    int width;\n    int area() { return width; }\n};\n");
        write(new File(module, "src/main.cpp"), SOURCE);
        File other = new File(dir, "cmd");
        new File(other, "include").mkdirs();
        new File(other, "generated").mkdirs();
        new File(other, "src").mkdirs();
        write(new File(other, "cmd.iml"), "<module type=\"CPP_MODULE_TYPE\" version=\"4\"/>\n");
        write(new File(other, "compile_flags.txt"), "-Iinclude\n");
        // The compile command gives -I generated for this exact file, while compile_flags.txt
        // gives -Iinclude. The two shape.h files differ in what area returns, and the generated
        // one starts with a blank line.
        write(new File(other, "compile_commands.json"), "[{\"directory\": \"" + other.getPath() + "\", \"file\": \""
            + new File(other, "src/main.cpp").getPath() + "\", \"arguments\": [\"g++\", \"-I\", \"generated\", \"-c\", \"src/main.cpp\"]}]");
        write(new File(other, "include/shape.h"), "struct Shape {\n    int area() { return 1; }\n};\n");
        write(new File(other, "generated/shape.h"), "\nstruct Shape {\n    int area() { return 2; }\n};\n");
        write(new File(other, "src/main.cpp"), SOURCE);
        // The property is set just before the launcher is created and is cleared only in dispose.
        System.setProperty("host.project", dir.getPath());
        Extensions.cleanRootArea(rootArea);
        host = new HostLauncher();
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @AfterClass
    public static void dispose() {
        host.dispose();
        Disposer.dispose(rootArea);
        System.clearProperty("host.project");
    }

    private static String run(String command, String... args) throws Exception {
        HostCommand handler = (HostCommand) Class.forName("host." + command + "Command").getDeclaredConstructor().newInstance();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        handler.run(host, args, new PrintStream(bytes, true, "UTF-8"));
        return bytes.toString("UTF-8");
    }

    private static String declarationOf(String name) throws Exception {
        return declarationIn("app", name);
    }

    private static String declarationIn(String module, String name) throws Exception {
        // Runs goto-declaration on the module's main.cpp at the first place the name occurs in
        // SOURCE, so "area" is the call s.area().
        return run("GotoDeclaration", new File(dir, module + "/src/main.cpp").getPath(), String.valueOf(SOURCE.indexOf(name)));
    }

    @Test
    public void includeResolvesThroughCompileFlags() throws Exception {
        String target = declarationOf("area");
        assertTrue(target, target.startsWith("shape.h:") && target.contains("(line 3)"));
    }

    @Test
    public void theFilesCompileCommandWinsOverCompileFlags() throws Exception {
        String target = declarationIn("cmd", "area");
        // The include header's area returns 1 and the generated one returns 2, so "return 2" shows
        // that the compile command's folder was used.
        assertTrue(target, target.startsWith("shape.h:") && target.contains("return 2"));
    }

    @Test
    public void sdkDetectsTheCompilerAndItsSystemHeadersResolve() throws Exception {
        // The Sdk command gets the type name and the folder to search; its output must name an SDK
        // g++ of that type and folder, followed by a version.
        String sdk = run("Sdk", "C++ SDK", "/usr/bin");
        assertTrue(sdk, sdk.contains("SDK g++ (C++ SDK, /usr/bin, g++ "));
        String target = declarationOf("printf");
        // printf is declared in stdio.h, which is found among the SDK's system headers.
        assertTrue(target, target.contains("'printf ("));
    }

    @Test
    public void theCModuleTakesTheCSdkAndNotTheCppOne() {
        // findInstance and getInstance return the registered instance of each SDK type.
        assertTrue(new CModuleBuilder().isSuitableSdkType(SdkType.findInstance(CSdkType.class)));
        assertFalse(new CModuleBuilder().isSuitableSdkType(CPPSdkType.getInstance()));
    }

    @Test
    public void theLanguageLevelIsKeptInTheServicesState() {
        // a module of that name (only its name is asked); not the project's, which the SDK test has load after the SDK
        Module module = (Module) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Module.class}, (p, m, a) -> "app");
        CPPLanguageLevelService service = new CPPLanguageLevelService();
        service.setLanguageLevel(module, CPPLanguageLevel.CPP_11);
        service.commit();
        CPPLanguageLevelService read = new CPPLanguageLevelService();
        // The level is committed before the state is taken. A second service then loads that state
        // after a round trip through XML and must report the same level.
        read.loadState(XmlSerializer.deserialize(XmlSerializer.serialize(service.getState()), CPPLanguageLevelService.class));
        assertEquals(CPPLanguageLevel.CPP_11, read.getLanguageLevel(module));
    }

    @Test
    public void theLanguageLevelPageIsUnmodifiedWhenOpenedAndACancelledChoiceIsDropped() {
        Module module = ModuleManager.getInstance(host.getProject()).findModuleByName("app");
        CPPLanguageLevelService service = ServiceManager.getService(host.getProject(), CPPLanguageLevelService.class);
        CPPLanguageLevelConfigurable page = new CPPLanguageLevelConfigurable(module);
        // The combo box is the page's second child. reset loads the current level into it, so the
        // page starts unmodified.
        JComboBox<?> combo = (JComboBox<?>) page.createComponent().getComponent(1);
        page.reset();
        assertFalse(page.isModified());
        combo.setSelectedItem(CPPLanguageLevel.CPP_11);
        assertTrue(page.isModified());
        // The page is disposed without apply, so the service must still hold HIGHEST and report no
        // change.
        page.disposeUIResources();
        assertEquals(CPPLanguageLevel.HIGHEST, service.getLanguageLevel(module));
        assertFalse(service.isModified());
    }

    /**
     * The timeout fails the test if preprocessing does not finish. The 3000 #warning lines make
     * the compiler print a long stream of diagnostics.
     */
    @Test(timeout = 60000)
    public void aHeaderThatMakesTheCompilerWarnALotIsPreprocessed() throws Exception {
        File header = new File(dir, "noisy.h");
        write(header, String.join("", Collections.nCopies(3000, "#warning this header is noisy\n")) + "int noisy;\n");
        File target = new File(dir, "noisy.i");
        // The header is preprocessed with the compiler in /usr/bin into noisy.i, which must then
        // contain the declaration that follows the warnings.
        new CPPSdkType().preprocessToFile("/usr/bin", header.getPath(), target.getPath());
        assertTrue(new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8).contains("int noisy;"));
    }
}
