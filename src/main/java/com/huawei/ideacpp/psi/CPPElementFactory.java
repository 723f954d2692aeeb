/*
 * Builds PSI nodes by parsing short C++ snippets in a throwaway file and returning the first node
 * of a requested type. createElementFromText does the parsing, and the statement and expression
 * helpers wrap their text so that it parses in the right place before they search the result. The
 * id, destructor, member and operator helpers each parse a fixed template around the given name.
 * One zero constant is created lazily and shared through a static field.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.fileTypes.CPPCodeFile;
import com.huawei.ideacpp.psi.query.OverloadableOperator;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPElementFactory {
  public static <T extends PsiElement> T createElementFromText(@Nullable PsiElement context,
                                                               @NotNull String text, Class<T> klass) {
    // The throwaway file is named after the context's file, for example "dummy-for-a.cpp". Without
    // a context it is named "dummy-for-singleton" and is created in the default project.
    final String filename = "dummy-for-" + (context != null ? context.getContainingFile().getName() : "singleton");
    final CPPFile file = (CPPFile)PsiFileFactory.getInstance(
        context != null ? context.getProject() : ProjectManager.getInstance().getDefaultProject()
    ).createFileFromText(filename, CPPCodeFile.INSTANCE, text);

    // findChildOfType searches descendants depth-first and returns the first match, or null if
    // there is none. Snippets must therefore put the wanted node before any other node of the same
    // type.
    return PsiTreeUtil.findChildOfType(file, klass);
  }

  public static <T extends PsiElement> T createStatement(@Nullable PsiElement context,
                                                         @NotNull String text, Class<T> klass) {
    // Statement text only parses inside a function body, so it is wrapped in one and the search is
    // limited to that body.
    final CPPCompoundStatement block = createElementFromText(
        context, "auto main() {" + text + "}", CPPCompoundStatement.class);

    return PsiTreeUtil.findChildOfType(block, klass);
  }

  public static <T extends PsiElement> T createExpression(PsiElement context, @NotNull String text, Class<T> klass) {
    // The text is bracketed inside an initializer so it parses as one expression, and only that
    // bracketed expression is searched.
    final CPPBracketedExpression expression = createElementFromText(
        context, "auto _ = (" + text + ")", CPPBracketedExpression.class);

    return PsiTreeUtil.findChildOfType(expression, klass);
  }
  
  /**
   * Created on the first getZeroConstant call from a parse with no context and returned unchanged
   * on later calls.
   */
  private static CPPIntegerConstant zeroConstant;

  public static CPPIntegerConstant getZeroConstant() {
    if (zeroConstant != null) return zeroConstant;
    return zeroConstant = createExpression(null, "0", CPPIntegerConstant.class);
  }

  public static CPPIdExpression createIdExpression(PsiElement context, String idName) {
    // The integer 1 is not an id expression, so with "1 + x" the first CPPIdExpression found is
    // the name x.
    return createExpression(context, "1 + " + idName, CPPIdExpression.class);
  }

  public static CPPIdExpression createOperatorIdExpression(PsiElement context, String operatorName) {
    return createExpression(context, "operator " + operatorName, CPPIdExpression.class);
  }

  public static CPPDestructorId createDestructorId(PsiElement context, String idName) {
    // The leading "::~" makes the name parse as a destructor id.
    return createExpression(context, "::~" + idName, CPPDestructorId.class);
  }

  public static CPPMemberId createMemberId(PsiElement context, String operatorName) {
    // The "_." member access makes the operator name parse as a member id.
    return createExpression(context, "_.operator " + operatorName, CPPMemberId.class);
  }

  @Nullable
  public static OverloadableOperator createUnaryOperator(final PsiElement context, String operatorName) {
    // Only "+" and "-" are handled; any other operator name returns null.
    switch (operatorName) {
      case "+":
        return createExpression(context, "+1", CPPNumifyExpression.class);
      case "-":
        return createExpression(context, "-1", CPPNegateExpression.class);
    }
    return null;
  }

  @Nullable
  public static OverloadableOperator createBinaryOperator(final PsiElement context, String operatorName) {
    // As with the unary case, only "+" and "-" give a node; "1 + 2" yields the add expression and
    // other names yield null.
    switch (operatorName) {
      case "+":
        return createExpression(context, "1 + 2", CPPAddExpression.class);
      case "-":
        return createExpression(context, "1 - 2", CPPMinusExpression.class);
    }
    return null;
  }

  public static CPPPpDirective createPpDirective(final PsiElement context, final String text) {
    return createElementFromText(context, text, CPPPpDirective.class);
  }
}
