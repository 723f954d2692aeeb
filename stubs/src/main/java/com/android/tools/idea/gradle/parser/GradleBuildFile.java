// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.parser); no registry serves it.
package com.android.tools.idea.gradle.parser;

import com.android.tools.idea.gradle.util.GradleUtil;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.jetbrains.plugins.groovy.lang.psi.GroovyFile;
import org.jetbrains.plugins.groovy.lang.psi.GroovyPsiElement;
import org.jetbrains.plugins.groovy.lang.psi.api.statements.blocks.GrClosableBlock;
import org.jetbrains.plugins.groovy.lang.psi.api.statements.expressions.GrMethodCall;
import org.jetbrains.plugins.groovy.lang.psi.api.util.GrStatementOwner;
import org.jetbrains.plugins.groovy.lang.psi.impl.GrLiteralImpl;
import org.jetbrains.plugins.groovy.lang.psi.impl.GrNamedArgumentImpl;
import org.jetbrains.plugins.groovy.lang.psi.impl.GrTreeParser;
import org.jetbrains.plugins.groovy.lang.psi.impl.GroovyFileImpl;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * A module's build.gradle, parsed into a Groovy tree; edits of the tree are written back to the file (through its
 * document when it has one).
 */
public class GradleBuildFile {
    /** Read from a key whose Groovy is not of the key's kind. */
    public static final Object UNRECOGNIZED_VALUE = new Object() {
        @Override
        public String toString() {
            return "Unrecognized value";
        }
    };

    protected final VirtualFile myFile;
    protected final Project myProject;
    protected GroovyFile myGroovyFile;

    public GradleBuildFile(VirtualFile buildFile, Project project) {
        myFile = buildFile;
        myProject = project;
        try {
            // The stub parses the file's text with its own tree parser and writes each edit back
            // as whole text, while Android Studio's class takes the Groovy tree from the IDE's PSI
            // for the file.
            parse(currentText());
        } catch (IOException | RuntimeException e) {
            myGroovyFile = null;
        }
    }

    private String currentText() throws IOException {
        Document document = FileDocumentManager.getInstance().getDocument(myFile);
        return document != null ? document.getText() : VfsUtilCore.loadText(myFile);
    }

    private void parse(String text) {
        GroovyFileImpl file = (GroovyFileImpl) GrTreeParser.parse(text, myProject);
        file.setTextListener(this::write);
        file.setPsiFile(getPsiFile());
        myGroovyFile = file;
    }

    /** Reads the file again when its text changed since it was read, so that edits act on the current text. */
    protected void commitDocumentChanges() {
        // Re-reading and re-parsing the text here replaces what Android Studio does, which is
        // commit the document to PSI so the tree follows it.
        try {
            String text = currentText();
            if (myGroovyFile == null || !text.equals(myGroovyFile.getText())) {
                parse(text);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + myFile.getPath(), e);
        }
    }

    /** The build file of a module, or null when it has none. */
    public static GradleBuildFile get(Module module) {
        VirtualFile file = GradleUtil.getGradleBuildFile(module);
        return file == null ? null : new GradleBuildFile(file, module.getProject());
    }

    private void write(String text) {
        Runnable write = () -> {
            Document document = FileDocumentManager.getInstance().getDocument(myFile);
            if (document != null) {
                document.setText(text);
            } else {
                try {
                    Files.write(Paths.get(myFile.getPath()), text.getBytes(StandardCharsets.UTF_8));
                    myFile.refresh(false, false);
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot write " + myFile.getPath(), e);
                }
            }
        };
        Application application = ApplicationManager.getApplication();
        if (application == null || application.isWriteAccessAllowed()) {
            write.run();
        } else {
            application.runWriteAction(write);
        }
    }

    protected void checkInitialized() {
        if (myGroovyFile == null) {
            throw new IllegalStateException("Build file " + myFile + " was not read");
        }
    }

    public VirtualFile getFile() {
        return myFile;
    }

    public Project getProject() {
        return myProject;
    }

    public GroovyFile getGroovyFile() {
        return myGroovyFile;
    }

    /** The file as the IDE's PSI, or null. */
    public PsiFile getPsiFile() {
        return myProject == null || !myFile.isValid() ? null : PsiManager.getInstance(myProject).findFile(myFile);
    }

    /** The plug-ins applied: "apply plugin: 'x'" and "plugins { id 'x' }". */
    public List<String> getPlugins() {
        checkInitialized();
        List<String> plugins = new ArrayList<>();
        for (GrMethodCall apply : getMethodCalls(myGroovyFile, "apply")) {
            for (GroovyPsiElement named : apply.getNamedArguments()) {
                GroovyPsiElement value = ((GrNamedArgumentImpl) named).getExpression();
                if ("plugin".equals(((GrNamedArgumentImpl) named).getName()) && value instanceof GrLiteralImpl) {
                    plugins.add(String.valueOf(((GrLiteralImpl) value).getValue()));
                }
            }
        }
        for (GrMethodCall block : getMethodCalls(myGroovyFile, "plugins")) {
            GrClosableBlock closure = getMethodClosureArgument(block);
            if (closure != null) {
                for (GrMethodCall id : getMethodCalls(closure, "id")) {
                    GroovyPsiElement argument = getFirstArgument(id);
                    if (argument instanceof GrLiteralImpl) {
                        plugins.add(String.valueOf(((GrLiteralImpl) argument).getValue()));
                    }
                }
            }
        }
        return plugins;
    }

    /** The statements of the top-level dependencies block. */
    public List<BuildFileStatement> getDependencies() {
        checkInitialized();
        List<BuildFileStatement> result = new ArrayList<>();
        for (GrMethodCall call : getMethodCalls(myGroovyFile, "dependencies")) {
            GrClosableBlock closure = getMethodClosureArgument(call);
            if (closure != null) {
                result.addAll(Dependency.getFactory().getValues(closure));
            }
        }
        return result;
    }

    /** The calls of a method among a block's statements. */
    public static List<GrMethodCall> getMethodCalls(GrStatementOwner owner, String methodName) {
        List<GrMethodCall> result = new ArrayList<>();
        for (GroovyPsiElement statement : owner.getStatements()) {
            if (statement instanceof GrMethodCall && methodName.equals(getMethodCallName((GrMethodCall) statement))) {
                result.add((GrMethodCall) statement);
            }
        }
        return result;
    }

    /** The name a call invokes. */
    public static String getMethodCallName(GrMethodCall call) {
        GroovyPsiElement invoked = call.getInvokedExpression();
        return invoked == null ? "" : invoked.getText().trim();
    }

    /** The first plain argument of a call, or null. */
    public static GroovyPsiElement getFirstArgument(GrMethodCall call) {
        GroovyPsiElement[] arguments = call.getExpressionArguments();
        return arguments.length == 0 ? null : arguments[0];
    }

    /** The first closure argument of a call, or null. */
    public static GrClosableBlock getMethodClosureArgument(GrMethodCall call) {
        GrClosableBlock[] closures = call.getClosureArguments();
        return closures.length == 0 ? null : closures[0];
    }

    /** The closure of the first call of a method in a block, or null. */
    public static GrClosableBlock getMethodClosureArgument(GrStatementOwner owner, String methodName) {
        for (GrMethodCall call : getMethodCalls(owner, methodName)) {
            GrClosableBlock closure = getMethodClosureArgument(call);
            if (closure != null) {
                return closure;
            }
        }
        return null;
    }
}
