/*
 * Defines the shared set of syntax-node kinds and token kinds for the C++ language support, and
 * maps each node kind to the PSI class that wraps it. Every constant is an interface field, so it
 * is implicitly public, static and final and is created once when the interface is first
 * initialized. Factory.createElement reads a node's element type and compares it by object
 * identity against the node-kind constants, then builds the matching Impl class around that node.
 * No branch of the factory tests a token constant, so a node typed with a token kind, or with any
 * untested kind, ends in the AssertionError.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.impl.CPPAbstractDeclaratorImpl;
import com.huawei.ideacpp.psi.impl.CPPAccessSpecifierImpl;
import com.huawei.ideacpp.psi.impl.CPPAddAssignExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPAddExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPAddressOfExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPAliasDeclarationImpl;
import com.huawei.ideacpp.psi.impl.CPPAlignOfExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPAlignmentSpecifierImpl;
import com.huawei.ideacpp.psi.impl.CPPAmbiguousBlockItemImpl;
import com.huawei.ideacpp.psi.impl.CPPAmbiguousCastExpressionCallCaseImpl;
import com.huawei.ideacpp.psi.impl.CPPAmbiguousCastExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPAmbiguousCastExpressionPrefixOrInfixCaseImpl;
import com.huawei.ideacpp.psi.impl.CPPAmbiguousDeclOrFunctionImpl;
import com.huawei.ideacpp.psi.impl.CPPAmbiguousDeclOrMultiplyImpl;
import com.huawei.ideacpp.psi.impl.CPPAmbiguousDirectDeclImpl;
import com.huawei.ideacpp.psi.impl.CPPAmbiguousIdentifierImpl;
import com.huawei.ideacpp.psi.impl.CPPArgumentListImpl;
import com.huawei.ideacpp.psi.impl.CPPArrayIndexExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPArrowExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPAsmDefinitionImpl;
import com.huawei.ideacpp.psi.impl.CPPAssignExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPAttributeArgumentClauseImpl;
import com.huawei.ideacpp.psi.impl.CPPAttributeArgumentTextImpl;
import com.huawei.ideacpp.psi.impl.CPPAttributeDeclarationImpl;
import com.huawei.ideacpp.psi.impl.CPPAttributeImpl;
import com.huawei.ideacpp.psi.impl.CPPAttributeScopedTokenImpl;
import com.huawei.ideacpp.psi.impl.CPPAttributeSpecifierImpl;
import com.huawei.ideacpp.psi.impl.CPPAttributeSpecifierSeqImpl;
import com.huawei.ideacpp.psi.impl.CPPAttributeTokenImpl;
import com.huawei.ideacpp.psi.impl.CPPBaseClauseImpl;
import com.huawei.ideacpp.psi.impl.CPPBaseSpecifierImpl;
import com.huawei.ideacpp.psi.impl.CPPBitAndAssignExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPBitAndExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPBitOrAssignExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPBitOrExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPBitXorAssignExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPBitXorExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPBogusBlockItemImpl;
import com.huawei.ideacpp.psi.impl.CPPBogusDeclarationImpl;
import com.huawei.ideacpp.psi.impl.CPPBooleanLiteralImpl;
import com.huawei.ideacpp.psi.impl.CPPBraceInitedObjectExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPBraceInitedObjectImpl;
import com.huawei.ideacpp.psi.impl.CPPBracedInitListImpl;
import com.huawei.ideacpp.psi.impl.CPPBracketedExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPBreakStatementImpl;
import com.huawei.ideacpp.psi.impl.CPPBuiltinTypeImpl;
import com.huawei.ideacpp.psi.impl.CPPCallExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPCaptureImpl;
import com.huawei.ideacpp.psi.impl.CPPCaseStatementImpl;
import com.huawei.ideacpp.psi.impl.CPPCastExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPCatchHandlerImpl;
import com.huawei.ideacpp.psi.impl.CPPCharConstantImpl;
import com.huawei.ideacpp.psi.impl.CPPClassOrDecltypeImpl;
import com.huawei.ideacpp.psi.impl.CPPCommaExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPComplementExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPCompoundLiteralExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPCompoundStatementImpl;
import com.huawei.ideacpp.psi.impl.CPPConditionalExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPConstCastExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPContinueStatementImpl;
import com.huawei.ideacpp.psi.impl.CPPConversionFunctionIdImpl;
import com.huawei.ideacpp.psi.impl.CPPDeclarationListImpl;
import com.huawei.ideacpp.psi.impl.CPPDeclarationPrefixImpl;
import com.huawei.ideacpp.psi.impl.CPPDeclarationSpecifiersImpl;
import com.huawei.ideacpp.psi.impl.CPPDecltypeSpecifierImpl;
import com.huawei.ideacpp.psi.impl.CPPDefaultStatementImpl;
import com.huawei.ideacpp.psi.impl.CPPDeleteExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPDereferenceExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPDesignationImpl;
import com.huawei.ideacpp.psi.impl.CPPDesignatorImpl;
import com.huawei.ideacpp.psi.impl.CPPDestructorIdImpl;
import com.huawei.ideacpp.psi.impl.CPPDirectAbstractDeclaratorArrayImpl;
import com.huawei.ideacpp.psi.impl.CPPDirectAbstractDeclaratorImpl;
import com.huawei.ideacpp.psi.impl.CPPDirectDeclaratorArrayImpl;
import com.huawei.ideacpp.psi.impl.CPPDirectDeclaratorImpl;
import com.huawei.ideacpp.psi.impl.CPPDirectFunctionDeclaratorImpl;
import com.huawei.ideacpp.psi.impl.CPPDivideAssignExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPDivideExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPDoWhileStatementImpl;
import com.huawei.ideacpp.psi.impl.CPPDynamicCastExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPDynamicExceptionSpecificationImpl;
import com.huawei.ideacpp.psi.impl.CPPElaboratedTypeSpecifierImpl;
import com.huawei.ideacpp.psi.impl.CPPEmptyDeclarationImpl;
import com.huawei.ideacpp.psi.impl.CPPEnumBaseImpl;
import com.huawei.ideacpp.psi.impl.CPPEnumSpecifierImpl;
import com.huawei.ideacpp.psi.impl.CPPEnumeratorImpl;
import com.huawei.ideacpp.psi.impl.CPPEqualExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPExceptionDeclarationImpl;
import com.huawei.ideacpp.psi.impl.CPPExplicitInstantiationImpl;
import com.huawei.ideacpp.psi.impl.CPPExplicitSpecializationImpl;
import com.huawei.ideacpp.psi.impl.CPPExpressionStatementImpl;
import com.huawei.ideacpp.psi.impl.CPPExpressionUnitImpl;
import com.huawei.ideacpp.psi.impl.CPPExtLocationDirectiveImpl;
import com.huawei.ideacpp.psi.impl.CPPFloatConstantImpl;
import com.huawei.ideacpp.psi.impl.CPPForRangeDeclarationImpl;
import com.huawei.ideacpp.psi.impl.CPPForRangeInitialierImpl;
import com.huawei.ideacpp.psi.impl.CPPForRangeStatementImpl;
import com.huawei.ideacpp.psi.impl.CPPForStatementImpl;
import com.huawei.ideacpp.psi.impl.CPPFunctionDeclaratorImpl;
import com.huawei.ideacpp.psi.impl.CPPFunctionDefinitionImpl;
import com.huawei.ideacpp.psi.impl.CPPFunctionSpecifierImpl;
import com.huawei.ideacpp.psi.impl.CPPFunctionalConversionExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPGotoStatementImpl;
import com.huawei.ideacpp.psi.impl.CPPGreaterThanExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPGreaterThanOrEqualExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPIdExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPIdentifierImpl;
import com.huawei.ideacpp.psi.impl.CPPIdentifierListImpl;
import com.huawei.ideacpp.psi.impl.CPPIfStatementImpl;
import com.huawei.ideacpp.psi.impl.CPPIndexerImpl;
import com.huawei.ideacpp.psi.impl.CPPInitDeclaratorImpl;
import com.huawei.ideacpp.psi.impl.CPPInitDeclaratorListImpl;
import com.huawei.ideacpp.psi.impl.CPPInitializerListImpl;
import com.huawei.ideacpp.psi.impl.CPPIntegerConstantImpl;
import com.huawei.ideacpp.psi.impl.CPPLabeledStatementImpl;
import com.huawei.ideacpp.psi.impl.CPPLambdaCaptureDefaultImpl;
import com.huawei.ideacpp.psi.impl.CPPLambdaCaptureImpl;
import com.huawei.ideacpp.psi.impl.CPPLambdaDeclaratorImpl;
import com.huawei.ideacpp.psi.impl.CPPLambdaExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPLeftShiftAssignExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPLeftShiftExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPLegacyAttributeSpecifierImpl;
import com.huawei.ideacpp.psi.impl.CPPLessThanExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPLessThanOrEqualExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPLinkageSpecificationImpl;
import com.huawei.ideacpp.psi.impl.CPPLinkageStringImpl;
import com.huawei.ideacpp.psi.impl.CPPLiteralOperatorIdImpl;
import com.huawei.ideacpp.psi.impl.CPPLogicalAndExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPLogicalOrExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPMacroArgumentImpl;
import com.huawei.ideacpp.psi.impl.CPPMacroishDeclarationImpl;
import com.huawei.ideacpp.psi.impl.CPPMemInitializerImpl;
import com.huawei.ideacpp.psi.impl.CPPMemberExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPMemberIdImpl;
import com.huawei.ideacpp.psi.impl.CPPMemorySpaceQualifierImpl;
import com.huawei.ideacpp.psi.impl.CPPMinusAssignExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPMinusExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPModuloAssignExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPModuloExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPMultiplyAssignExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPMultiplyExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPNamedTypeImpl;
import com.huawei.ideacpp.psi.impl.CPPNamespaceAliasDefinitionImpl;
import com.huawei.ideacpp.psi.impl.CPPNamespaceDefinitionImpl;
import com.huawei.ideacpp.psi.impl.CPPNegateExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPNewClauseAllImpl;
import com.huawei.ideacpp.psi.impl.CPPNewClauseImpl;
import com.huawei.ideacpp.psi.impl.CPPNewClauseTypeInitImpl;
import com.huawei.ideacpp.psi.impl.CPPNewDeclaratorImpl;
import com.huawei.ideacpp.psi.impl.CPPNewExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPNewInitializerImpl;
import com.huawei.ideacpp.psi.impl.CPPNewTypeIdImpl;
import com.huawei.ideacpp.psi.impl.CPPNoexceptExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPNoexceptSpecificationImpl;
import com.huawei.ideacpp.psi.impl.CPPNonPointerAbstractPackDeclaratorImpl;
import com.huawei.ideacpp.psi.impl.CPPNotEqualExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPNotExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPNumifyExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPOpaqueEnumDeclarationImpl;
import com.huawei.ideacpp.psi.impl.CPPOperatorFunctionIdImpl;
import com.huawei.ideacpp.psi.impl.CPPParameterDeclarationImpl;
import com.huawei.ideacpp.psi.impl.CPPParameterListImpl;
import com.huawei.ideacpp.psi.impl.CPPParameterTypeListImpl;
import com.huawei.ideacpp.psi.impl.CPPParametersAndQualifiersImpl;
import com.huawei.ideacpp.psi.impl.CPPParseTemplateConstantImpl;
import com.huawei.ideacpp.psi.impl.CPPPmArrowExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPPmDotExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPPointerAbstractDeclaratorImpl;
import com.huawei.ideacpp.psi.impl.CPPPointerAbstractPackDeclaratorImpl;
import com.huawei.ideacpp.psi.impl.CPPPointerDeclaratorImpl;
import com.huawei.ideacpp.psi.impl.CPPPointerFunctionDeclaratorImpl;
import com.huawei.ideacpp.psi.impl.CPPPointerLiteralImpl;
import com.huawei.ideacpp.psi.impl.CPPPointerOperatorImpl;
import com.huawei.ideacpp.psi.impl.CPPPostDecrementExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPPostIncrementExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPPpDirectiveImpl;
import com.huawei.ideacpp.psi.impl.CPPPreDecrementExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPPreIncrementExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPPseudoDestructorNameImpl;
import com.huawei.ideacpp.psi.impl.CPPQualifiedIdImpl;
import com.huawei.ideacpp.psi.impl.CPPQualifiedNamespaceSpecifierImpl;
import com.huawei.ideacpp.psi.impl.CPPRefQualifierImpl;
import com.huawei.ideacpp.psi.impl.CPPReinterpretCastExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPReturnStatementImpl;
import com.huawei.ideacpp.psi.impl.CPPRightShiftAssignExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPRightShiftExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPSimpleDeclarationImpl;
import com.huawei.ideacpp.psi.impl.CPPSimpleTemplateIdImpl;
import com.huawei.ideacpp.psi.impl.CPPSizeOfExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPSizeOfPackExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPSizeOfTypeExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPStaticAssertDeclarationImpl;
import com.huawei.ideacpp.psi.impl.CPPStaticCastExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPStorageClassSpecifierImpl;
import com.huawei.ideacpp.psi.impl.CPPStringLiteralImpl;
import com.huawei.ideacpp.psi.impl.CPPStructAccessSpecifierImpl;
import com.huawei.ideacpp.psi.impl.CPPStructBodyImpl;
import com.huawei.ideacpp.psi.impl.CPPStructDeclarationImpl;
import com.huawei.ideacpp.psi.impl.CPPStructDeclaratorImpl;
import com.huawei.ideacpp.psi.impl.CPPStructSpecifierImpl;
import com.huawei.ideacpp.psi.impl.CPPSwitchStatementImpl;
import com.huawei.ideacpp.psi.impl.CPPTargetSpecifierImpl;
import com.huawei.ideacpp.psi.impl.CPPTemplateArgumentImpl;
import com.huawei.ideacpp.psi.impl.CPPTemplateArgumentListImpl;
import com.huawei.ideacpp.psi.impl.CPPTemplateDeclarationImpl;
import com.huawei.ideacpp.psi.impl.CPPTemplateIdImpl;
import com.huawei.ideacpp.psi.impl.CPPTemplateNameImpl;
import com.huawei.ideacpp.psi.impl.CPPTemplateParameterImpl;
import com.huawei.ideacpp.psi.impl.CPPTemplateParameterListImpl;
import com.huawei.ideacpp.psi.impl.CPPThisExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPThrowExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPTrailingReturnTypeImpl;
import com.huawei.ideacpp.psi.impl.CPPTrailingTypeSpecifierSeqImpl;
import com.huawei.ideacpp.psi.impl.CPPTryStatementImpl;
import com.huawei.ideacpp.psi.impl.CPPTypeIdExpressionImpl;
import com.huawei.ideacpp.psi.impl.CPPTypeIdImpl;
import com.huawei.ideacpp.psi.impl.CPPTypeIdListImpl;
import com.huawei.ideacpp.psi.impl.CPPTypeNameImpl;
import com.huawei.ideacpp.psi.impl.CPPTypeParameterImpl;
import com.huawei.ideacpp.psi.impl.CPPTypeQualifierImpl;
import com.huawei.ideacpp.psi.impl.CPPTypenameSpecifierImpl;
import com.huawei.ideacpp.psi.impl.CPPUsingDeclarationImpl;
import com.huawei.ideacpp.psi.impl.CPPUsingDeclarationSpecifierImpl;
import com.huawei.ideacpp.psi.impl.CPPUsingDirectiveImpl;
import com.huawei.ideacpp.psi.impl.CPPWhileStatementImpl;
import com.huawei.ideacpp.psi.stub.CPPEnumSpecifierElementType;
import com.huawei.ideacpp.psi.stub.CPPEnumeratorElementType;
import com.huawei.ideacpp.psi.stub.CPPFunctionDefinitionElementType;
import com.huawei.ideacpp.psi.stub.CPPInitDeclaratorElementType;
import com.huawei.ideacpp.psi.stub.CPPPPDirectiveElementType;
import com.huawei.ideacpp.psi.stub.CPPStructDeclaratorElementType;
import com.huawei.ideacpp.psi.stub.CPPStructSpecifierElementType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

/**
 * CPP element types
 */
