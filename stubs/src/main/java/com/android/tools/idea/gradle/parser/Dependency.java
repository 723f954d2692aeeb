// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.parser); no registry serves it.
package com.android.tools.idea.gradle.parser;

import com.intellij.psi.PsiElement;
import org.jetbrains.plugins.groovy.lang.psi.GroovyPsiElement;
import org.jetbrains.plugins.groovy.lang.psi.GroovyPsiElementFactory;
import org.jetbrains.plugins.groovy.lang.psi.api.statements.expressions.GrMethodCall;
import org.jetbrains.plugins.groovy.lang.psi.api.util.GrStatementOwner;
import org.jetbrains.plugins.groovy.lang.psi.impl.GrLiteralImpl;
import org.jetbrains.plugins.groovy.lang.psi.impl.GrTreeParser;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** A dependency statement: "scope 'group:name:version'", "scope project(':lib')", "scope files(...)" ... */
public class Dependency extends BuildFileStatement {
    /** The configuration a dependency is in. */
    public enum Scope {
        API("api"),
        IMPLEMENTATION("implementation"),
        COMPILE("compile"),
        COMPILE_ONLY("compileOnly"),
        RUNTIME_ONLY("runtimeOnly"),
        DEBUG_IMPLEMENTATION("debugImplementation"),
        RELEASE_IMPLEMENTATION("releaseImplementation"),
        TEST_IMPLEMENTATION("testImplementation"),
        TEST_COMPILE("testCompile"),
        TEST_RUNTIME("testRuntime"),
        /**
         * The Android Studio class has no ohosTestImplementation scope; the stub adds it.
         */
        OHOS_TEST_IMPLEMENTATION("ohosTestImplementation");

        private final String myGroovyMethodCall;

        Scope(String groovyMethodCall) {
            myGroovyMethodCall = groovyMethodCall;
        }

        public String getGroovyMethodCall() {
            return myGroovyMethodCall;
        }

        public static Scope fromMethodCall(String methodCall) {
            for (Scope scope : values()) {
                if (scope.myGroovyMethodCall.equals(methodCall)) {
                    return scope;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return myGroovyMethodCall;
        }
    }

    /** What a dependency points at. */
    public enum Type { EXTERNAL, MODULE, FILES, FILETREE }

    public final Scope scope;
    public final Type type;
    /** The coordinate, the module path, or the argument text (files, fileTree). */
    public final String data;

    public Dependency(Scope scope, Type type, String data) {
        this.scope = scope;
        this.type = type;
        this.data = data;
    }

    @Override
    public String getGroovyText() {
        switch (type) {
            case MODULE:
                return scope.getGroovyMethodCall() + " project(" + GrTreeParser.quote(data) + ")";
            case FILES:
                return scope.getGroovyMethodCall() + " files(" + data + ")";
            case FILETREE:
                return scope.getGroovyMethodCall() + " fileTree(" + data + ")";
            case EXTERNAL:
            default:
                return scope.getGroovyMethodCall() + " " + GrTreeParser.quote(data);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Dependency)) {
            return false;
        }
        Dependency that = (Dependency) other;
        return scope == that.scope && type == that.type && Objects.equals(data, that.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(scope, type, data);
    }

    /** Reads and writes the statements of a dependencies block. */
    public static ValueFactory<BuildFileStatement> getFactory() {
        return FACTORY;
    }

    private static final ValueFactory<BuildFileStatement> FACTORY = new ValueFactory<BuildFileStatement>() {
        @Override
        protected List<BuildFileStatement> getValues(PsiElement statement) {
            return Collections.singletonList(parse(statement));
        }

        @Override
        protected void setValue(GrStatementOwner closure, BuildFileStatement value, KeyFilter filter) {
            for (GroovyPsiElement statement : closure.getStatements()) {
                if (parse(statement).equals(value)) {
                    return;
                }
            }
            // after the last statement (on a line of its own)
            GroovyPsiElement[] statements = closure.getStatements();
            PsiElement anchor = statements.length == 0 ? closure.getFirstChild() : statements[statements.length - 1];
            closure.addAfter(GroovyPsiElementFactory.getInstance(null).createStatementFromText(value.getGroovyText()), anchor);
        }

        @Override
        protected void removeValue(GrStatementOwner closure, BuildFileStatement value) {
            for (GroovyPsiElement statement : closure.getStatements()) {
                if (parse(statement).equals(value)) {
                    statement.delete();
                    return;
                }
            }
        }
    };

    private static BuildFileStatement parse(PsiElement statement) {
        if (statement instanceof GrMethodCall) {
            GrMethodCall call = (GrMethodCall) statement;
            Scope scope = Scope.fromMethodCall(call.getInvokedExpression().getText().trim());
            GroovyPsiElement[] arguments = call.getExpressionArguments();
            if (scope != null && arguments.length == 1 && call.getClosureArguments().length == 0) {
                GroovyPsiElement argument = arguments[0];
                if (argument instanceof GrLiteralImpl && ((GrLiteralImpl) argument).getValue() instanceof String) {
                    return new Dependency(scope, Type.EXTERNAL, (String) ((GrLiteralImpl) argument).getValue());
                }
                if (argument instanceof GrMethodCall) {
                    GrMethodCall inner = (GrMethodCall) argument;
                    String name = inner.getInvokedExpression().getText().trim();
                    String text = inner.getText();
                    String inside = text.substring(text.indexOf('(') + 1, text.lastIndexOf(')')).trim();
                    GroovyPsiElement[] innerArguments = inner.getExpressionArguments();
                    if ("project".equals(name) && innerArguments.length == 1
                            && innerArguments[0] instanceof GrLiteralImpl) {
                        return new Dependency(scope, Type.MODULE,
                                String.valueOf(((GrLiteralImpl) innerArguments[0]).getValue()));
                    }
                    if ("files".equals(name) && text.contains("(")) {
                        return new Dependency(scope, Type.FILES, inside);
                    }
                    if ("fileTree".equals(name) && text.contains("(")) {
                        return new Dependency(scope, Type.FILETREE, inside);
                    }
                }
            }
        }
        return unparsed(statement.getText());
    }
}
