// Stand-in for the IntelliJ Platform's Service annotation (com.intellij.openapi.components.Service), which Debian's
// 183 jars lack: marks a class as a light service, made by the host on first request.
package com.intellij.openapi.components;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Service {
}
