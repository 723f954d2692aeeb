// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.parser); no registry serves it.
package com.android.tools.idea.gradle.parser;

import com.intellij.psi.PsiElement;
import org.jetbrains.plugins.groovy.lang.psi.GroovyPsiElement;
import org.jetbrains.plugins.groovy.lang.psi.GroovyPsiElementFactory;
import org.jetbrains.plugins.groovy.lang.psi.api.statements.blocks.GrClosableBlock;
import org.jetbrains.plugins.groovy.lang.psi.api.statements.expressions.GrMethodCall;
import org.jetbrains.plugins.groovy.lang.psi.impl.GrLiteralImpl;
import org.jetbrains.plugins.groovy.lang.psi.impl.GrTreeParser;

import java.io.File;

/** The kinds of value a build script key takes, and how each reads and writes its Groovy. */
public enum BuildFileKeyType {
    STRING,
    INTEGER,
    BOOLEAN,
    FILE,
    REFERENCE,
    CLOSURE;

    /** The value of an argument, or {@link GradleBuildFile#UNRECOGNIZED_VALUE} when it is not of this kind. */
    public Object getValue(GroovyPsiElement arg) {
        Object literal = arg instanceof GrLiteralImpl ? ((GrLiteralImpl) arg).getValue() : null;
        switch (this) {
            case STRING:
                return literal instanceof String ? literal : GradleBuildFile.UNRECOGNIZED_VALUE;
            case INTEGER:
                if (literal instanceof Integer) {
                    return literal;
                }
                if (literal instanceof String && ((String) literal).trim().matches("-?\\d+")) {
                    return Integer.valueOf(((String) literal).trim());
                }
                return GradleBuildFile.UNRECOGNIZED_VALUE;
            case BOOLEAN:
                return literal instanceof Boolean ? literal : GradleBuildFile.UNRECOGNIZED_VALUE;
            case FILE:
                if (literal instanceof String) {
                    return new File((String) literal);
                }
                if (arg instanceof GrMethodCall && "file".equals(GradleBuildFile.getMethodCallName((GrMethodCall) arg))) {
                    GroovyPsiElement[] args = ((GrMethodCall) arg).getExpressionArguments();
                    if (args.length == 1 && args[0] instanceof GrLiteralImpl
                            && ((GrLiteralImpl) args[0]).getValue() instanceof String) {
                        return new File((String) ((GrLiteralImpl) args[0]).getValue());
                    }
                }
                return GradleBuildFile.UNRECOGNIZED_VALUE;
            case REFERENCE:
                return arg.getText().trim();
            case CLOSURE:
            default:
                return arg instanceof GrClosableBlock ? arg : GradleBuildFile.UNRECOGNIZED_VALUE;
        }
    }

    /** Replaces the argument by the Groovy of a value. */
    public void setValue(GroovyPsiElement arg, Object value) {
        String text;
        switch (this) {
            case STRING:
                text = GrTreeParser.quote(String.valueOf(value));
                break;
            case FILE:
                String path = value instanceof File ? ((File) value).getPath() : String.valueOf(value);
                text = "file(" + GrTreeParser.quote(path.replace('\\', '/')) + ")";
                break;
            case CLOSURE:
                return;
            default:
                text = String.valueOf(value);
        }
        PsiElement replacement = GroovyPsiElementFactory.getInstance(null).createExpressionFromText(text);
        arg.replace(replacement);
    }
}
