// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.parser); no registry serves it.
package com.android.tools.idea.gradle.parser;

import com.intellij.psi.PsiElement;
import org.jetbrains.plugins.groovy.lang.psi.api.util.GrStatementOwner;

import java.util.Collections;
import java.util.List;

/** The factory of keys kept outside the build script (such as the Gradle version): reads and writes nothing there. */
public final class NonGroovyValueFactory extends ValueFactory<Object> {
    private static final NonGroovyValueFactory INSTANCE = new NonGroovyValueFactory();

    private NonGroovyValueFactory() {
    }

    public static NonGroovyValueFactory getFactory() {
        return INSTANCE;
    }

    @Override
    protected void setValue(GrStatementOwner closure, Object value, KeyFilter filter) {
    }

    @Override
    protected List<Object> getValues(PsiElement statement) {
        return Collections.emptyList();
    }

    @Override
    protected void removeValue(GrStatementOwner closure, Object value) {
    }
}
