/*
 * Holds every Zidl element type as a shared constant. There are two groups: composite node types,
 * each paired with a tree class in Factory, and token types for symbols, keywords and lexical
 * categories. Each constant is created once with new, so code compares them by identity, as
 * Factory does. Factory.createElement wraps a composite node in its typed tree object by matching
 * the node's element type against the composite constants. Token types have no wrapper and reach
 * the error at the end.
 */
package com.huawei.histudio.zidl.psi;

import com.huawei.histudio.zidl.psi.impl.ZidlCommentImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlFormalParameterAttributeImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlFormalParameterImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlFormalParametersImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlInterfaceAttributeImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlInterfaceAttributesDeclarationImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlInterfaceAttributesImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlInterfaceDeclarationImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlInterfaceDefinitionImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlInterfaceNameImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlInterfaceTypeImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlListTypeImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlMapTypeImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlMethodAttributeImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlMethodAttributesDeclarationImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlMethodAttributesImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlMethodDeclarationImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlMethodDeclarationsImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlMethodDeclaratorImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlMethodNameImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlNamespaceImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlNamespacesImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlPrimitiveTypeImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlResultTypeImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlSequenceableClassDeclarationImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlSequenceableClassNameImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlSequenceableTypeImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlStatementsImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlTypeDeclarationsImpl;
import com.huawei.histudio.zidl.psi.impl.ZidlTypeImpl;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public interface ZidlTypes {

  /**
   * Composite node types. Each debug name equals its constant name. Each has a branch in
   * Factory.createElement, so a type added here without a matching branch makes createElement
   * throw for nodes of that type.
   */
  IElementType COMMENT = new ZidlElementType("COMMENT");
  IElementType FORMAL_PARAMETER = new ZidlElementType("FORMAL_PARAMETER");
  IElementType FORMAL_PARAMETERS = new ZidlElementType("FORMAL_PARAMETERS");
  IElementType FORMAL_PARAMETER_ATTRIBUTE = new ZidlElementType("FORMAL_PARAMETER_ATTRIBUTE");
  IElementType INTERFACE_ATTRIBUTE = new ZidlElementType("INTERFACE_ATTRIBUTE");
  IElementType INTERFACE_ATTRIBUTES = new ZidlElementType("INTERFACE_ATTRIBUTES");
  IElementType INTERFACE_ATTRIBUTES_DECLARATION = new ZidlElementType("INTERFACE_ATTRIBUTES_DECLARATION");
  IElementType INTERFACE_DECLARATION = new ZidlElementType("INTERFACE_DECLARATION");
  IElementType INTERFACE_DEFINITION = new ZidlElementType("INTERFACE_DEFINITION");
  IElementType INTERFACE_NAME = new ZidlElementType("INTERFACE_NAME");
  IElementType INTERFACE_TYPE = new ZidlElementType("INTERFACE_TYPE");
  IElementType LIST_TYPE = new ZidlElementType("LIST_TYPE");
  IElementType MAP_TYPE = new ZidlElementType("MAP_TYPE");
  IElementType METHOD_ATTRIBUTE = new ZidlElementType("METHOD_ATTRIBUTE");
  IElementType METHOD_ATTRIBUTES = new ZidlElementType("METHOD_ATTRIBUTES");
  IElementType METHOD_ATTRIBUTES_DECLARATION = new ZidlElementType("METHOD_ATTRIBUTES_DECLARATION");
  IElementType METHOD_DECLARATION = new ZidlElementType("METHOD_DECLARATION");
  IElementType METHOD_DECLARATIONS = new ZidlElementType("METHOD_DECLARATIONS");
  IElementType METHOD_DECLARATOR = new ZidlElementType("METHOD_DECLARATOR");
  IElementType METHOD_NAME = new ZidlElementType("METHOD_NAME");
  IElementType NAMESPACE = new ZidlElementType("NAMESPACE");
  IElementType NAMESPACES = new ZidlElementType("NAMESPACES");
  IElementType PRIMITIVE_TYPE = new ZidlElementType("PRIMITIVE_TYPE");
  IElementType RESULT_TYPE = new ZidlElementType("RESULT_TYPE");
  IElementType SEQUENCEABLE_CLASS_DECLARATION = new ZidlElementType("SEQUENCEABLE_CLASS_DECLARATION");
  IElementType SEQUENCEABLE_CLASS_NAME = new ZidlElementType("SEQUENCEABLE_CLASS_NAME");
  IElementType SEQUENCEABLE_TYPE = new ZidlElementType("SEQUENCEABLE_TYPE");
  IElementType STATEMENTS = new ZidlElementType("STATEMENTS");
  /**
   * TYPE is a type-reference node. Its ZidlType view offers nullable getters for the interface,
   * list, map, primitive and sequenceable forms, and each form also has its own node type above.
   */
  IElementType TYPE = new ZidlElementType("TYPE");
  IElementType TYPE_DECLARATIONS = new ZidlElementType("TYPE_DECLARATIONS");

  /**
   * Token types. For punctuation and keywords the debug name is the literal text, for example SEMI
   * is ";" and ONEWAY is "oneway". For ident, number, block_comment and linecomment it is a
   * lowercase category name. These strings appear in toString output, for example
   * "IdlTokenType.ident".
   */
  IElementType ADDR = new ZidlTokenType("&");
  IElementType BLOCK_COMMENT = new ZidlTokenType("block_comment");
  IElementType BOOLEAN = new ZidlTokenType("boolean");
  IElementType BYTE = new ZidlTokenType("byte");
  IElementType CLOSEBRACE = new ZidlTokenType("}");
  IElementType CLOSEINDEX = new ZidlTokenType("]");
  IElementType CLOSEPAREN = new ZidlTokenType(")");
  IElementType CLOSETEMPLATE = new ZidlTokenType(">");
  IElementType COLON = new ZidlTokenType(":");
  IElementType COMMA = new ZidlTokenType(",");
  IElementType DIVIDE = new ZidlTokenType("/");
  IElementType DOT = new ZidlTokenType(".");
  IElementType DOUBLE = new ZidlTokenType("double");
  IElementType FLOAT = new ZidlTokenType("float");
  IElementType IDENT = new ZidlTokenType("ident");
  IElementType IN = new ZidlTokenType("in");
  IElementType INOUT = new ZidlTokenType("inout");
  IElementType INT = new ZidlTokenType("int");
  IElementType INTERFACE = new ZidlTokenType("interface");
  IElementType LINECOMMENT = new ZidlTokenType("linecomment");
  /**
   * List, Map and String keep their capitalised spelling as debug names, unlike the lowercase
   * primitive keywords, so toString shows for example "IdlTokenType.List".
   */
  IElementType LIST = new ZidlTokenType("List");
  IElementType LONG = new ZidlTokenType("long");
  IElementType MAP = new ZidlTokenType("Map");
  IElementType NUMBER = new ZidlTokenType("number");
  IElementType ONEWAY = new ZidlTokenType("oneway");
  IElementType OPENBRACE = new ZidlTokenType("{");
  IElementType OPENINDEX = new ZidlTokenType("[");
  IElementType OPENPAREN = new ZidlTokenType("(");
  IElementType OPENTEMPLATE = new ZidlTokenType("<");
  IElementType OUT = new ZidlTokenType("out");
  IElementType SEMI = new ZidlTokenType(";");
  IElementType SEQUENCEABLE = new ZidlTokenType("sequenceable");
  IElementType SHORT = new ZidlTokenType("short");
  IElementType STRING = new ZidlTokenType("String");
  IElementType VOID = new ZidlTokenType("void");

  /**
   * A class nested in an interface is implicitly public and static, so callers reach this as
   * ZidlTypes.Factory.createElement(node) with no instance.
   */
  class Factory {
    /**
     * Builds a new tree wrapper for each call. Types are tested with ==, so only the exact
     * constants above match, never another IElementType that happens to share a debug name.
     */
    public static PsiElement createElement(ASTNode node) {
      IElementType type = node.getElementType();
      // Each constant is a distinct instance, so the order of branches does not change the result,
      // and a new composite type can go anywhere in the chain. For example, a METHOD_NAME node
      // fails the first 19 tests and returns a ZidlMethodNameImpl.
      if (type == COMMENT) {
        return new ZidlCommentImpl(node);
      }
      else if (type == FORMAL_PARAMETER) {
        return new ZidlFormalParameterImpl(node);
      }
      else if (type == FORMAL_PARAMETERS) {
        return new ZidlFormalParametersImpl(node);
      }
      else if (type == FORMAL_PARAMETER_ATTRIBUTE) {
        return new ZidlFormalParameterAttributeImpl(node);
      }
      else if (type == INTERFACE_ATTRIBUTE) {
        return new ZidlInterfaceAttributeImpl(node);
      }
      else if (type == INTERFACE_ATTRIBUTES) {
        return new ZidlInterfaceAttributesImpl(node);
      }
      else if (type == INTERFACE_ATTRIBUTES_DECLARATION) {
        return new ZidlInterfaceAttributesDeclarationImpl(node);
      }
      else if (type == INTERFACE_DECLARATION) {
        return new ZidlInterfaceDeclarationImpl(node);
      }
      else if (type == INTERFACE_DEFINITION) {
        return new ZidlInterfaceDefinitionImpl(node);
      }
      else if (type == INTERFACE_NAME) {
        return new ZidlInterfaceNameImpl(node);
      }
      else if (type == INTERFACE_TYPE) {
        return new ZidlInterfaceTypeImpl(node);
      }
      else if (type == LIST_TYPE) {
        return new ZidlListTypeImpl(node);
      }
      else if (type == MAP_TYPE) {
        return new ZidlMapTypeImpl(node);
      }
      else if (type == METHOD_ATTRIBUTE) {
        return new ZidlMethodAttributeImpl(node);
      }
      else if (type == METHOD_ATTRIBUTES) {
        return new ZidlMethodAttributesImpl(node);
      }
      else if (type == METHOD_ATTRIBUTES_DECLARATION) {
        return new ZidlMethodAttributesDeclarationImpl(node);
      }
      else if (type == METHOD_DECLARATION) {
        return new ZidlMethodDeclarationImpl(node);
      }
      else if (type == METHOD_DECLARATIONS) {
        return new ZidlMethodDeclarationsImpl(node);
      }
      else if (type == METHOD_DECLARATOR) {
        return new ZidlMethodDeclaratorImpl(node);
      }
      else if (type == METHOD_NAME) {
        return new ZidlMethodNameImpl(node);
      }
      else if (type == NAMESPACE) {
        return new ZidlNamespaceImpl(node);
      }
      else if (type == NAMESPACES) {
        return new ZidlNamespacesImpl(node);
      }
      else if (type == PRIMITIVE_TYPE) {
        return new ZidlPrimitiveTypeImpl(node);
      }
      else if (type == RESULT_TYPE) {
        return new ZidlResultTypeImpl(node);
      }
      else if (type == SEQUENCEABLE_CLASS_DECLARATION) {
        return new ZidlSequenceableClassDeclarationImpl(node);
      }
      else if (type == SEQUENCEABLE_CLASS_NAME) {
        return new ZidlSequenceableClassNameImpl(node);
      }
      else if (type == SEQUENCEABLE_TYPE) {
        return new ZidlSequenceableTypeImpl(node);
      }
      else if (type == STATEMENTS) {
        return new ZidlStatementsImpl(node);
      }
      else if (type == TYPE) {
        return new ZidlTypeImpl(node);
      }
      else if (type == TYPE_DECLARATIONS) {
        return new ZidlTypeDeclarationsImpl(node);
      }
      // Reached for any element type without a branch, including every token type. For example, a
      // SEMI node gives "Unknown element type: IdlTokenType.;". AssertionError is an Error, so a
      // catch of Exception does not stop it.
      throw new AssertionError("Unknown element type: " + type);
    }
  }
}
