/*
 * Compile-time annotation processor for TraceSimple that prepends one trace call to each annotated
 * method. For every annotated element it takes the javac method tree and replaces its body with a
 * new block: a call to TraceUtil.trace with the method's qualified name and a Trace marker,
 * followed by the original body kept as a nested block. The call fires only on entry, so how the
 * method exits is not traced.
 */
package com.huawei.deveco.common.trace.annotation;

import com.sun.tools.javac.code.Symbol;
import com.sun.tools.javac.model.JavacElements;
import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.TreeTranslator;
import com.sun.tools.javac.util.List;

import java.util.Set;

import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes("com.huawei.deveco.common.trace.annotation.TraceSimple")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class TraceSimpleProcessor extends BaseProcessor {
  @Override
  public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
    Set<? extends Element> set = roundEnv.getElementsAnnotatedWith(TraceSimple.class);
    // Returning true claims the annotation even when a compiler without JavacElements leaves
    // methods unchanged.
    if (!(processingEnv.getElementUtils() instanceof JavacElements)) {
      return true;
    }
    JavacElements elementUtils = (JavacElements) processingEnv.getElementUtils();
    set.forEach(element -> createMethodBody(element, elementUtils));
    return true;
  }

  private void createMethodBody(final Element element, final JavacElements elementUtils) {
    JCTree jcTree = trees.getTree(element);
    if (jcTree != null) {
      jcTree.accept(new TreeTranslator() {
        @Override
        public void visitMethodDef(JCTree.JCMethodDecl jcMethod) {
          messager.printMessage(Diagnostic.Kind.NOTE, "@Trace process [" + jcMethod.name.toString() + "] begin!");
          jcMethod.body = createTraceSimpleMethod(elementUtils, element);
          messager.printMessage(Diagnostic.Kind.NOTE, "@Trace process [" + jcMethod.name.toString() + "] end!");
        }
      });
    }
  }

  // Builds a new method body: one trace call followed by the original body.
  private JCTree.JCBlock createTraceSimpleMethod(final JavacElements elementUtils, final Element element) {
    // Fully qualified chain so the injected call needs no import; the two String literals select
    // TraceUtil.trace(String, String).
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

    String packageName = ((Symbol.MethodSymbol) element).owner.flatName().toString();
    String methodName = (((Symbol.MethodSymbol) element).name.toString()) + "()";
    String allName = packageName + "." + methodName;
    // javac's List is immutable and append returns a new list, so each result is reassigned; for
    // method save in com.example.Repo the call becomes trace("com.example.Repo.save()",
    // "{"Trace":""}").
    List<JCTree.JCExpression> paramsList = List.nil();
    paramsList = paramsList.append(treeMaker.Literal(allName));
    paramsList = paramsList.append(treeMaker.Literal("{\"Trace\":\"\"}"));
    if (!(elementUtils.getTree(element) instanceof JCTree.JCMethodDecl)) {
      return null;
    }
    JCTree.JCMethodDecl jcMethodDecl = (JCTree.JCMethodDecl) elementUtils.getTree(element);
    if (jcMethodDecl != null) {
      // Keeping the original body as a nested block instead of splicing its statements preserves
      // its local scope; the trace call runs before any original statement, including early
      // returns.
      JCTree.JCBlock jcBlock = treeMaker.Block(0,
          List.of(treeMaker.Exec(treeMaker.Apply(List.nil(), sdkExpression, paramsList)), jcMethodDecl.body));
      return jcBlock;
    }
    return null;
  }
}
