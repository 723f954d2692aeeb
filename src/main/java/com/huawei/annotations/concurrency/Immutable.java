package com.huawei.annotations.concurrency;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is used to make sure that an object cannot be modified after initialization. That is, all fields of the object 
 * should be final and all referenced objects of this object should be immutable. It can be written to type level.<br>
 * final类型的成员变量
 * 
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Immutable {

}
