/*
 * Declares the ten stub index keys, each a String-keyed handle typed to the element it stores and
 * returned by getKey of one index class alongside it. Each key's value type must match that
 * class's type parameter. Each name passed to createIndexKey must be unique, since the platform
 * identifies an index by that name.
 */
package com.huawei.ideacpp.psi.stub.index;

import com.huawei.ideacpp.psi.CPPEnumSpecifier;
import com.huawei.ideacpp.psi.CPPEnumerator;
import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPInitDeclarator;
import com.huawei.ideacpp.psi.CPPStructDeclarator;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.query.Functionish;
import com.intellij.psi.stubs.StubIndexKey;

public class CPPStubIndexKeys {

    public static final StubIndexKey<String, CPPStructSpecifier> STRUCT_TYPE =
            StubIndexKey.createIndexKey("cpp.structType");

    public static final StubIndexKey<String, CPPEnumSpecifier> ENUM_TYPE =
            StubIndexKey.createIndexKey("cpp.enumType");

    /**
     * Shares CPPInitDeclarator with VARIABLE, and its separate name keeps typedefs and variables
     * in different indexes.
     */
    public static final StubIndexKey<String, CPPInitDeclarator> TYPEDEF =
            StubIndexKey.createIndexKey("cpp.typedef");

    public static final StubIndexKey<String, CPPFunctionDefinition> FUNCTION_DEFINITION =
            StubIndexKey.createIndexKey("cpp.functionDefinition");

    public static final StubIndexKey<String, Functionish> FUNCTION_DECLARATION =
            StubIndexKey.createIndexKey("cpp.functionDeclaration");

    public static final StubIndexKey<String, CPPInitDeclarator> VARIABLE =
            StubIndexKey.createIndexKey("cpp.variable");

    public static final StubIndexKey<String, CPPStructDeclarator> MEMBER_VARIABLE =
            StubIndexKey.createIndexKey("cpp.memberVariable");

    public static final StubIndexKey<String, CPPEnumerator> ENUMERATOR =
            StubIndexKey.createIndexKey("cpp.enumerator");

    /**
     * Same element type as STRUCT_TYPE but a separate index, told apart only by its name.
     */
    public static final StubIndexKey<String, CPPStructSpecifier> STRUCT_TYPE_BASE =
            StubIndexKey.createIndexKey("cpp.structType_Base");

    public static final StubIndexKey<String, CPPFunctionDefinition> OUT_OF_BODY_FUNCTION_DEFINITION =
            StubIndexKey.createIndexKey("cpp.outOfBodyFunctionDefinition");
}
