// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.parser); no registry serves it.
package com.android.tools.idea.gradle.parser;

import com.intellij.psi.PsiElement;
import org.jetbrains.plugins.groovy.lang.psi.GroovyPsiElement;
import org.jetbrains.plugins.groovy.lang.psi.api.util.GrStatementOwner;

import java.util.ArrayList;
import java.util.List;

/** Reads the values of a block's statements and writes values back as statements. */
public abstract class ValueFactory<E> {
    /** Decides which keys of a value get written. */
    public interface KeyFilter {
        boolean shouldWriteKey(Object key, Object object);
    }

    /** The values of all statements of a block. */
    public List<E> getValues(GrStatementOwner closure) {
        List<E> result = new ArrayList<>();
        for (GroovyPsiElement statement : closure.getStatements()) {
            List<E> values = getValues(statement);
            if (values != null) {
                result.addAll(values);
            }
        }
        return result;
    }

    /** Makes the block hold exactly the given values: removes the others, writes these. */
    @SuppressWarnings("unchecked")
    public void setValues(GrStatementOwner closure, List<?> values, KeyFilter filter) {
        for (E old : getValues(closure)) {
            if (!values.contains(old)) {
                removeValue(closure, old);
            }
        }
        for (Object value : values) {
            setValue(closure, (E) value, filter);
        }
    }

    protected abstract void setValue(GrStatementOwner closure, E value, KeyFilter filter);

    protected abstract List<E> getValues(PsiElement statement);

    protected abstract void removeValue(GrStatementOwner closure, E value);
}
