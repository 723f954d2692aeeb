/*
 * Turns an extracted code block into a preprocessor macro. showExtractDialog asks for the name and
 * starts performExtraction. The overridden hooks build the #define directive (generateDefinition),
 * the macro use (generateCall) and the form a renamed parameter takes inside the body
 * (createRenamedId).
 */
package com.huawei.ideacpp.refactoring.extract;

import com.huawei.ideacpp.psi.CPPAmbiguousBlockItem;
import com.huawei.ideacpp.psi.CPPBooleanLiteral;
import com.huawei.ideacpp.psi.CPPBracketedExpression;
import com.huawei.ideacpp.psi.CPPCallExpression;
import com.huawei.ideacpp.psi.CPPCharConstant;
import com.huawei.ideacpp.psi.CPPElementFactory;
import com.huawei.ideacpp.psi.CPPExpressionStatement;
import com.huawei.ideacpp.psi.CPPFloatConstant;
import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.CPPIntegerConstant;
import com.huawei.ideacpp.psi.CPPPointerLiteral;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPSimpleDeclaration;
import com.huawei.ideacpp.psi.CPPStringLiteral;
import com.huawei.ideacpp.psi.CPPThisExpression;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.psi.PsiElement;

import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class CPPExtractDefineHandler extends CPPIntroduceCodeBlockHandler {
    @Override
    protected final void showExtractDialog(CPPCodeBlock codeBlock) {
        // The dialog and the extraction run inside one transaction submitted through
        // TransactionGuard, and this call waits until that runnable finishes.
        TransactionGuard.getInstance().submitTransactionAndWait(() -> {
            new CPPExtractDefineDialog(codeBlock.project, codeBlock) {
                // The same object as codeBlock, so the name typed in the dialog is read back
                // below.
                private CPPCodeBlock resultBlock = codeBlock;

                @Override
                protected void doAction() {
                    resultBlock.name = getName();
                    closeOKAction();
                }

                @Override
                public void doCancelAction() {
                    close(CANCEL_EXIT_CODE);
                }
            }.show();

            // Only doAction sets the name; a cancelled dialog leaves it as it was, so a block
            // without a name is not extracted.
            if (codeBlock.name != null) {
                performExtraction(codeBlock);
            }
        });
    }

    @Override
    protected final PsiElement generateDefinition(CPPCodeBlock codeBlock) {
        // Parameters a and b give (a, b); no parameters give an empty string, so the macro takes
        // no argument list.
        String paramString = codeBlock.parameters.size() == 0 ?
                "" :
                "(" +
                codeBlock.parameters.stream().map(p -> p.name).collect(Collectors.joining(", ")) +
                ")";

        String body;
        if (codeBlock.expression != null) {
            CPPPsiElement expression = codeBlock.expression;
            // Literals, this, a plain identifier or an already bracketed expression go in as
            // written. Anything else is wrapped, so a + b becomes (a + b) and keeps its grouping
            // where the macro expands.
            boolean hasBraces = (
                    expression instanceof CPPIntegerConstant ||
                    expression instanceof CPPFloatConstant ||
                    expression instanceof CPPCharConstant ||
                    expression instanceof CPPStringLiteral ||
                    expression instanceof CPPBooleanLiteral ||
                    expression instanceof CPPPointerLiteral ||
                    expression instanceof CPPBracketedExpression ||
                    expression instanceof CPPThisExpression ||
                    expression instanceof CPPIdExpression);
            body = hasBraces ?
                    codeBlock.expression.getText() :
                    "(" + codeBlock.expression.getText() + ")";
        } else {
            // The do { } while (0) wrapper makes the statements one statement. Each newline
            // becomes backslash-newline to continue the directive, and the texts are joined with
            // no separator, so a = 1; and b = 2; become do { a = 1;b = 2; } while (0).
            final String template = "do { %s } while (0)";
            String code = codeBlock.statements.stream()
                    .map(PsiElement::getText)
                    .map(t -> t.replace("\n", "\\\n"))
                    .collect(Collectors.joining());
            body = String.format(template, code);
        }

        // The do { } while (0) body of statements parses only as a statement.
        PsiElement expr = codeBlock.expression != null ? CPPElementFactory.createExpression(
                codeBlock.function,
                body,
                CPPPsiElement.class
        ) : CPPElementFactory.createStatement(codeBlock.function, body, CPPPsiElement.class);

        // The leading newline starts the directive on its own line.
        String text = String.format(
                "\n#define %s%s %s",
                codeBlock.name,
                paramString,
                renameParameters(codeBlock, expr).getText()
        );

        return CPPElementFactory.createPpDirective(codeBlock.function, text);
    }

    @Override
    protected final PsiElement createRenamedId(CPPIdExpression id, String newName) {
        // Renamed parameters appear in parentheses, e.g. (count), which keeps an argument
        // expression grouped inside the expanded body.
        return CPPElementFactory.createExpression(
                id,
                "(" + newName + ")",
                CPPBracketedExpression.class
        );
    }

    @NotNull
    @Override
    protected final PsiElement generateCall(CPPCodeBlock codeBlock) {
        if (codeBlock.parameters.size() == 0 && codeBlock.expression != null) {
            CPPIdExpression expression = CPPElementFactory.createIdExpression(
                    codeBlock.function,
                    codeBlock.name);
            return expression;
        }

        // Arguments use originalName, so the macro receives the caller's own variables, e.g.
        // MAX(x, y);
        String args = codeBlock.parameters.stream()
                .map(p -> p.originalName)
                .collect(Collectors.joining(", "));
        String pattern = "%s(%s);";
        String text = codeBlock.parameters.size() == 0
                ? codeBlock.name + ";"
                : String.format(pattern, codeBlock.name, args);
        // Inside an expression the call goes in without the semicolon; statements keep it.
        PsiElement element = codeBlock.expression != null
                ? CPPElementFactory.createExpression(codeBlock.function, text.substring(0, text.length() - 1), CPPCallExpression.class)
                : CPPElementFactory.createStatement(codeBlock.function, text, CPPExpressionStatement.class);
        // When the text does not parse as a call expression, it is parsed again as an ambiguous
        // block item.
        if (element == null) {
            element = CPPElementFactory.createStatement(
                    codeBlock.function,
                    text,
                    CPPAmbiguousBlockItem.class
            );
        }
        // A bare macro name with its semicolon parses as a declaration.
        if (element == null) {
            element = CPPElementFactory.createStatement(codeBlock.function, text, CPPSimpleDeclaration.class);
        }

        return element;
    }
}
