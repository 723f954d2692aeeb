package com.huawei.annotations.concurrency;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * This annotation is used to express that a field/method should be guarded by synchronized manner.<br>
 * 主要题使用于注解被多线程访问的本类/对象的成员变量
 * 
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({ ElementType.METHOD, ElementType.FIELD })
public @interface GuardedBy {
	/**
	 * The lock that guards the annotated field/method.
	 * 
	 * @return the name of the lock
	 */
    String value();
}
