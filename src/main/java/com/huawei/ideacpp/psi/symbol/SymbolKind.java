/*
 * Lists the categories of declared symbol that an element can report.
 */
package com.huawei.ideacpp.psi.symbol;

public enum  SymbolKind {
    File, Namespace, Function, Constructor, Class, Enum, EnumValue, Variable, Member, Alias, TypeParameter
}
