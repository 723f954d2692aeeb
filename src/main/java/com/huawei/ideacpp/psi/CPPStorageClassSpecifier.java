/*
 * Storage class specifier node that also takes on the members of the
 * StorageClassSpecifierTokenTypes interface.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.StorageClassSpecifierTokenTypes;

public interface CPPStorageClassSpecifier extends CPPPsiElement, StorageClassSpecifierTokenTypes {

}