public interface CPPElementTypes {

    /**
     * Node kinds begin here, listed roughly in alphabetical order of their names. Each one built
     * with new is a separate CPPElementType object, so no two of these constants are equal under
     * ==, even where their names look alike. The string passed to the constructor is the type's
     * name. The factory's AssertionError message reaches this name only through the type's
     * toString, which is called when the message is built by string concatenation.
     */
    IElementType abstractDeclaratorType = new CPPElementType("ABSTRACT_DECLARATOR");
    IElementType accessSpecifierType = new CPPElementType("ACCESS_SPECIFIER");
    IElementType addressOfExpressionType = new CPPElementType("ADDRESS_OF_EXPRESSION");
    IElementType addAssignExpressionType = new CPPElementType("ADD_ASSIGN_EXPRESSION");
    IElementType addExpressionType = new CPPElementType("ADD_EXPRESSION");
    IElementType aliasDeclarationType = new CPPElementType("ALIAS_DECLARATION");
    IElementType alignmentSpecifierType = new CPPElementType("ALIGNMENT_SPECIFIER");
    IElementType alignOfExpressionType = new CPPElementType("ALIGN_OF_EXPRESSION");
    /**
     * ambiguousBlockItemType and the AMBIGUOUS_ kinds after it each have their own branch and Impl
     * class in the factory. A node of any of these kinds therefore becomes an ordinary PSI
     * element, just as the unambiguous kinds do.
     */
    IElementType ambiguousBlockItemType = new CPPElementType("AMBIGUOUS_BLOCK_ITEM");
    /**
     * These three cast-related kinds have similar names but are three distinct objects, each
     * mapped to its own Impl class. The factory tells them apart only by identity, so a node built
     * with one of them can never pick up another one's Impl.
     */
    IElementType ambiguousCastExpressionType = new CPPElementType("AMBIGUOUS_CAST_EXPRESSION");
    IElementType ambiguousCastExpressionCallCaseType = new CPPElementType("AMBIGUOUS_CAST_EXPRESSION_CALL_CASE");
    IElementType ambiguousCastExpressionPrefixOrInfixCaseType = new CPPElementType("AMBIGUOUS_CAST_EXPRESSION_PREFIX_OR_INFIX_CASE");
    IElementType ambiguousDeclOrFunctionType = new CPPElementType("AMBIGUOUS_DECL_OR_FUNCTION");
    IElementType ambiguousDeclOrMultiplyType = new CPPElementType("AMBIGUOUS_DECL_OR_MULTIPLY");
    IElementType ambiguousDirectDeclType = new CPPElementType("AMBIGUOUS_DIRECT_DECL");
    IElementType ambiguousIdentifierType = new CPPElementType("AMBIGUOUS_IDENTIFIER");
    IElementType argumentListType = new CPPElementType("ARGUMENT_LIST");
    IElementType arrayIndexExpressionType = new CPPElementType("ARRAY_INDEX_EXPRESSION");
    IElementType arrowExpressionType = new CPPElementType("ARROW_EXPRESSION");
    IElementType asmDefinitionType = new CPPElementType("ASM_DEFINITION");
    /**
     * Distinct from assignExpressionType on the next line. The two differ in name and in identity,
     * and only assignExpressionType is tested in Factory.createElement, which builds
     * CPPAssignExpressionImpl for it. A node tagged with this constant finds no branch in the
     * factory.
     */
    IElementType assignmentExpressionType = new CPPElementType("ASSIGNMENT_EXPRESSION");
    IElementType assignExpressionType = new CPPElementType("ASSIGN_EXPRESSION");
    IElementType attributeType = new CPPElementType("ATTRIBUTE");
    IElementType attributeArgumentClauseType = new CPPElementType("ATTRIBUTE_ARGUMENT_CLAUSE");
    IElementType attributeArgumentTextType = new CPPElementType("ATTRIBUTE_ARGUMENT_TEXT");
    IElementType attributeDeclarationType = new CPPElementType("ATTRIBUTE_DECLARATION");
    IElementType attributeScopedTokenType = new CPPElementType("ATTRIBUTE_SCOPED_TOKEN");
    IElementType attributeSpecifierType = new CPPElementType("ATTRIBUTE_SPECIFIER");
    IElementType attributeSpecifierSeqType = new CPPElementType("ATTRIBUTE_SPECIFIER_SEQ");
    IElementType attributeTokenType = new CPPElementType("ATTRIBUTE_TOKEN");
    IElementType baseClauseType = new CPPElementType("BASE_CLAUSE");
    IElementType baseSpecifierType = new CPPElementType("BASE_SPECIFIER");
    IElementType bitAndAssignExpressionType = new CPPElementType("BIT_AND_ASSIGN_EXPRESSION");
    IElementType bitAndExpressionType = new CPPElementType("BIT_AND_EXPRESSION");
    IElementType bitOrAssignExpressionType = new CPPElementType("BIT_OR_ASSIGN_EXPRESSION");
    IElementType bitOrExpressionType = new CPPElementType("BIT_OR_EXPRESSION");
    IElementType bitXorAssignExpressionType = new CPPElementType("BIT_XOR_ASSIGN_EXPRESSION");
    IElementType bitXorExpressionType = new CPPElementType("BIT_XOR_EXPRESSION");
    /**
     * Both bogus kinds, the block item and the declaration, map to their own Impl classes in the
     * factory. They are built and compared exactly like every other node kind, with no special
     * handling in createElement.
     */
    IElementType bogusBlockItemType = new CPPElementType("BOGUS_BLOCK_ITEM");
    IElementType bogusDeclarationType = new CPPElementType("BOGUS_DECLARATION");
    IElementType booleanLiteralType = new CPPElementType("BOOLEAN_LITERAL");
    /**
     * bracedInitListType, braceInitedObjectType and braceInitedObjectExpressionType are three
     * separate objects with three separate Impl classes. When changing one of them, make sure the
     * factory branch and the constant you edit refer to the same field, because nothing else links
     * them.
     */
    IElementType bracedInitListType = new CPPElementType("BRACED_INIT_LIST");
    IElementType braceInitedObjectType = new CPPElementType("BRACE_INITED_OBJECT");
    IElementType braceInitedObjectExpressionType = new CPPElementType("BRACE_INITED_OBJECT_EXPRESSION");
    IElementType bracketedExpressionType = new CPPElementType("BRACKETED_EXPRESSION");
    IElementType breakStatementType = new CPPElementType("BREAK_STATEMENT");
    IElementType builtinTypeType = new CPPElementType("BUILTIN_TYPE");
    IElementType callExpressionType = new CPPElementType("CALL_EXPRESSION");
    IElementType captureType = new CPPElementType("CAPTURE");
    IElementType caseStatementType = new CPPElementType("CASE_STATEMENT");
    IElementType castExpressionType = new CPPElementType("CAST_EXPRESSION");
    /**
     * createElement has no branch for this kind. Passing a node that carries it to the factory
     * reaches the final AssertionError rather than producing a PSI element.
     */
    IElementType castLevelExpressionType = new CPPElementType("CAST_LEVEL_EXPRESSION");
    IElementType catchHandlerType = new CPPElementType("CATCH_HANDLER");
    IElementType charConstantType = new CPPElementType("CHAR_CONSTANT");
    IElementType classOrDecltypeType = new CPPElementType("CLASS_OR_DECLTYPE");
    IElementType commaExpressionType = new CPPElementType("COMMA_EXPRESSION");
    IElementType complementExpressionType = new CPPElementType("COMPLEMENT_EXPRESSION");
    IElementType compoundLiteralExpressionType = new CPPElementType("COMPOUND_LITERAL_EXPRESSION");
    IElementType compoundStatementType = new CPPElementType("COMPOUND_STATEMENT");
    IElementType conditionalExpressionType = new CPPElementType("CONDITIONAL_EXPRESSION");
    /**
     * Like castLevelExpressionType, this kind has no branch in Factory.createElement. A node
     * tagged with it cannot be turned into a PSI element by the factory.
     */
    IElementType constantExpressionType = new CPPElementType("CONSTANT_EXPRESSION");
    IElementType constCastExpressionType = new CPPElementType("CONST_CAST_EXPRESSION");
    IElementType continueStatementType = new CPPElementType("CONTINUE_STATEMENT");
    IElementType conversionFunctionIdType = new CPPElementType("CONVERSION_FUNCTION_ID");
    IElementType declarationListType = new CPPElementType("DECLARATION_LIST");
    IElementType declarationPrefixType = new CPPElementType("DECLARATION_PREFIX");
    IElementType declarationSpecifiersType = new CPPElementType("DECLARATION_SPECIFIERS");
    IElementType decltypeSpecifierType = new CPPElementType("DECLTYPE_SPECIFIER");
    IElementType defaultStatementType = new CPPElementType("DEFAULT_STATEMENT");
    IElementType deleteExpressionType = new CPPElementType("DELETE_EXPRESSION");
    IElementType dereferenceExpressionType = new CPPElementType("DEREFERENCE_EXPRESSION");
    IElementType designationType = new CPPElementType("DESIGNATION");
    IElementType designatorType = new CPPElementType("DESIGNATOR");
    IElementType destructorIdType = new CPPElementType("DESTRUCTOR_ID");
    /**
     * The direct-declarator family from here to directFunctionDeclaratorType splits into abstract
     * and named forms and into array and function forms. Each form is a separate kind with its own
     * Impl class, so code that must handle every array form has to check both
     * directAbstractDeclaratorArrayType and directDeclaratorArrayType.
     */
    IElementType directAbstractDeclaratorType = new CPPElementType("DIRECT_ABSTRACT_DECLARATOR");
    IElementType directAbstractDeclaratorArrayType = new CPPElementType("DIRECT_ABSTRACT_DECLARATOR_ARRAY");
    IElementType directDeclaratorType = new CPPElementType("DIRECT_DECLARATOR");
    IElementType directDeclaratorArrayType = new CPPElementType("DIRECT_DECLARATOR_ARRAY");
    IElementType directFunctionDeclaratorType = new CPPElementType("DIRECT_FUNCTION_DECLARATOR");
    IElementType divideAssignExpressionType = new CPPElementType("DIVIDE_ASSIGN_EXPRESSION");
    IElementType divideExpressionType = new CPPElementType("DIVIDE_EXPRESSION");
    IElementType doWhileStatementType = new CPPElementType("DO_WHILE_STATEMENT");
    IElementType dynamicCastExpressionType = new CPPElementType("DYNAMIC_CAST_EXPRESSION");
    IElementType dynamicExceptionSpecificationType = new CPPElementType("DYNAMIC_EXCEPTION_SPECIFICATION");
    IElementType elaboratedTypeSpecifierType = new CPPElementType("ELABORATED_TYPE_SPECIFIER");
    IElementType emptyDeclarationType = new CPPElementType("EMPTY_DECLARATION");
    /**
     * Built by CPPEnumeratorElementType.create from the stub package rather than by the
     * CPPElementType constructor. The factory still matches it with ==, so CPPEnumeratorImpl is
     * chosen only for nodes that carry the exact instance stored in this field.
     */
    IElementType enumeratorType = CPPEnumeratorElementType.create("ENUMERATOR");
    IElementType enumBaseType = new CPPElementType("ENUM_BASE");
    /**
     * Built by CPPEnumSpecifierElementType.create, like enumeratorType two lines above. The
     * factory's identity test against this field is the only thing that leads to
     * CPPEnumSpecifierImpl.
     */
    IElementType enumSpecifierType = CPPEnumSpecifierElementType.create("ENUM_SPECIFIER");
    IElementType equalExpressionType = new CPPElementType("EQUAL_EXPRESSION");
    IElementType exceptionDeclarationType = new CPPElementType("EXCEPTION_DECLARATION");
    IElementType explicitInstantiationType = new CPPElementType("EXPLICIT_INSTANTIATION");
    IElementType explicitSpecializationType = new CPPElementType("EXPLICIT_SPECIALIZATION");
    /**
     * Unlike expressionStatementType and expressionUnitType just below, this kind is not tested in
     * Factory.createElement. A node tagged with it therefore reaches the AssertionError when the
     * factory is asked for a PSI element.
     */
    IElementType expressionType = new CPPElementType("EXPRESSION");
    IElementType expressionStatementType = new CPPElementType("EXPRESSION_STATEMENT");
    IElementType expressionUnitType = new CPPElementType("EXPRESSION_UNIT");
    IElementType extLocationDirectiveType = new CPPElementType("EXT_LOCATION_DIRECTIVE");
    IElementType floatConstantType = new CPPElementType("FLOAT_CONSTANT");
    IElementType forRangeDeclarationType = new CPPElementType("FOR_RANGE_DECLARATION");
    IElementType forRangeInitialierType = new CPPElementType("FOR_RANGE_INITIALIER");
    IElementType forRangeStatementType = new CPPElementType("FOR_RANGE_STATEMENT");
    IElementType forStatementType = new CPPElementType("FOR_STATEMENT");
    IElementType functionalConversionExpressionType = new CPPElementType("FUNCTIONAL_CONVERSION_EXPRESSION");
    IElementType functionDeclaratorType = new CPPElementType("FUNCTION_DECLARATOR");
    /**
     * Created through CPPFunctionDefinitionElementType.create. Its factory branch builds
     * CPPFunctionDefinitionImpl, and it matches only when a node carries this very instance.
     */
    IElementType functionDefinitionType = CPPFunctionDefinitionElementType.create("FUNCTION_DEFINITION");
    IElementType functionSpecifierType = new CPPElementType("FUNCTION_SPECIFIER");
    IElementType gotoStatementType = new CPPElementType("GOTO_STATEMENT");
    IElementType greaterThanExpressionType = new CPPElementType("GREATER_THAN_EXPRESSION");
    IElementType greaterThanOrEqualExpressionType = new CPPElementType("GREATER_THAN_OR_EQUAL_EXPRESSION");
    /**
     * This is the node kind for an identifier. It is a separate object from identToken in the
     * token section, and only this node kind is tested in the factory, where it yields
     * CPPIdentifierImpl.
     */
    IElementType identifierType = new CPPElementType("IDENTIFIER");
    IElementType identifierListType = new CPPElementType("IDENTIFIER_LIST");
    IElementType idExpressionType = new CPPElementType("ID_EXPRESSION");
    IElementType ifStatementType = new CPPElementType("IF_STATEMENT");
    IElementType indexerType = new CPPElementType("INDEXER");
    IElementType initializerListType = new CPPElementType("INITIALIZER_LIST");
    /**
     * Created through CPPInitDeclaratorElementType.create, while the list kind on the next line
     * uses the plain constructor. Both are matched by identity in the factory.
     */
    IElementType initDeclaratorType = CPPInitDeclaratorElementType.create("INIT_DECLARATOR");
    IElementType initDeclaratorListType = new CPPElementType("INIT_DECLARATOR_LIST");
    IElementType integerConstantType = new CPPElementType("INTEGER_CONSTANT");
    IElementType labeledStatementType = new CPPElementType("LABELED_STATEMENT");
    IElementType lambdaCaptureType = new CPPElementType("LAMBDA_CAPTURE");
    IElementType lambdaCaptureDefaultType = new CPPElementType("LAMBDA_CAPTURE_DEFAULT");
    IElementType lambdaDeclaratorType = new CPPElementType("LAMBDA_DECLARATOR");
    IElementType lambdaExpressionType = new CPPElementType("LAMBDA_EXPRESSION");
    IElementType leftShiftAssignExpressionType = new CPPElementType("LEFT_SHIFT_ASSIGN_EXPRESSION");
    IElementType leftShiftExpressionType = new CPPElementType("LEFT_SHIFT_EXPRESSION");
    IElementType legacyAttributeSpecifierType = new CPPElementType("LEGACY_ATTRIBUTE_SPECIFIER");
    IElementType lessThanExpressionType = new CPPElementType("LESS_THAN_EXPRESSION");
    IElementType lessThanOrEqualExpressionType = new CPPElementType("LESS_THAN_OR_EQUAL_EXPRESSION");
    IElementType linkageSpecificationType = new CPPElementType("LINKAGE_SPECIFICATION");
    IElementType linkageStringType = new CPPElementType("LINKAGE_STRING");
    IElementType literalOperatorIdType = new CPPElementType("LITERAL_OPERATOR_ID");
    IElementType logicalAndExpressionType = new CPPElementType("LOGICAL_AND_EXPRESSION");
    IElementType logicalOrExpressionType = new CPPElementType("LOGICAL_OR_EXPRESSION");
    IElementType macroishDeclarationType = new CPPElementType("MACROISH_DECLARATION");
    IElementType macroArgumentType = new CPPElementType("MACRO_ARGUMENT");
    IElementType memberExpressionType = new CPPElementType("MEMBER_EXPRESSION");
    IElementType memberIdType = new CPPElementType("MEMBER_ID");
    IElementType memorySpaceQualifierType = new CPPElementType("MEMORY_SPACE_QUALIFIER");
    IElementType memInitializerType = new CPPElementType("MEM_INITIALIZER");
    IElementType minusAssignExpressionType = new CPPElementType("MINUS_ASSIGN_EXPRESSION");
    IElementType minusExpressionType = new CPPElementType("MINUS_EXPRESSION");
    IElementType moduloAssignExpressionType = new CPPElementType("MODULO_ASSIGN_EXPRESSION");
    IElementType moduloExpressionType = new CPPElementType("MODULO_EXPRESSION");
    IElementType multiplyAssignExpressionType = new CPPElementType("MULTIPLY_ASSIGN_EXPRESSION");
    IElementType multiplyExpressionType = new CPPElementType("MULTIPLY_EXPRESSION");
    IElementType namedTypeType = new CPPElementType("NAMED_TYPE");
    IElementType namespaceAliasDefinitionType = new CPPElementType("NAMESPACE_ALIAS_DEFINITION");
    IElementType namespaceDefinitionType = new CPPElementType("NAMESPACE_DEFINITION");
    IElementType negateExpressionType = new CPPElementType("NEGATE_EXPRESSION");
    /**
     * The three new-clause kinds, NEW_CLAUSE, NEW_CLAUSE_ALL and NEW_CLAUSE_TYPE_INIT, are
     * separate objects. Each has its own factory branch, so code that wants to cover every form of
     * new-clause must test all three.
     */
    IElementType newClauseType = new CPPElementType("NEW_CLAUSE");
    IElementType newClauseAllType = new CPPElementType("NEW_CLAUSE_ALL");
    IElementType newClauseTypeInitType = new CPPElementType("NEW_CLAUSE_TYPE_INIT");
    IElementType newDeclaratorType = new CPPElementType("NEW_DECLARATOR");
    IElementType newExpressionType = new CPPElementType("NEW_EXPRESSION");
    IElementType newInitializerType = new CPPElementType("NEW_INITIALIZER");
    IElementType newTypeIdType = new CPPElementType("NEW_TYPE_ID");
    IElementType noexceptExpressionType = new CPPElementType("NOEXCEPT_EXPRESSION");
    IElementType noexceptSpecificationType = new CPPElementType("NOEXCEPT_SPECIFICATION");
    IElementType nonPointerAbstractPackDeclaratorType = new CPPElementType("NON_POINTER_ABSTRACT_PACK_DECLARATOR");
    IElementType notEqualExpressionType = new CPPElementType("NOT_EQUAL_EXPRESSION");
    IElementType notExpressionType = new CPPElementType("NOT_EXPRESSION");
    IElementType numifyExpressionType = new CPPElementType("NUMIFY_EXPRESSION");
    IElementType opaqueEnumDeclarationType = new CPPElementType("OPAQUE_ENUM_DECLARATION");
    IElementType operatorFunctionIdType = new CPPElementType("OPERATOR_FUNCTION_ID");
    IElementType parametersAndQualifiersType = new CPPElementType("PARAMETERS_AND_QUALIFIERS");
    IElementType parameterDeclarationType = new CPPElementType("PARAMETER_DECLARATION");
    IElementType parameterListType = new CPPElementType("PARAMETER_LIST");
    IElementType parameterTypeListType = new CPPElementType("PARAMETER_TYPE_LIST");
    IElementType parseTemplateConstantType = new CPPElementType("PARSE_TEMPLATE_CONSTANT");
    IElementType pmArrowExpressionType = new CPPElementType("PM_ARROW_EXPRESSION");
    IElementType pmDotExpressionType = new CPPElementType("PM_DOT_EXPRESSION");
    IElementType pointerAbstractDeclaratorType = new CPPElementType("POINTER_ABSTRACT_DECLARATOR");
    IElementType pointerAbstractPackDeclaratorType = new CPPElementType("POINTER_ABSTRACT_PACK_DECLARATOR");
    IElementType pointerDeclaratorType = new CPPElementType("POINTER_DECLARATOR");
    IElementType pointerFunctionDeclaratorType = new CPPElementType("POINTER_FUNCTION_DECLARATOR");
    IElementType pointerLiteralType = new CPPElementType("POINTER_LITERAL");
    IElementType pointerOperatorType = new CPPElementType("POINTER_OPERATOR");
    IElementType postDecrementExpressionType = new CPPElementType("POST_DECREMENT_EXPRESSION");
    IElementType postIncrementExpressionType = new CPPElementType("POST_INCREMENT_EXPRESSION");
    /**
     * Created through CPPPPDirectiveElementType.create. Its factory branch builds
     * CPPPpDirectiveImpl, and the check there depends only on the identity of this field.
     */
    IElementType ppDirectiveType = CPPPPDirectiveElementType.create("PP_DIRECTIVE");
    IElementType preDecrementExpressionType = new CPPElementType("PRE_DECREMENT_EXPRESSION");
    IElementType preIncrementExpressionType = new CPPElementType("PRE_INCREMENT_EXPRESSION");
    IElementType pseudoDestructorNameType = new CPPElementType("PSEUDO_DESTRUCTOR_NAME");
    IElementType qualifiedIdType = new CPPElementType("QUALIFIED_ID");
    IElementType qualifiedNamespaceSpecifierType = new CPPElementType("QUALIFIED_NAMESPACE_SPECIFIER");
    IElementType refQualifierType = new CPPElementType("REF_QUALIFIER");
    IElementType reinterpretCastExpressionType = new CPPElementType("REINTERPRET_CAST_EXPRESSION");
    IElementType returnStatementType = new CPPElementType("RETURN_STATEMENT");
    IElementType rightShiftAssignExpressionType = new CPPElementType("RIGHT_SHIFT_ASSIGN_EXPRESSION");
    IElementType rightShiftExpressionType = new CPPElementType("RIGHT_SHIFT_EXPRESSION");
    IElementType simpleDeclarationType = new CPPElementType("SIMPLE_DECLARATION");
    IElementType simpleTemplateIdType = new CPPElementType("SIMPLE_TEMPLATE_ID");
    /**
     * The three sizeof-related kinds, SIZE_OF_EXPRESSION, SIZE_OF_PACK_EXPRESSION and
     * SIZE_OF_TYPE_EXPRESSION, are distinct. Each has its own branch, so the factory builds a
     * different Impl for each.
     */
    IElementType sizeOfExpressionType = new CPPElementType("SIZE_OF_EXPRESSION");
    IElementType sizeOfPackExpressionType = new CPPElementType("SIZE_OF_PACK_EXPRESSION");
    IElementType sizeOfTypeExpressionType = new CPPElementType("SIZE_OF_TYPE_EXPRESSION");
    IElementType staticAssertDeclarationType = new CPPElementType("STATIC_ASSERT_DECLARATION");
    IElementType staticCastExpressionType = new CPPElementType("STATIC_CAST_EXPRESSION");
    IElementType storageClassSpecifierType = new CPPElementType("STORAGE_CLASS_SPECIFIER");
    IElementType stringLiteralType = new CPPElementType("STRING_LITERAL");
    IElementType structAccessSpecifierType = new CPPElementType("STRUCT_ACCESS_SPECIFIER");
    IElementType structBodyType = new CPPElementType("STRUCT_BODY");
    IElementType structDeclarationType = new CPPElementType("STRUCT_DECLARATION");
    /**
     * Created through CPPStructDeclaratorElementType.create. It is matched in the factory with the
     * same == test as the plain kinds.
     */
    IElementType structDeclaratorType = CPPStructDeclaratorElementType.create("STRUCT_DECLARATOR");
    /**
     * Created through CPPStructSpecifierElementType.create. This is the last of the node kinds
     * that does not use the CPPElementType constructor directly.
     */
    IElementType structSpecifierType = CPPStructSpecifierElementType.create("STRUCT_SPECIFIER");
    IElementType switchStatementType = new CPPElementType("SWITCH_STATEMENT");
    IElementType targetSpecifierType = new CPPElementType("TARGET_SPECIFIER");
    IElementType templateArgumentType = new CPPElementType("TEMPLATE_ARGUMENT");
    IElementType templateArgumentListType = new CPPElementType("TEMPLATE_ARGUMENT_LIST");
    IElementType templateDeclarationType = new CPPElementType("TEMPLATE_DECLARATION");
    IElementType templateIdType = new CPPElementType("TEMPLATE_ID");
    IElementType templateNameType = new CPPElementType("TEMPLATE_NAME");
    IElementType templateParameterType = new CPPElementType("TEMPLATE_PARAMETER");
    IElementType templateParameterListType = new CPPElementType("TEMPLATE_PARAMETER_LIST");
    IElementType thisExpressionType = new CPPElementType("THIS_EXPRESSION");
    IElementType throwExpressionType = new CPPElementType("THROW_EXPRESSION");
    IElementType trailingReturnTypeType = new CPPElementType("TRAILING_RETURN_TYPE");
    IElementType trailingTypeSpecifierSeqType = new CPPElementType("TRAILING_TYPE_SPECIFIER_SEQ");
    IElementType tryStatementType = new CPPElementType("TRY_STATEMENT");
    IElementType typenameSpecifierType = new CPPElementType("TYPENAME_SPECIFIER");
    IElementType typeIdType = new CPPElementType("TYPE_ID");
    IElementType typeIdExpressionType = new CPPElementType("TYPE_ID_EXPRESSION");
    IElementType typeIdListType = new CPPElementType("TYPE_ID_LIST");
    IElementType typeNameType = new CPPElementType("TYPE_NAME");
    IElementType typeParameterType = new CPPElementType("TYPE_PARAMETER");
    IElementType typeQualifierType = new CPPElementType("TYPE_QUALIFIER");
    IElementType usingDeclarationType = new CPPElementType("USING_DECLARATION");
    IElementType usingDeclarationSpecifierType = new CPPElementType("USING_DECLARATION_SPECIFIER");
    IElementType usingDirectiveType = new CPPElementType("USING_DIRECTIVE");
    IElementType whileStatementType = new CPPElementType("WHILE_STATEMENT");

