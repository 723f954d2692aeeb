package com.huawei.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * To mark a package or class that uses none-null by default.
 *
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target(value = { ElementType.PACKAGE, ElementType.TYPE })
public @interface NonNullByDefault {

}
