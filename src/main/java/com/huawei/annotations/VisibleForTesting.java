/*
 * Marker annotation, kept only in source, whose visibility element names one of three levels and
 * defaults to PRIVATE.
 */
package com.huawei.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops it from class files, so reflection can never read it at run time.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VisibleForTesting {

    /**
     * The visibility.
     */
    public enum Visibility {
        PROTECTED, PACKAGE, PRIVATE
    }

    /**
     * The visibility.
     *
     * @return {@link Visibility}
     */
    public Visibility visibility() default Visibility.PRIVATE;
}
