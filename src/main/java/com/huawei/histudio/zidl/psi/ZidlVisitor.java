/*
 * Base visitor for the Zidl tree, with one visit method for each composite node type in ZidlTypes.
 * Each of these checks its argument for null, then passes it to visitPsiElement, which hands it to
 * the platform's visitElement. A subclass overrides only the node kinds it handles, and every
 * other kind falls through to the shared fallback. A null argument never reaches the delegation,
 * because reportNull throws IllegalArgumentException naming the visit method that received it.
 */
package com.huawei.histudio.zidl.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public  class ZidlVisitor extends PsiElementVisitor {

  /**
   * Every visitX method follows this pattern. An override in a subclass replaces the fallthrough
   * to visitPsiElement unless it calls super.
   */
  public void visitComment(@NotNull  ZidlComment o) {

    // The index passed to reportNull only picks the method name in the message. Indices 1 to 30
    // name specific methods, and any other value names visitStatements.
    if (o == null) {
      ZidlVisitor.reportNull(1);

    }
    visitPsiElement(o);
  }

  public void visitFormalParameter(@NotNull  ZidlFormalParameter o) {

    if (o == null) {
      ZidlVisitor.reportNull(2);

    }
    visitPsiElement(o);
  }

  public void visitFormalParameterAttribute(@NotNull  ZidlFormalParameterAttribute o) {

    if (o == null) {
      ZidlVisitor.reportNull(3);

    }
    visitPsiElement(o);
  }

  public void visitFormalParameters(@NotNull  ZidlFormalParameters o) {

    if (o == null) {
      ZidlVisitor.reportNull(4);

    }
    visitPsiElement(o);
  }

  public void visitInterfaceAttribute(@NotNull  ZidlInterfaceAttribute o) {

    if (o == null) {
      ZidlVisitor.reportNull(5);

    }
    visitPsiElement(o);
  }

  public void visitInterfaceAttributes(@NotNull  ZidlInterfaceAttributes o) {

    if (o == null) {
      ZidlVisitor.reportNull(6);

    }
    visitPsiElement(o);
  }

  public void visitInterfaceAttributesDeclaration(@NotNull  ZidlInterfaceAttributesDeclaration o) {

    if (o == null) {
      ZidlVisitor.reportNull(7);

    }
    visitPsiElement(o);
  }

  public void visitInterfaceDeclaration(@NotNull  ZidlInterfaceDeclaration o) {

    if (o == null) {
      ZidlVisitor.reportNull(8);

    }
    visitPsiElement(o);
  }

  public void visitInterfaceDefinition(@NotNull  ZidlInterfaceDefinition o) {

    if (o == null) {
      ZidlVisitor.reportNull(9);

    }
    visitPsiElement(o);
  }

  public void visitInterfaceName(@NotNull  ZidlInterfaceName o) {

    if (o == null) {
      ZidlVisitor.reportNull(10);

    }
    visitPsiElement(o);
  }

  public void visitInterfaceType(@NotNull  ZidlInterfaceType o) {

    if (o == null) {
      ZidlVisitor.reportNull(11);

    }
    visitPsiElement(o);
  }

  public void visitListType(@NotNull  ZidlListType o) {

    if (o == null) {
      ZidlVisitor.reportNull(12);

    }
    visitPsiElement(o);
  }

  public void visitMapType(@NotNull  ZidlMapType o) {

    if (o == null) {
      ZidlVisitor.reportNull(13);

    }
    visitPsiElement(o);
  }

  public void visitMethodAttribute(@NotNull  ZidlMethodAttribute o) {

    if (o == null) {
      ZidlVisitor.reportNull(14);

    }
    visitPsiElement(o);
  }

  public void visitMethodAttributes(@NotNull  ZidlMethodAttributes o) {

    if (o == null) {
      ZidlVisitor.reportNull(15);

    }
    visitPsiElement(o);
  }

  public void visitMethodAttributesDeclaration(@NotNull  ZidlMethodAttributesDeclaration o) {

    if (o == null) {
      ZidlVisitor.reportNull(16);

    }
    visitPsiElement(o);
  }

  public void visitMethodDeclaration(@NotNull  ZidlMethodDeclaration o) {

    if (o == null) {
      ZidlVisitor.reportNull(17);

    }
    visitPsiElement(o);
  }

  public void visitMethodDeclarations(@NotNull  ZidlMethodDeclarations o) {

    if (o == null) {
      ZidlVisitor.reportNull(18);

    }
    visitPsiElement(o);
  }

  public void visitMethodDeclarator(@NotNull  ZidlMethodDeclarator o) {

    if (o == null) {
      ZidlVisitor.reportNull(19);

    }
    visitPsiElement(o);
  }

  public void visitMethodName(@NotNull  ZidlMethodName o) {

    if (o == null) {
      ZidlVisitor.reportNull(20);

    }
    visitPsiElement(o);
  }

  public void visitNamespace(@NotNull  ZidlNamespace o) {

    if (o == null) {
      ZidlVisitor.reportNull(21);

    }
    visitPsiElement(o);
  }

  public void visitNamespaces(@NotNull  ZidlNamespaces o) {

    if (o == null) {
      ZidlVisitor.reportNull(22);

    }
    visitPsiElement(o);
  }

  public void visitPrimitiveType(@NotNull  ZidlPrimitiveType o) {

    if (o == null) {
      ZidlVisitor.reportNull(23);

    }
    visitPsiElement(o);
  }

  public void visitResultType(@NotNull  ZidlResultType o) {

    if (o == null) {
      ZidlVisitor.reportNull(24);

    }
    visitPsiElement(o);
  }

  public void visitSequenceableClassDeclaration(@NotNull  ZidlSequenceableClassDeclaration o) {

    if (o == null) {
      ZidlVisitor.reportNull(25);

    }
    visitPsiElement(o);
  }

  public void visitSequenceableClassName(@NotNull  ZidlSequenceableClassName o) {

    if (o == null) {
      ZidlVisitor.reportNull(26);

    }
    visitPsiElement(o);
  }

  public void visitSequenceableType(@NotNull  ZidlSequenceableType o) {

    if (o == null) {
      ZidlVisitor.reportNull(27);

    }
    visitPsiElement(o);
  }

  public void visitStatements(@NotNull  ZidlStatements o) {

    // This is the only method that passes 0. Index 0 has no case in reportNull, so it reaches the
    // default branch, which names visitStatements. Changing this index or the default would
    // mislabel the message.
    if (o == null) {
      ZidlVisitor.reportNull(0);

    }
    visitPsiElement(o);
  }

  public void visitType(@NotNull  ZidlType o) {

    if (o == null) {
      ZidlVisitor.reportNull(28);

    }
    visitPsiElement(o);
  }

  public void visitTypeDeclarations(@NotNull  ZidlTypeDeclarations o) {

    if (o == null) {
      ZidlVisitor.reportNull(29);

    }
    visitPsiElement(o);
  }

  /**
   * Shared fallback for every node-specific visit method. Overriding it catches all Zidl nodes
   * whose own visit method is not overridden.
   */
  public void visitPsiElement(@NotNull  PsiElement o) {

    if (o == null) {
      ZidlVisitor.reportNull(30);

    }
    // PsiElementVisitor.visitElement does not walk children by itself. A visitor that must reach
    // nested nodes has to do its own recursion.
    visitElement(o);
  }

  private static void reportNull(int i) {
    String message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
    Object[] anArray = new Object[3];
    anArray[0] = "o";
    anArray[1] = "com/huawei/histudio/zidl/psi/ZidlVisitor";
    // Each case matches the index one caller passes. A new visit method needs an unused index, a
    // case here and the matching call; otherwise its message falls to the default and names
    // visitStatements.
    switch (i) {
      case 1:
        anArray[2] = "visitComment";

        break;
      case 2:
        anArray[2] = "visitFormalParameter";

        break;
      case 3:
        anArray[2] = "visitFormalParameterAttribute";

        break;
      case 4:
        anArray[2] = "visitFormalParameters";

        break;
      case 5:
        anArray[2] = "visitInterfaceAttribute";

        break;
      case 6:
        anArray[2] = "visitInterfaceAttributes";

        break;
      case 7:
        anArray[2] = "visitInterfaceAttributesDeclaration";

        break;
      case 8:
        anArray[2] = "visitInterfaceDeclaration";

        break;
      case 9:
        anArray[2] = "visitInterfaceDefinition";

        break;
      case 10:
        anArray[2] = "visitInterfaceName";

        break;
      case 11:
        anArray[2] = "visitInterfaceType";

        break;
      case 12:
        anArray[2] = "visitListType";

        break;
      case 13:
        anArray[2] = "visitMapType";

        break;
      case 14:
        anArray[2] = "visitMethodAttribute";

        break;
      case 15:
        anArray[2] = "visitMethodAttributes";

        break;
      case 16:
        anArray[2] = "visitMethodAttributesDeclaration";

        break;
      case 17:
        anArray[2] = "visitMethodDeclaration";

        break;
      case 18:
        anArray[2] = "visitMethodDeclarations";

        break;
      case 19:
        anArray[2] = "visitMethodDeclarator";

        break;
      case 20:
        anArray[2] = "visitMethodName";

        break;
      case 21:
        anArray[2] = "visitNamespace";

        break;
      case 22:
        anArray[2] = "visitNamespaces";

        break;
      case 23:
        anArray[2] = "visitPrimitiveType";

        break;
      case 24:
        anArray[2] = "visitResultType";

        break;
      case 25:
        anArray[2] = "visitSequenceableClassDeclaration";

        break;
      case 26:
        anArray[2] = "visitSequenceableClassName";

        break;
      case 27:
        anArray[2] = "visitSequenceableType";

        break;
      case 28:
        anArray[2] = "visitType";

        break;
      case 29:
        anArray[2] = "visitTypeDeclarations";

        break;
      case 30:
        anArray[2] = "visitPsiElement";

        break;

      // Handles 0 and any value outside 1 to 30.
      default:
        anArray[2] = "visitStatements";

        break;

    }
    // Throws on every call, so the delegation after a failed null check never runs.
    throw new IllegalArgumentException(String.format(message, anArray));
  }
}
