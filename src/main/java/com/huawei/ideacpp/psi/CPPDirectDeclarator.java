/*
 * A direct declarator that names an entity through an optional id expression and adds array parts,
 * identifier lists and parameter lists.
 */
package com.huawei.ideacpp.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPDirectDeclarator extends CPPInitDeclaratorLike {

  /**
   * SimplishDeclarator.getTypeOfDeclarator wraps the type in one ArrayType for each entry in this
   * list.
   */
  @NotNull
  List<CPPDirectDeclaratorArray> getDirectDeclaratorArrayList();

  @Nullable
  CPPIdExpression getIdExpression();

  @NotNull
  List<CPPIdentifierList> getIdentifierListList();

  /**
   * getTypeOfDeclarator reads only the first entry to build a FunctionType and ignores any later
   * entries.
   */
  @NotNull
  List<CPPParametersAndQualifiers> getParametersAndQualifiersList();

}
