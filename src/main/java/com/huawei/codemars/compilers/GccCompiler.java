/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.huawei.codemars.compilers;

public class GccCompiler {
}
