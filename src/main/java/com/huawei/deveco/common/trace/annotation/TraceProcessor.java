/*
 * Compile-time annotation processor that rewrites the body of each method annotated with Trace.
 * For each annotated element it fetches the javac method tree, and a TreeTranslator swaps the body
 * for a generated block. That block holds one try statement: the try part calls TraceUtil.trace
 * with the method's qualified name and a Start marker, then runs the original statements; the
 * finally part calls it again with an End marker. It relies on javac internals, so nothing is
 * rewritten when the element utilities are not JavacElements.
 */
package com.huawei.deveco.common.trace.annotation;

import com.sun.tools.javac.code.Symbol;
import com.sun.tools.javac.model.JavacElements;
import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.TreeTranslator;
import com.sun.tools.javac.util.List;
import com.sun.tools.javac.util.ListBuffer;
import com.sun.tools.javac.util.Name;

import java.util.Set;

import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes("com.huawei.deveco.common.trace.annotation.Trace")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class TraceProcessor extends BaseProcessor {
  @Override
  public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
    Set<? extends Element> set = roundEnv.getElementsAnnotatedWith(Trace.class);
    // Returning true even when skipping still claims the Trace annotation, so no other processor
    // is asked to handle it.
    if (!(processingEnv.getElementUtils() instanceof JavacElements)) {
      return true;
    }
    JavacElements elementUtils = (JavacElements) processingEnv.getElementUtils();
    set.forEach(element -> {
      if (element != null) {
        createMethodBody(element, elementUtils);
      }
    });
    return true;
  }

  private void createMethodBody(final Element element, final JavacElements elementUtils) {
    // The annotation targets methods, so the tree is a JCMethodDecl and accept dispatches straight
    // to visitMethodDef once; the override does not call super, so nested trees are not visited.
    JCTree jcTree = trees.getTree(element);
    if (jcTree != null) {
      jcTree.accept(new TreeTranslator() {
        @Override
        public void visitMethodDef(JCTree.JCMethodDecl jcMethod) {
          messager.printMessage(Diagnostic.Kind.NOTE, "@Trace process [" + jcMethod.name.toString() + "] begin!");
          jcMethod.body = createTraceMethod(elementUtils, element);
          messager.printMessage(Diagnostic.Kind.NOTE, "@Trace process [" + jcMethod.name.toString() + "] end!");
        }
      });
    }
  }

  // Builds a new method body: the original statements wrapped in try/finally with start and end trace calls.
  private JCTree.JCBlock createTraceMethod(final JavacElements elementUtils, final Element element) {
    // Spelled out as a fully qualified select chain so the injected call resolves without any
    // import in the annotated file; with two String arguments it binds to TraceUtil.trace(String,
    // String).
    JCTree.JCExpression sdkExpression = treeMaker.Ident(names.fromString("com"));
    sdkExpression = treeMaker.Select(sdkExpression, names.fromString("huawei"));
    sdkExpression = treeMaker.Select(sdkExpression, names.fromString("deveco"));
    sdkExpression = treeMaker.Select(sdkExpression, names.fromString("common"));
    sdkExpression = treeMaker.Select(sdkExpression, names.fromString("trace"));
    sdkExpression = treeMaker.Select(sdkExpression, names.fromString("TraceUtil"));
    sdkExpression = treeMaker.Select(sdkExpression, names.fromString("trace"));

    if (!(element instanceof Symbol.MethodSymbol)) {
      return null;
    }

    // packageName actually holds the owner's flat class name; for method run in
    // com.example.Outer$Inner, allName becomes "com.example.Outer$Inner.run()", which is passed as
    // the trace action.
    String packageName = ((Symbol.MethodSymbol) element).owner.flatName().toString();
    String methodName = (((Symbol.MethodSymbol) element).name.toString()) + "()";
    String allName = packageName + "." + methodName;

    JCTree.JCTry jcTry = generateJCTry(sdkExpression, allName, elementUtils, element);
    if (jcTry == null) {
      return null;
    }

    // The new method body is a block containing only the try statement.
    ListBuffer<JCTree.JCStatement> tryJcStatements = new ListBuffer<>();
    tryJcStatements.append(jcTry);

    JCTree.JCBlock result = treeMaker.Block(0, tryJcStatements.toList());
    return result;
  }

  private JCTree.JCTry generateJCTry(final JCTree.JCExpression sdkExpression, final String allName,
                                     final JavacElements elementUtils, final Element element) {
    ListBuffer<JCTree.JCStatement> jcStatements = new ListBuffer<>();
    // The Start call is the first statement inside the try, so the End call in the finally runs
    // even if the Start call throws.
    jcStatements.append(treeMaker.Exec(treeMaker.Apply(List.nil(), sdkExpression,
        List.of(treeMaker.Literal(allName), treeMaker.Literal("{\"Start\":\"\"}")))));
    // A null tree also fails this instanceof test, so the cast below never sees null.
    if (!(elementUtils.getTree(element) instanceof JCTree.JCMethodDecl)) {
      return null;
    }
    JCTree.JCMethodDecl jcMethodDecl = (JCTree.JCMethodDecl) elementUtils.getTree(element);
    if (jcMethodDecl != null) {
      // The original statements are moved in order after the Start call; their returns and throws
      // now leave through the finally block.
      for (JCTree.JCStatement component : jcMethodDecl.body.stats) {
        jcStatements.append(component);
      }
    }
    ListBuffer<JCTree.JCStatement> finalizerJcStatements = new ListBuffer<>();
    finalizerJcStatements.append(treeMaker.Exec(treeMaker.Apply(List.nil(), sdkExpression,
        List.of(treeMaker.Literal(allName), treeMaker.Literal("{\"End\":\"\"}")))));
    JCTree.JCBlock jcBlock = treeMaker.Block(0, jcStatements.toList());
    JCTree.JCBlock finalizerJcBlock = treeMaker.Block(0, finalizerJcStatements.toList());
    // There are no catch clauses, so exceptions still reach the caller, after the End call in the
    // finally has run.
    return treeMaker.Try(jcBlock, List.nil(), finalizerJcBlock);
  }

  /**
   * Builds a dotted name as nested selects, e.g. "a.b.c" becomes Select(Select(Ident(a), b), c); a
   * string without dots yields a lone Ident.
   */
  private JCTree.JCExpression memberAccess(String components) {
    String[] componentArray = components.split("\\.");
    JCTree.JCExpression expr = treeMaker.Ident(getNameFromString(componentArray[0]));
    for (int i = 1; i < componentArray.length; i++) {
      expr = treeMaker.Select(expr, getNameFromString(componentArray[i]));
    }
    return expr;
  }

  private Name getNameFromString(String s) {
    return names.fromString(s);
  }

  private JCTree.JCVariableDecl makeVarDef(JCTree.JCModifiers modifiers, String name, JCTree.JCExpression vartype,
                                           JCTree.JCExpression init) {
    return treeMaker.VarDef(modifiers, getNameFromString(name), vartype, init);
  }
}