    /**
     * Token kinds begin here. They are CPPTokenType objects, a class separate from CPPElementType,
     * and Factory.createElement tests none of them. Most names are the literal source spelling,
     * such as "alignas" or "&". Upper-case names such as "BLOCK_COMMENT" or "IDENT" instead label
     * a category of lexemes whose text varies.
     */
    IElementType alignasKeywordToken = new CPPTokenType("alignas");
    IElementType alignofKeywordToken = new CPPTokenType("alignof");
    /**
     * ampersandToken "&", ampersandAssignToken "&=" and logicalAndToken "&&" are three separate
     * objects. A check for one of these spellings does not match the others.
     */
    IElementType ampersandToken = new CPPTokenType("&");
    IElementType ampersandAssignToken = new CPPTokenType("&=");
    IElementType arrowToken = new CPPTokenType("->");
    IElementType asmKeywordToken = new CPPTokenType("asm");
    IElementType assignToken = new CPPTokenType("=");
    IElementType autoKeywordToken = new CPPTokenType("auto");
    IElementType emptyToken = new CPPTokenType("");
    /**
     * The name here is a category label, not source text. The same holds for charTextToken,
     * decimalConstantToken and the other upper-case names in this list.
     */
    IElementType blockCommentToken = new CPPTokenType("BLOCK_COMMENT");
    IElementType boolKeywordToken = new CPPTokenType("bool");
    IElementType breakKeywordToken = new CPPTokenType("break");
    IElementType caseKeywordToken = new CPPTokenType("case");
    IElementType catchKeywordToken = new CPPTokenType("catch");
    /**
     * halfKeywordToken and the fixed-width integer spellings that follow each have their own token
     * kind. Each one is a different object from intKeywordToken and charKeywordToken, so a test
     * for intKeywordToken alone does not match "int32_t".
     */
    IElementType halfKeywordToken = new CPPTokenType("half");
    IElementType int16Token = new CPPTokenType("int16_t");
    IElementType int32Token = new CPPTokenType("int32_t");
    IElementType int64Token = new CPPTokenType("int64_t");
    IElementType int8Token = new CPPTokenType("int8_t");
    IElementType uint16Token = new CPPTokenType("uint16_t");
    IElementType uint32Token = new CPPTokenType("uint32_t");
    IElementType uint64Token = new CPPTokenType("uint64_t");
    IElementType uint8Token = new CPPTokenType("uint8_t");
    IElementType charKeywordToken = new CPPTokenType("char");
    IElementType char16KeywordToken = new CPPTokenType("char16_t");
    IElementType char32KeywordToken = new CPPTokenType("char32_t");
    IElementType charTextToken = new CPPTokenType("CHAR_TEXT");
    IElementType classKeywordToken = new CPPTokenType("class");
    IElementType colonToken = new CPPTokenType(":");
    IElementType commaToken = new CPPTokenType(",");
    IElementType tildeToken = new CPPTokenType("~");
    IElementType complexKeywordToken = new CPPTokenType("_Complex");
    IElementType questionToken = new CPPTokenType("?");
    IElementType constKeywordToken = new CPPTokenType("const");
    IElementType constexprKeywordToken = new CPPTokenType("constexpr");
    IElementType constCastKeywordToken = new CPPTokenType("const_cast");
    IElementType continueKeywordToken = new CPPTokenType("continue");
    IElementType decimalConstantToken = new CPPTokenType("DECIMAL_CONSTANT");
    IElementType decltypeKeywordToken = new CPPTokenType("decltype");
    /**
     * decrementToken "--" is separate from minusToken "-" and minusAssignToken "-=".
     * incrementToken "++" relates to plusToken and plusAssignToken in the same way.
     */
    IElementType decrementToken = new CPPTokenType("--");
    IElementType defaultKeywordToken = new CPPTokenType("default");
    IElementType deleteKeywordToken = new CPPTokenType("delete");
    IElementType divideToken = new CPPTokenType("/");
    IElementType divideAssignToken = new CPPTokenType("/=");
    IElementType doKeywordToken = new CPPTokenType("do");
    IElementType dotToken = new CPPTokenType(".");
    IElementType doubleKeywordToken = new CPPTokenType("double");
    IElementType quoteToken = new CPPTokenType("\"");
    IElementType dynamicCastKeywordToken = new CPPTokenType("dynamic_cast");
    IElementType upperElseToken = new CPPTokenType("ELSE");
    IElementType enumKeywordToken = new CPPTokenType("enum");
    IElementType equalToken = new CPPTokenType("==");
    IElementType escapeSequenceToken = new CPPTokenType("ESCAPE_SEQUENCE");
    IElementType explicitKeywordToken = new CPPTokenType("explicit");
    IElementType externKeywordToken = new CPPTokenType("extern");
    IElementType extLocationDigitToken = new CPPTokenType("EXT_LOCATION_DIGIT");
    /**
     * The Java literal "\\n" is two characters, a backslash followed by n, not a line-feed
     * character. This kind's name is therefore those two characters.
     */
    IElementType newlineEscapeToken = new CPPTokenType("\\n");
    IElementType hashToken = new CPPTokenType("#");
    IElementType extLocationStrToken = new CPPTokenType("EXT_LOCATION_STR");
    IElementType spaceToken = new CPPTokenType(" ");
    IElementType falseKeywordToken = new CPPTokenType("false");
    IElementType finalKeywordToken = new CPPTokenType("final");
    IElementType floatKeywordToken = new CPPTokenType("float");
    IElementType floatingConstantToken = new CPPTokenType("FLOATING_CONSTANT");
    IElementType floatingExpConstantToken = new CPPTokenType("FLOATING_EXP_CONSTANT");
    IElementType floatingHexConstantToken = new CPPTokenType("FLOATING_HEX_CONSTANT");
    IElementType forKeywordToken = new CPPTokenType("for");
    IElementType friendKeywordToken = new CPPTokenType("friend");
    IElementType greaterOrEqualToken = new CPPTokenType(">=");
    IElementType gotoKeywordToken = new CPPTokenType("goto");
    IElementType greaterThanToken = new CPPTokenType(">");
    IElementType hexConstantToken = new CPPTokenType("HEX_CONSTANT");
    /**
     * identToken is the token kind for identifier text. It is distinct from the node kind
     * identifierType, and it is never passed through the factory's branches.
     */
    IElementType identToken = new CPPTokenType("IDENT");
    IElementType upperIfToken = new CPPTokenType("IF");
    IElementType incrementToken = new CPPTokenType("++");
    IElementType inlineKeywordToken = new CPPTokenType("inline");
    IElementType intKeywordToken = new CPPTokenType("int");
    IElementType invalidEscapeSequenceToken = new CPPTokenType("INVALID_ESCAPE_SEQUENCE");
    IElementType leftBraceToken = new CPPTokenType("{");
    IElementType leftBracketToken = new CPPTokenType("[");
    IElementType lessOrEqualToken = new CPPTokenType("<=");
    IElementType leftShiftToken = new CPPTokenType("<<");
    IElementType leftShiftAssignToken = new CPPTokenType("<<=");
    /**
     * The name of this kind is the double-underscore spelling shown, not "attribute". It is a
     * separate object from attributeType and the other attribute node kinds, which are node kinds
     * rather than tokens.
     */
    IElementType attributeKeywordToken = new CPPTokenType("__attribute__");
    IElementType lineCommentToken = new CPPTokenType("LINE_COMMENT");
    /**
     * Like lineCommentToken just above, the name is a category label rather than fixed source
     * text.
     */
    IElementType lineContinuationToken = new CPPTokenType("LINE_CONTINUATION");
    IElementType logicalAndToken = new CPPTokenType("&&");
    IElementType logicalOrToken = new CPPTokenType("||");
    IElementType longKeywordToken = new CPPTokenType("long");
    IElementType leftParenToken = new CPPTokenType("(");
    IElementType lessThanToken = new CPPTokenType("<");
    IElementType minusToken = new CPPTokenType("-");
    IElementType minusAssignToken = new CPPTokenType("-=");
    IElementType moduloToken = new CPPTokenType("%");
    IElementType moduloAssignToken = new CPPTokenType("%=");
    /**
     * Seven double-underscore marker spellings follow, from ccMarkerToken to ubufMarkerToken. Each
     * is a separate kind, so a check that should accept all of them has to list every one.
     */
    IElementType ccMarkerToken = new CPPTokenType("__cc__");
    IElementType cbufMarkerToken = new CPPTokenType("__cbuf__");
    IElementType caMarkerToken = new CPPTokenType("__ca__");
    IElementType cbMarkerToken = new CPPTokenType("__cb__");
    IElementType gmMarkerToken = new CPPTokenType("__gm__");
    IElementType smMarkerToken = new CPPTokenType("__sm__");
    IElementType ubufMarkerToken = new CPPTokenType("__ubuf__");
    /**
     * starToken "*" and starAssignToken "*=" are separate kinds. "*=" is not represented as
     * starToken followed by assignToken.
     */
    IElementType starToken = new CPPTokenType("*");
    IElementType starAssignToken = new CPPTokenType("*=");
    IElementType mutableKeywordToken = new CPPTokenType("mutable");
    IElementType namespaceKeywordToken = new CPPTokenType("namespace");
    IElementType newKeywordToken = new CPPTokenType("new");
    IElementType noexceptKeywordToken = new CPPTokenType("noexcept");
    IElementType notToken = new CPPTokenType("!");
    IElementType notEqualToken = new CPPTokenType("!=");
    IElementType scopeToken = new CPPTokenType("::");
    IElementType nullptrKeywordToken = new CPPTokenType("nullptr");
    IElementType octalConstantToken = new CPPTokenType("OCTAL_CONSTANT");
    IElementType operatorKeywordToken = new CPPTokenType("operator");
    /**
     * bitOrToken "|", bitOrAssignToken "|=" and logicalOrToken "||" are three distinct objects.
     */
    IElementType bitOrToken = new CPPTokenType("|");
    IElementType bitOrAssignToken = new CPPTokenType("|=");
    IElementType overrideKeywordToken = new CPPTokenType("override");
    IElementType plusToken = new CPPTokenType("+");
    IElementType plusAssignToken = new CPPTokenType("+=");
    /**
     * pmArrowToken and pmDotToken are named by category labels, not by spellings. They are
     * separate objects from arrowToken "->" and dotToken ".".
     */
    IElementType pmArrowToken = new CPPTokenType("PM_ARROW");
    IElementType pmDotToken = new CPPTokenType("PM_DOT");
    /**
     * Directive words from here to undefDirectiveToken are stored without a leading '#'. The hash
     * character has its own kinds, hashToken and ppPoundToken.
     */
    IElementType defineDirectiveToken = new CPPTokenType("define");
    IElementType elifDirectiveToken = new CPPTokenType("elif");
    IElementType elseKeywordToken = new CPPTokenType("else");
    IElementType endifDirectiveToken = new CPPTokenType("endif");
    IElementType ppEolToken = new CPPTokenType("PP_EOL");
    IElementType errorDirectiveToken = new CPPTokenType("error");
    IElementType ppHwsToken = new CPPTokenType("PP_HWS");
    IElementType ifKeywordToken = new CPPTokenType("if");
    IElementType ifdefDirectiveToken = new CPPTokenType("ifdef");
    IElementType ifndefDirectiveToken = new CPPTokenType("ifndef");
    IElementType includeDirectiveToken = new CPPTokenType("include");
    IElementType lineDirectiveToken = new CPPTokenType("line");
    IElementType ppPoundToken = new CPPTokenType("PP_POUND");
    IElementType pragmaDirectiveToken = new CPPTokenType("pragma");
    IElementType ppTextToken = new CPPTokenType("PP_TEXT");
    IElementType undefDirectiveToken = new CPPTokenType("undef");
    IElementType privateKeywordToken = new CPPTokenType("private");
    IElementType protectedKeywordToken = new CPPTokenType("protected");
    IElementType publicKeywordToken = new CPPTokenType("public");
    IElementType rightBraceToken = new CPPTokenType("}");
    IElementType rightBracketToken = new CPPTokenType("]");
    IElementType registerKeywordToken = new CPPTokenType("register");
    IElementType reinterpretCastKeywordToken = new CPPTokenType("reinterpret_cast");
    IElementType restrictKeywordToken = new CPPTokenType("restrict");
    IElementType returnKeywordToken = new CPPTokenType("return");
    IElementType rightShiftToken = new CPPTokenType(">>");
    IElementType rightShiftAssignToken = new CPPTokenType(">>=");
    IElementType rightParenToken = new CPPTokenType(")");
    IElementType openQuoteParenToken = new CPPTokenType("\"(");
    IElementType semicolonToken = new CPPTokenType(";");
    IElementType shortKeywordToken = new CPPTokenType("short");
    IElementType signedKeywordToken = new CPPTokenType("signed");
    /**
     * The name is a single apostrophe character. It is separate from quoteToken, which holds a
     * double quote.
     */
    IElementType apostropheToken = new CPPTokenType("'");
    IElementType sizeofKeywordToken = new CPPTokenType("sizeof");
    IElementType staticKeywordToken = new CPPTokenType("static");
    IElementType staticAssertKeywordToken = new CPPTokenType("static_assert");
    IElementType staticCastKeywordToken = new CPPTokenType("static_cast");
    IElementType stringTextToken = new CPPTokenType("STRING_TEXT");
    IElementType structKeywordToken = new CPPTokenType("struct");
    IElementType switchKeywordToken = new CPPTokenType("switch");
    IElementType templateKeywordToken = new CPPTokenType("template");
    IElementType thisKeywordToken = new CPPTokenType("this");
    IElementType threadLocalKeywordToken = new CPPTokenType("thread_local");
    IElementType throwKeywordToken = new CPPTokenType("throw");
    IElementType trueKeywordToken = new CPPTokenType("true");
    IElementType tryKeywordToken = new CPPTokenType("try");
    /**
     * aicoreKeywordToken, aicpuKeywordToken, globalKeywordToken and hostKeywordToken are four
     * separate kinds, each named by the spelling shown.
     */
    IElementType aicoreKeywordToken = new CPPTokenType("aicore");
    IElementType aicpuKeywordToken = new CPPTokenType("aicpu");
    IElementType globalKeywordToken = new CPPTokenType("__global__");
    IElementType hostKeywordToken = new CPPTokenType("host");
    IElementType typedefKeywordToken = new CPPTokenType("typedef");
    IElementType typeidKeywordToken = new CPPTokenType("typeid");
    IElementType typenameKeywordToken = new CPPTokenType("typename");
    IElementType unionKeywordToken = new CPPTokenType("union");
    IElementType unsignedKeywordToken = new CPPTokenType("unsigned");
    IElementType usingKeywordToken = new CPPTokenType("using");
    /**
     * The name is three dots. It is a different object from dotToken, which is a single dot.
     */
    IElementType ellipsisToken = new CPPTokenType("...");
    IElementType virtualKeywordToken = new CPPTokenType("virtual");
    IElementType voidKeywordToken = new CPPTokenType("void");
    IElementType volatileKeywordToken = new CPPTokenType("volatile");
    IElementType wcharKeywordToken = new CPPTokenType("wchar_t");
    IElementType whileKeywordToken = new CPPTokenType("while");
    /**
     * caretToken "^" and caretAssignToken "^=" are the last token kinds. They are separate from
     * each other, like the other operator and compound-assignment pairs above.
     */
    IElementType caretToken = new CPPTokenType("^");
    IElementType caretAssignToken = new CPPTokenType("^=");
    /**
     * A class nested in an interface is implicitly public and static, so callers reach
     * createElement through CPPElementTypes.Factory without creating an instance. The class has no
     * fields, and each call builds a new Impl object around the node it is given, so two calls for
     * the same node return two different PSI objects.
     */
    class Factory {
        /**
         * Reads the node's element type once, then walks a chain of if tests that follows the
         * order of the node-kind fields, returning at the first identity match. A node late in the
         * chain, such as a while statement, is compared with every earlier constant before it
         * matches. The constants built with new are all distinct, so the order of those branches
         * does not change which Impl is chosen.
         */
        public static PsiElement createElement(ASTNode node) {
            // node is dereferenced here without a check, so a null node throws
            // NullPointerException before any branch runs.
            IElementType type = node.getElementType();
            // Matching uses ==, so a type matches only when the node carries this exact field
            // instance. A CPPElementType created elsewhere with the same name would fail every
            // test and end in the AssertionError.
            if (type == abstractDeclaratorType) {
                return new CPPAbstractDeclaratorImpl(node);
            }

            if (type == accessSpecifierType) {
                return new CPPAccessSpecifierImpl(node);
            }

            if (type == addressOfExpressionType) {
                return new CPPAddressOfExpressionImpl(node);
            }

            if (type == addAssignExpressionType) {
                return new CPPAddAssignExpressionImpl(node);
            }

            if (type == addExpressionType) {
                return new CPPAddExpressionImpl(node);
            }

            if (type == aliasDeclarationType) {
                return new CPPAliasDeclarationImpl(node);
            }

            if (type == alignmentSpecifierType) {
                return new CPPAlignmentSpecifierImpl(node);
            }

            if (type == alignOfExpressionType) {
                return new CPPAlignOfExpressionImpl(node);
            }

            if (type == ambiguousBlockItemType) {
                return new CPPAmbiguousBlockItemImpl(node);
            }

            if (type == ambiguousCastExpressionType) {
                return new CPPAmbiguousCastExpressionImpl(node);
            }

            if (type == ambiguousCastExpressionCallCaseType) {
                return new CPPAmbiguousCastExpressionCallCaseImpl(node);
            }

            if (type == ambiguousCastExpressionPrefixOrInfixCaseType) {
                return new CPPAmbiguousCastExpressionPrefixOrInfixCaseImpl(node);
            }

            if (type == ambiguousDeclOrFunctionType) {
                return new CPPAmbiguousDeclOrFunctionImpl(node);
            }

            if (type == ambiguousDeclOrMultiplyType) {
                return new CPPAmbiguousDeclOrMultiplyImpl(node);
            }

            if (type == ambiguousDirectDeclType) {
                return new CPPAmbiguousDirectDeclImpl(node);
            }

            if (type == ambiguousIdentifierType) {
                return new CPPAmbiguousIdentifierImpl(node);
            }

            if (type == argumentListType) {
                return new CPPArgumentListImpl(node);
            }

            if (type == arrayIndexExpressionType) {
                return new CPPArrayIndexExpressionImpl(node);
            }

            if (type == arrowExpressionType) {
                return new CPPArrowExpressionImpl(node);
            }

            if (type == asmDefinitionType) {
                return new CPPAsmDefinitionImpl(node);
            }

            // Only ASSIGN_EXPRESSION is tested here. assignmentExpressionType has no branch
            // anywhere in this chain.
            if (type == assignExpressionType) {
                return new CPPAssignExpressionImpl(node);
            }

            if (type == attributeType) {
                return new CPPAttributeImpl(node);
            }

            if (type == attributeArgumentClauseType) {
                return new CPPAttributeArgumentClauseImpl(node);
            }

            if (type == attributeArgumentTextType) {
                return new CPPAttributeArgumentTextImpl(node);
            }

            if (type == attributeDeclarationType) {
                return new CPPAttributeDeclarationImpl(node);
            }

            if (type == attributeScopedTokenType) {
                return new CPPAttributeScopedTokenImpl(node);
            }

            if (type == attributeSpecifierType) {
                return new CPPAttributeSpecifierImpl(node);
            }

            if (type == attributeSpecifierSeqType) {
                return new CPPAttributeSpecifierSeqImpl(node);
            }

            if (type == attributeTokenType) {
                return new CPPAttributeTokenImpl(node);
            }

            if (type == baseClauseType) {
                return new CPPBaseClauseImpl(node);
            }

            if (type == baseSpecifierType) {
                return new CPPBaseSpecifierImpl(node);
            }

            if (type == bitAndAssignExpressionType) {
                return new CPPBitAndAssignExpressionImpl(node);
            }

            if (type == bitAndExpressionType) {
                return new CPPBitAndExpressionImpl(node);
            }

            if (type == bitOrAssignExpressionType) {
                return new CPPBitOrAssignExpressionImpl(node);
            }

            if (type == bitOrExpressionType) {
                return new CPPBitOrExpressionImpl(node);
            }

            if (type == bitXorAssignExpressionType) {
                return new CPPBitXorAssignExpressionImpl(node);
            }

            if (type == bitXorExpressionType) {
                return new CPPBitXorExpressionImpl(node);
            }

            if (type == bogusBlockItemType) {
                return new CPPBogusBlockItemImpl(node);
            }

            if (type == bogusDeclarationType) {
                return new CPPBogusDeclarationImpl(node);
            }

            if (type == booleanLiteralType) {
                return new CPPBooleanLiteralImpl(node);
            }

            if (type == bracedInitListType) {
                return new CPPBracedInitListImpl(node);
            }

            if (type == braceInitedObjectType) {
                return new CPPBraceInitedObjectImpl(node);
            }

            if (type == braceInitedObjectExpressionType) {
                return new CPPBraceInitedObjectExpressionImpl(node);
            }

            if (type == bracketedExpressionType) {
                return new CPPBracketedExpressionImpl(node);
            }

            if (type == breakStatementType) {
                return new CPPBreakStatementImpl(node);
            }

            if (type == builtinTypeType) {
                return new CPPBuiltinTypeImpl(node);
            }

            if (type == callExpressionType) {
                return new CPPCallExpressionImpl(node);
            }

            if (type == captureType) {
                return new CPPCaptureImpl(node);
            }

            if (type == caseStatementType) {
                return new CPPCaseStatementImpl(node);
            }

            if (type == castExpressionType) {
                return new CPPCastExpressionImpl(node);
            }

            if (type == catchHandlerType) {
                return new CPPCatchHandlerImpl(node);
            }

            if (type == charConstantType) {
                return new CPPCharConstantImpl(node);
            }

            if (type == classOrDecltypeType) {
                return new CPPClassOrDecltypeImpl(node);
            }

            if (type == commaExpressionType) {
                return new CPPCommaExpressionImpl(node);
            }

            if (type == complementExpressionType) {
                return new CPPComplementExpressionImpl(node);
            }

            if (type == compoundLiteralExpressionType) {
                return new CPPCompoundLiteralExpressionImpl(node);
            }

            if (type == compoundStatementType) {
                return new CPPCompoundStatementImpl(node);
            }

            if (type == conditionalExpressionType) {
                return new CPPConditionalExpressionImpl(node);
            }

            if (type == constCastExpressionType) {
                return new CPPConstCastExpressionImpl(node);
            }

            if (type == continueStatementType) {
                return new CPPContinueStatementImpl(node);
            }

            if (type == conversionFunctionIdType) {
                return new CPPConversionFunctionIdImpl(node);
            }

            if (type == declarationListType) {
                return new CPPDeclarationListImpl(node);
            }

            if (type == declarationPrefixType) {
                return new CPPDeclarationPrefixImpl(node);
            }

            if (type == declarationSpecifiersType) {
                return new CPPDeclarationSpecifiersImpl(node);
            }

            if (type == decltypeSpecifierType) {
                return new CPPDecltypeSpecifierImpl(node);
            }

            if (type == defaultStatementType) {
                return new CPPDefaultStatementImpl(node);
            }

            if (type == deleteExpressionType) {
                return new CPPDeleteExpressionImpl(node);
            }

            if (type == dereferenceExpressionType) {
                return new CPPDereferenceExpressionImpl(node);
            }

            if (type == designationType) {
                return new CPPDesignationImpl(node);
            }

            if (type == designatorType) {
                return new CPPDesignatorImpl(node);
            }

            if (type == destructorIdType) {
                return new CPPDestructorIdImpl(node);
            }

            if (type == directAbstractDeclaratorType) {
                return new CPPDirectAbstractDeclaratorImpl(node);
            }

            if (type == directAbstractDeclaratorArrayType) {
                return new CPPDirectAbstractDeclaratorArrayImpl(node);
            }

            if (type == directDeclaratorType) {
                return new CPPDirectDeclaratorImpl(node);
            }

            if (type == directDeclaratorArrayType) {
                return new CPPDirectDeclaratorArrayImpl(node);
            }

            if (type == directFunctionDeclaratorType) {
                return new CPPDirectFunctionDeclaratorImpl(node);
            }

            if (type == divideAssignExpressionType) {
                return new CPPDivideAssignExpressionImpl(node);
            }

            if (type == divideExpressionType) {
                return new CPPDivideExpressionImpl(node);
            }

            if (type == doWhileStatementType) {
                return new CPPDoWhileStatementImpl(node);
            }

            if (type == dynamicCastExpressionType) {
                return new CPPDynamicCastExpressionImpl(node);
            }

            if (type == dynamicExceptionSpecificationType) {
                return new CPPDynamicExceptionSpecificationImpl(node);
            }

            if (type == elaboratedTypeSpecifierType) {
                return new CPPElaboratedTypeSpecifierImpl(node);
            }

            if (type == emptyDeclarationType) {
                return new CPPEmptyDeclarationImpl(node);
            }

            // This branch and those for enumSpecifierType, functionDefinitionType,
            // initDeclaratorType, ppDirectiveType, structDeclaratorType and structSpecifierType
            // compare against instances returned by the stub create factories. The == test is the
            // same as for the others.
            if (type == enumeratorType) {
                return new CPPEnumeratorImpl(node);
            }

            if (type == enumBaseType) {
                return new CPPEnumBaseImpl(node);
            }

            // Matches only the instance that CPPEnumSpecifierElementType.create returned when the
            // field was initialized.
            if (type == enumSpecifierType) {
                return new CPPEnumSpecifierImpl(node);
            }

            if (type == equalExpressionType) {
                return new CPPEqualExpressionImpl(node);
            }

            if (type == exceptionDeclarationType) {
                return new CPPExceptionDeclarationImpl(node);
            }

            if (type == explicitInstantiationType) {
                return new CPPExplicitInstantiationImpl(node);
            }

            if (type == explicitSpecializationType) {
                return new CPPExplicitSpecializationImpl(node);
            }

            if (type == expressionStatementType) {
                return new CPPExpressionStatementImpl(node);
            }

            if (type == expressionUnitType) {
                return new CPPExpressionUnitImpl(node);
            }

            if (type == extLocationDirectiveType) {
                return new CPPExtLocationDirectiveImpl(node);
            }

            if (type == floatConstantType) {
                return new CPPFloatConstantImpl(node);
            }

            if (type == forRangeDeclarationType) {
                return new CPPForRangeDeclarationImpl(node);
            }

            if (type == forRangeInitialierType) {
                return new CPPForRangeInitialierImpl(node);
            }

            if (type == forRangeStatementType) {
                return new CPPForRangeStatementImpl(node);
            }

            if (type == forStatementType) {
                return new CPPForStatementImpl(node);
            }

            if (type == functionalConversionExpressionType) {
                return new CPPFunctionalConversionExpressionImpl(node);
            }

            if (type == functionDeclaratorType) {
                return new CPPFunctionDeclaratorImpl(node);
            }

            // Matches only the instance stored in functionDefinitionType when the interface was
            // initialized.
            if (type == functionDefinitionType) {
                return new CPPFunctionDefinitionImpl(node);
            }

            if (type == functionSpecifierType) {
                return new CPPFunctionSpecifierImpl(node);
            }

            if (type == gotoStatementType) {
                return new CPPGotoStatementImpl(node);
            }

            if (type == greaterThanExpressionType) {
                return new CPPGreaterThanExpressionImpl(node);
            }

            if (type == greaterThanOrEqualExpressionType) {
                return new CPPGreaterThanOrEqualExpressionImpl(node);
            }

            // This is the node kind only. A node typed with identToken does not match this branch.
            if (type == identifierType) {
                return new CPPIdentifierImpl(node);
            }

            if (type == identifierListType) {
                return new CPPIdentifierListImpl(node);
            }

            if (type == idExpressionType) {
                return new CPPIdExpressionImpl(node);
            }

            if (type == ifStatementType) {
                return new CPPIfStatementImpl(node);
            }

            if (type == indexerType) {
                return new CPPIndexerImpl(node);
            }

            if (type == initializerListType) {
                return new CPPInitializerListImpl(node);
            }

            // The init-declarator kind built by a create factory is tested here. Its list kind,
            // tested right after, uses the plain constructor.
            if (type == initDeclaratorType) {
                return new CPPInitDeclaratorImpl(node);
            }

            if (type == initDeclaratorListType) {
                return new CPPInitDeclaratorListImpl(node);
            }

            if (type == integerConstantType) {
                return new CPPIntegerConstantImpl(node);
            }

            if (type == labeledStatementType) {
                return new CPPLabeledStatementImpl(node);
            }

            if (type == lambdaCaptureType) {
                return new CPPLambdaCaptureImpl(node);
            }

            if (type == lambdaCaptureDefaultType) {
                return new CPPLambdaCaptureDefaultImpl(node);
            }

            if (type == lambdaDeclaratorType) {
                return new CPPLambdaDeclaratorImpl(node);
            }

            if (type == lambdaExpressionType) {
                return new CPPLambdaExpressionImpl(node);
            }

            if (type == leftShiftAssignExpressionType) {
                return new CPPLeftShiftAssignExpressionImpl(node);
            }

            if (type == leftShiftExpressionType) {
                return new CPPLeftShiftExpressionImpl(node);
            }

            if (type == legacyAttributeSpecifierType) {
                return new CPPLegacyAttributeSpecifierImpl(node);
            }

            if (type == lessThanExpressionType) {
                return new CPPLessThanExpressionImpl(node);
            }

            if (type == lessThanOrEqualExpressionType) {
                return new CPPLessThanOrEqualExpressionImpl(node);
            }

            if (type == linkageSpecificationType) {
                return new CPPLinkageSpecificationImpl(node);
            }

            if (type == linkageStringType) {
                return new CPPLinkageStringImpl(node);
            }

            if (type == literalOperatorIdType) {
                return new CPPLiteralOperatorIdImpl(node);
            }

            if (type == logicalAndExpressionType) {
                return new CPPLogicalAndExpressionImpl(node);
            }

            if (type == logicalOrExpressionType) {
                return new CPPLogicalOrExpressionImpl(node);
            }

            if (type == macroishDeclarationType) {
                return new CPPMacroishDeclarationImpl(node);
            }

            if (type == macroArgumentType) {
                return new CPPMacroArgumentImpl(node);
            }

            if (type == memberExpressionType) {
                return new CPPMemberExpressionImpl(node);
            }

            if (type == memberIdType) {
                return new CPPMemberIdImpl(node);
            }

            if (type == memorySpaceQualifierType) {
                return new CPPMemorySpaceQualifierImpl(node);
            }

            if (type == memInitializerType) {
                return new CPPMemInitializerImpl(node);
            }

            if (type == minusAssignExpressionType) {
                return new CPPMinusAssignExpressionImpl(node);
            }

            if (type == minusExpressionType) {
                return new CPPMinusExpressionImpl(node);
            }

            if (type == moduloAssignExpressionType) {
                return new CPPModuloAssignExpressionImpl(node);
            }

            if (type == moduloExpressionType) {
                return new CPPModuloExpressionImpl(node);
            }

            if (type == multiplyAssignExpressionType) {
                return new CPPMultiplyAssignExpressionImpl(node);
            }

            if (type == multiplyExpressionType) {
                return new CPPMultiplyExpressionImpl(node);
            }

            if (type == namedTypeType) {
                return new CPPNamedTypeImpl(node);
            }

            if (type == namespaceAliasDefinitionType) {
                return new CPPNamespaceAliasDefinitionImpl(node);
            }

            if (type == namespaceDefinitionType) {
                return new CPPNamespaceDefinitionImpl(node);
            }

            if (type == negateExpressionType) {
                return new CPPNegateExpressionImpl(node);
            }

            if (type == newClauseType) {
                return new CPPNewClauseImpl(node);
            }

            if (type == newClauseAllType) {
                return new CPPNewClauseAllImpl(node);
            }

            if (type == newClauseTypeInitType) {
                return new CPPNewClauseTypeInitImpl(node);
            }

            if (type == newDeclaratorType) {
                return new CPPNewDeclaratorImpl(node);
            }

            if (type == newExpressionType) {
                return new CPPNewExpressionImpl(node);
            }

            if (type == newInitializerType) {
                return new CPPNewInitializerImpl(node);
            }

            if (type == newTypeIdType) {
                return new CPPNewTypeIdImpl(node);
            }

            if (type == noexceptExpressionType) {
                return new CPPNoexceptExpressionImpl(node);
            }

            if (type == noexceptSpecificationType) {
                return new CPPNoexceptSpecificationImpl(node);
            }

            if (type == nonPointerAbstractPackDeclaratorType) {
                return new CPPNonPointerAbstractPackDeclaratorImpl(node);
            }

            if (type == notEqualExpressionType) {
                return new CPPNotEqualExpressionImpl(node);
            }

            if (type == notExpressionType) {
                return new CPPNotExpressionImpl(node);
            }

            if (type == numifyExpressionType) {
                return new CPPNumifyExpressionImpl(node);
            }

            if (type == opaqueEnumDeclarationType) {
                return new CPPOpaqueEnumDeclarationImpl(node);
            }

            if (type == operatorFunctionIdType) {
                return new CPPOperatorFunctionIdImpl(node);
            }

            if (type == parametersAndQualifiersType) {
                return new CPPParametersAndQualifiersImpl(node);
            }

            if (type == parameterDeclarationType) {
                return new CPPParameterDeclarationImpl(node);
            }

            if (type == parameterListType) {
                return new CPPParameterListImpl(node);
            }

            if (type == parameterTypeListType) {
                return new CPPParameterTypeListImpl(node);
            }

            if (type == parseTemplateConstantType) {
                return new CPPParseTemplateConstantImpl(node);
            }

            if (type == pmArrowExpressionType) {
                return new CPPPmArrowExpressionImpl(node);
            }

            if (type == pmDotExpressionType) {
                return new CPPPmDotExpressionImpl(node);
            }

            if (type == pointerAbstractDeclaratorType) {
                return new CPPPointerAbstractDeclaratorImpl(node);
            }

            if (type == pointerAbstractPackDeclaratorType) {
                return new CPPPointerAbstractPackDeclaratorImpl(node);
            }

            if (type == pointerDeclaratorType) {
                return new CPPPointerDeclaratorImpl(node);
            }

            if (type == pointerFunctionDeclaratorType) {
                return new CPPPointerFunctionDeclaratorImpl(node);
            }

            if (type == pointerLiteralType) {
                return new CPPPointerLiteralImpl(node);
            }

            if (type == pointerOperatorType) {
                return new CPPPointerOperatorImpl(node);
            }

            if (type == postDecrementExpressionType) {
                return new CPPPostDecrementExpressionImpl(node);
            }

            if (type == postIncrementExpressionType) {
                return new CPPPostIncrementExpressionImpl(node);
            }

            // The directive node kind from CPPPPDirectiveElementType.create maps to
            // CPPPpDirectiveImpl. The difference in capitalization between the two class names is
            // as written and has no effect on matching.
            if (type == ppDirectiveType) {
                return new CPPPpDirectiveImpl(node);
            }

            if (type == preDecrementExpressionType) {
                return new CPPPreDecrementExpressionImpl(node);
            }

            if (type == preIncrementExpressionType) {
                return new CPPPreIncrementExpressionImpl(node);
            }

            if (type == pseudoDestructorNameType) {
                return new CPPPseudoDestructorNameImpl(node);
            }

            if (type == qualifiedIdType) {
                return new CPPQualifiedIdImpl(node);
            }

            if (type == qualifiedNamespaceSpecifierType) {
                return new CPPQualifiedNamespaceSpecifierImpl(node);
            }

            if (type == refQualifierType) {
                return new CPPRefQualifierImpl(node);
            }

            if (type == reinterpretCastExpressionType) {
                return new CPPReinterpretCastExpressionImpl(node);
            }

            if (type == returnStatementType) {
                return new CPPReturnStatementImpl(node);
            }

            if (type == rightShiftAssignExpressionType) {
                return new CPPRightShiftAssignExpressionImpl(node);
            }

            if (type == rightShiftExpressionType) {
                return new CPPRightShiftExpressionImpl(node);
            }

            if (type == simpleDeclarationType) {
                return new CPPSimpleDeclarationImpl(node);
            }

            if (type == simpleTemplateIdType) {
                return new CPPSimpleTemplateIdImpl(node);
            }

            if (type == sizeOfExpressionType) {
                return new CPPSizeOfExpressionImpl(node);
            }

            if (type == sizeOfPackExpressionType) {
                return new CPPSizeOfPackExpressionImpl(node);
            }

            if (type == sizeOfTypeExpressionType) {
                return new CPPSizeOfTypeExpressionImpl(node);
            }

            if (type == staticAssertDeclarationType) {
                return new CPPStaticAssertDeclarationImpl(node);
            }

            if (type == staticCastExpressionType) {
                return new CPPStaticCastExpressionImpl(node);
            }

            if (type == storageClassSpecifierType) {
                return new CPPStorageClassSpecifierImpl(node);
            }

            if (type == stringLiteralType) {
                return new CPPStringLiteralImpl(node);
            }

            if (type == structAccessSpecifierType) {
                return new CPPStructAccessSpecifierImpl(node);
            }

            // structBodyType, structDeclarationType, structDeclaratorType and structSpecifierType
            // are tested in sequence. Each maps to its own Impl, and only the last two use
            // create-built instances.
            if (type == structBodyType) {
                return new CPPStructBodyImpl(node);
            }

            if (type == structDeclarationType) {
                return new CPPStructDeclarationImpl(node);
            }

            // Matches the instance that CPPStructDeclaratorElementType.create produced for the
            // structDeclaratorType field.
            if (type == structDeclaratorType) {
                return new CPPStructDeclaratorImpl(node);
            }

            // Matches the instance that CPPStructSpecifierElementType.create produced for the
            // structSpecifierType field.
            if (type == structSpecifierType) {
                return new CPPStructSpecifierImpl(node);
            }

            if (type == switchStatementType) {
                return new CPPSwitchStatementImpl(node);
            }

            if (type == targetSpecifierType) {
                return new CPPTargetSpecifierImpl(node);
            }

            if (type == templateArgumentType) {
                return new CPPTemplateArgumentImpl(node);
            }

            if (type == templateArgumentListType) {
                return new CPPTemplateArgumentListImpl(node);
            }

            if (type == templateDeclarationType) {
                return new CPPTemplateDeclarationImpl(node);
            }

            if (type == templateIdType) {
                return new CPPTemplateIdImpl(node);
            }

            if (type == templateNameType) {
                return new CPPTemplateNameImpl(node);
            }

            if (type == templateParameterType) {
                return new CPPTemplateParameterImpl(node);
            }

            if (type == templateParameterListType) {
                return new CPPTemplateParameterListImpl(node);
            }

            if (type == thisExpressionType) {
                return new CPPThisExpressionImpl(node);
            }

            if (type == throwExpressionType) {
                return new CPPThrowExpressionImpl(node);
            }

            if (type == trailingReturnTypeType) {
                return new CPPTrailingReturnTypeImpl(node);
            }

            if (type == trailingTypeSpecifierSeqType) {
                return new CPPTrailingTypeSpecifierSeqImpl(node);
            }

            if (type == tryStatementType) {
                return new CPPTryStatementImpl(node);
            }

            if (type == typenameSpecifierType) {
                return new CPPTypenameSpecifierImpl(node);
            }

            if (type == typeIdType) {
                return new CPPTypeIdImpl(node);
            }

            if (type == typeIdExpressionType) {
                return new CPPTypeIdExpressionImpl(node);
            }

            if (type == typeIdListType) {
                return new CPPTypeIdListImpl(node);
            }

            if (type == typeNameType) {
                return new CPPTypeNameImpl(node);
            }

            if (type == typeParameterType) {
                return new CPPTypeParameterImpl(node);
            }

            if (type == typeQualifierType) {
                return new CPPTypeQualifierImpl(node);
            }

            if (type == usingDeclarationType) {
                return new CPPUsingDeclarationImpl(node);
            }

            if (type == usingDeclarationSpecifierType) {
                return new CPPUsingDeclarationSpecifierImpl(node);
            }

            if (type == usingDirectiveType) {
                return new CPPUsingDirectiveImpl(node);
            }

            // A new node kind needs both a field above and a branch in this chain placed before
            // the throw. Without the branch, every node of that kind fails here instead of
            // becoming a PSI element.
            if (type == whileStatementType) {
                return new CPPWhileStatementImpl(node);
            }

            // This line is reached when no branch matched, including for every token kind and the
            // untested node kinds. The message is built by concatenation, so it uses the type's
            // toString, and a null element type prints as "null". AssertionError is an Error, so a
            // handler that catches only Exception does not intercept it.
            throw new AssertionError("Unknown element type: " + type);
        }
    }
}
