/*
 * PSI node that also inherits the members of AccessSpecifierTokenTypes.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.AccessSpecifierTokenTypes;

public interface CPPAccessSpecifier extends CPPPsiElement, AccessSpecifierTokenTypes {

}
