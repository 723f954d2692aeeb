// Stand-in for the Groovy plug-in's PSI (org.jetbrains.plugins.groovy; not in Debian's 183 jars, no registry serves it): a light, editable tree of a build script.
package org.jetbrains.plugins.groovy.lang.psi.impl;

import com.intellij.openapi.project.Project;
import org.jetbrains.plugins.groovy.lang.psi.GroovyFile;
import org.jetbrains.plugins.groovy.lang.psi.GroovyPsiElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the Groovy of build scripts into a tree that keeps every character: statements that are method calls
 * (with parentheses, as commands "name a, b", with trailing closures), assignments and other expressions;
 * arguments that are literals, names, nested calls, named arguments, lists and maps, closures.
 */
public final class GrTreeParser {
    private final List<GrNode> myTokens;
    private int myPos;

    private GrTreeParser(List<GrNode> tokens) {
        myTokens = tokens;
    }

    /** Parses a script. */
    public static GroovyFile parse(String text, Project project) {
        GrTreeParser parser = new GrTreeParser(tokenize(text));
        GroovyFileImpl file = new GroovyFileImpl(project);
        parser.statements(file, false);
        while (!parser.atEnd()) {
            // text the grammar does not cover (a stray "}") is kept as it is
            file.addChild(parser.next());
        }
        return file;
    }

    /** Takes an element out of its tree. */
    public static GroovyPsiElement detach(GroovyPsiElement element) {
        GrNode node = (GrNode) element;
        if (node.myParent != null) {
            node.myParent.myChildren.remove(node);
            node.myParent = null;
        }
        return node;
    }

    /** A copy of an element, in no tree. */
    static GrNode copy(GrNode node) {
        GrNode root = (GrNode) parse(node.getText(), null);
        GroovyPsiElement[] statements = ((GroovyFile) root).getStatements();
        if (statements.length == 1 && statements[0].getText().equals(node.getText())) {
            return (GrNode) detach(statements[0]);
        }
        GrExpressionImpl wrapper = new GrExpressionImpl();
        for (GrNode child : new ArrayList<>(root.myChildren)) {
            wrapper.addChild(child);
        }
        root.myChildren.clear();
        return wrapper;
    }

    /** The text of a string literal with its quotes removed and escapes resolved. */
    public static String unquote(String literal) {
        String body;
        if (literal.startsWith("'''") || literal.startsWith("\"\"\"")) {
            body = literal.length() >= 6 ? literal.substring(3, literal.length() - 3) : "";
        } else {
            body = literal.length() >= 2 ? literal.substring(1, literal.length() - 1) : "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < body.length(); i++) {
            char c = body.charAt(i);
            if (c != '\\' || i + 1 >= body.length()) {
                sb.append(c);
                continue;
            }
            char e = body.charAt(++i);
            switch (e) {
                case 'n': sb.append('\n'); break;
                case 't': sb.append('\t'); break;
                case 'r': sb.append('\r'); break;
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                default: sb.append(e);
            }
        }
        return sb.toString();
    }

    /** A single-quoted Groovy string of a text. */
    public static String quote(String value) {
        return "'" + value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n") + "'";
    }

    // ---- tokens

    static List<GrNode> tokenize(String text) {
        List<GrNode> tokens = new ArrayList<>();
        int i = 0;
        int n = text.length();
        while (i < n) {
            char c = text.charAt(i);
            int start = i;
            GrNode.Kind kind;
            if (c == '\n' || c == '\r') {
                i++;
                if (c == '\r' && i < n && text.charAt(i) == '\n') {
                    i++;
                }
                kind = GrNode.Kind.NEW_LINE;
            } else if (c == ' ' || c == '\t' || c == '\f') {
                while (i < n && (text.charAt(i) == ' ' || text.charAt(i) == '\t' || text.charAt(i) == '\f')) {
                    i++;
                }
                kind = GrNode.Kind.WHITE_SPACE;
            } else if (c == '\\' && i + 1 < n && (text.charAt(i + 1) == '\n' || text.charAt(i + 1) == '\r')) {
                // a line continuation counts as white space
                i += 2;
                kind = GrNode.Kind.WHITE_SPACE;
            } else if (text.startsWith("//", i)) {
                while (i < n && text.charAt(i) != '\n' && text.charAt(i) != '\r') {
                    i++;
                }
                kind = GrNode.Kind.COMMENT;
            } else if (text.startsWith("/*", i)) {
                int end = text.indexOf("*/", i + 2);
                i = end < 0 ? n : end + 2;
                kind = GrNode.Kind.COMMENT;
            } else if (text.startsWith("'''", i) || text.startsWith("\"\"\"", i)) {
                String quote = text.substring(i, i + 3);
                int end = i + 3;
                while (end < n && !text.startsWith(quote, end)) {
                    end += text.charAt(end) == '\\' ? 2 : 1;
                }
                i = Math.min(n, end + 3);
                kind = GrNode.Kind.STRING;
            } else if (c == '\'' || c == '"') {
                i++;
                while (i < n && text.charAt(i) != c && text.charAt(i) != '\n') {
                    i += text.charAt(i) == '\\' ? 2 : 1;
                }
                i = Math.min(n, i + 1);
                kind = GrNode.Kind.STRING;
            } else if (Character.isDigit(c)) {
                while (i < n && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_'
                        || (text.charAt(i) == '.' && i + 1 < n && Character.isDigit(text.charAt(i + 1))))) {
                    i++;
                }
                kind = GrNode.Kind.NUMBER;
            } else if (Character.isJavaIdentifierStart(c)) {
                while (i < n && Character.isJavaIdentifierPart(text.charAt(i))) {
                    i++;
                }
                kind = GrNode.Kind.IDENTIFIER;
            } else {
                i++;
                kind = GrNode.Kind.SYMBOL;
            }
            tokens.add(new GrNode(kind, text.substring(start, i)));
        }
        return tokens;
    }

    // ---- grammar

    private boolean atEnd() {
        return myPos >= myTokens.size();
    }

    private GrNode peek() {
        return atEnd() ? null : myTokens.get(myPos);
    }

    private GrNode next() {
        return myTokens.get(myPos++);
    }

    private boolean peekIs(String text) {
        GrNode token = peek();
        return token != null && token.getKind() == GrNode.Kind.SYMBOL && token.getText().equals(text);
    }

    /** The kind of the next token after white space and comments on this line (null at the end). */
    private GrNode peekOnLine() {
        int i = myPos;
        while (i < myTokens.size() && (myTokens.get(i).getKind() == GrNode.Kind.WHITE_SPACE
                || (myTokens.get(i).getKind() == GrNode.Kind.COMMENT && !myTokens.get(i).getText().startsWith("//")))) {
            i++;
        }
        return i < myTokens.size() ? myTokens.get(i) : null;
    }

    private void spacesTo(GrNode owner) {
        while (!atEnd() && (peek().getKind() == GrNode.Kind.WHITE_SPACE
                || (peek().getKind() == GrNode.Kind.COMMENT && !peek().getText().startsWith("//")))) {
            owner.addChild(next());
        }
    }

    private void triviaTo(GrNode owner) {
        while (!atEnd() && peek().isTrivia()) {
            owner.addChild(next());
        }
    }

    private static boolean isSymbol(GrNode token, String text) {
        return token != null && token.getKind() == GrNode.Kind.SYMBOL && token.getText().equals(text);
    }

    /** Statements up to the end (or a "}" when in a closure). */
    private void statements(GrNode owner, boolean inClosure) {
        while (true) {
            triviaTo(owner);
            if (atEnd() || (inClosure && peekIs("}"))) {
                return;
            }
            if (peekIs("}") || peekIs(")") || peekIs("]")) {
                // unbalanced: keep the token and go on
                owner.addChild(next());
                continue;
            }
            int before = myPos;
            owner.addChild(statement());
            if (myPos == before) {
                owner.addChild(next());
            }
        }
    }

    private GrNode statement() {
        GrNode first = peek();
        // Only def starts a declaration here; a typed one such as String x = 1 is traced through
        // as the command call String x, then = and 1 as separate statements, not as the single
        // declaration Groovy parses.
        if (first.getKind() == GrNode.Kind.IDENTIFIER && "def".equals(first.getText())
                && peekAfterSpaces(myPos + 1) != null && peekAfterSpaces(myPos + 1).getKind() == GrNode.Kind.IDENTIFIER) {
            GrExpressionImpl declaration = new GrExpressionImpl();
            declaration.addChild(next());
            spacesTo(declaration);
            declaration.addChild(statement());
            return declaration;
        }
        GrNode expression = expression();
        GrNode following = peekOnLine();
        if (isSymbol(following, "=") && !isSymbol(tokenAfter(following), "=")) {
            GrAssignmentImpl assignment = new GrAssignmentImpl();
            assignment.addChild(expression);
            spacesTo(assignment);
            assignment.addChild(next());
            spacesTo(assignment);
            assignment.addChild(expression());
            return assignment;
        }
        if (startsCommandArgument(expression, following)) {
            GrMethodCallImpl call = new GrMethodCallImpl();
            call.addChild(expression);
            arguments(call);
            return call;
        }
        return expression;
    }

    private GrNode peekAfterSpaces(int index) {
        int i = index;
        while (i < myTokens.size() && myTokens.get(i).getKind() == GrNode.Kind.WHITE_SPACE) {
            i++;
        }
        return i < myTokens.size() ? myTokens.get(i) : null;
    }

    private GrNode tokenAfter(GrNode token) {
        int index = myTokens.indexOf(token);
        return index >= 0 && index + 1 < myTokens.size() ? myTokens.get(index + 1) : null;
    }

    /** Whether a name is followed, on its line, by the first argument of a command call ("name 'x'"). */
    private static boolean startsCommandArgument(GrNode expression, GrNode following) {
        if (!(expression instanceof GrReferenceImpl) || following == null) {
            return false;
        }
        switch (following.getKind()) {
            case STRING:
            case NUMBER:
            case IDENTIFIER:
                return true;
            case SYMBOL:
                return isSymbol(following, "[") || isSymbol(following, "-") || isSymbol(following, "!");
            default:
                return false;
        }
    }

    /** Command arguments: a, b, name: c ... up to the end of the line, then trailing closures. */
    private void arguments(GrNode call) {
        while (true) {
            spacesTo(call);
            call.addChild(argument());
            GrNode following = peekOnLine();
            if (!isSymbol(following, ",")) {
                break;
            }
            spacesTo(call);
            call.addChild(next());
            triviaTo(call);
        }
        closures(call);
    }

    private GrNode argument() {
        GrNode value = expression();
        GrNode following = peekOnLine();
        if (isSymbol(following, ":") && (value instanceof GrReferenceImpl || value instanceof GrLiteralImpl)) {
            GrNamedArgumentImpl named = new GrNamedArgumentImpl();
            named.addChild(value);
            spacesTo(named);
            named.addChild(next());
            triviaTo(named);
            named.addChild(expression());
            return named;
        }
        return value;
    }

    private void closures(GrNode call) {
        while (isSymbol(peekOnLine(), "{")) {
            spacesTo(call);
            call.addChild(closure());
        }
    }

    private GrNode closure() {
        GrClosableBlockImpl closure = new GrClosableBlockImpl();
        closure.addChild(next());
        statements(closure, true);
        if (peekIs("}")) {
            closure.addChild(next());
        }
        return closure;
    }

    /** An expression: a primary with member accesses, calls and indexes, then operators on the same line. */
    private GrNode expression() {
        GrNode left = postfix();
        while (true) {
            GrNode following = peekOnLine();
            boolean equalsOperator = isSymbol(following, "=") && isSymbol(tokenAfter(following), "=");
            boolean ternaryElse = isSymbol(following, ":") && left instanceof GrExpressionImpl
                    && left.getText().matches("(?s).*\\?\\s*[^.].*");
            if (following == null || following.getKind() != GrNode.Kind.SYMBOL
                    || ("=,:;{}()]".contains(following.getText()) && !equalsOperator && !ternaryElse)) {
                return left;
            }
            GrExpressionImpl operation = new GrExpressionImpl();
            operation.addChild(left);
            spacesTo(operation);
            while (!atEnd() && peek().getKind() == GrNode.Kind.SYMBOL
                    && (!"{}()[],;:".contains(peek().getText()) || (ternaryElse && peekIs(":")))) {
                operation.addChild(next());
                ternaryElse = false;
            }
            triviaTo(operation);
            if (atEnd() || peekIs("}") || peekIs(")") || peekIs("]") || peekIs(",")) {
                return operation;
            }
            operation.addChild(postfix());
            left = operation;
        }
    }

    private GrNode postfix() {
        GrNode node = primary();
        while (!atEnd()) {
            if (peekIs(".") || (peekIs("?") && isSymbol(tokenAfter(peek()), "."))) {
                GrNode wrapper = node instanceof GrReferenceImpl ? node : new GrExpressionImpl();
                if (wrapper != node) {
                    wrapper.addChild(node);
                }
                while (peekIs("?") || peekIs(".")) {
                    wrapper.addChild(next());
                }
                if (!atEnd() && peek().getKind() == GrNode.Kind.IDENTIFIER) {
                    wrapper.addChild(next());
                }
                node = wrapper;
            } else if (peekIs("(")) {
                GrMethodCallImpl call = new GrMethodCallImpl();
                call.addChild(node);
                call.addChild(next());
                while (true) {
                    triviaTo(call);
                    if (atEnd() || peekIs(")")) {
                        break;
                    }
                    if (peekIs(",")) {
                        call.addChild(next());
                        continue;
                    }
                    int before = myPos;
                    call.addChild(argument());
                    if (myPos == before) {
                        call.addChild(next());
                    }
                }
                if (peekIs(")")) {
                    call.addChild(next());
                }
                closures(call);
                node = call;
            } else if (isSymbol(peekOnLine(), "{") && node instanceof GrReferenceImpl) {
                GrMethodCallImpl call = new GrMethodCallImpl();
                call.addChild(node);
                closures(call);
                node = call;
            } else if (peekIs("[") && !(node instanceof GrLiteralImpl)) {
                GrExpressionImpl index = new GrExpressionImpl();
                index.addChild(node);
                index.addChild(bracketed("[", "]"));
                node = index;
            } else {
                break;
            }
        }
        return node;
    }

    private GrNode primary() {
        GrNode token = peek();
        if (token == null) {
            return new GrExpressionImpl();
        }
        switch (token.getKind()) {
            case STRING:
            case NUMBER: {
                GrLiteralImpl literal = new GrLiteralImpl();
                literal.addChild(next());
                return literal;
            }
            case IDENTIFIER: {
                String text = token.getText();
                if ("true".equals(text) || "false".equals(text) || "null".equals(text)) {
                    GrLiteralImpl literal = new GrLiteralImpl();
                    literal.addChild(next());
                    return literal;
                }
                GrReferenceImpl reference = new GrReferenceImpl();
                reference.addChild(next());
                return reference;
            }
            default:
                break;
        }
        if (peekIs("{")) {
            return closure();
        }
        if (peekIs("[")) {
            return bracketed("[", "]");
        }
        if (peekIs("(")) {
            return bracketed("(", ")");
        }
        if (peekIs("-") || peekIs("!") || peekIs("+")) {
            GrExpressionImpl unary = new GrExpressionImpl();
            unary.addChild(next());
            if (!atEnd() && !peek().isTrivia()) {
                unary.addChild(postfix());
            }
            return unary;
        }
        GrExpressionImpl other = new GrExpressionImpl();
        other.addChild(next());
        return other;
    }

    /** A list, map or parenthesized expression: its items kept as arguments. */
    private GrNode bracketed(String open, String close) {
        GrExpressionImpl node = new GrExpressionImpl();
        node.addChild(next());
        while (true) {
            triviaTo(node);
            if (atEnd() || peekIs(close)) {
                break;
            }
            if (peekIs(",")) {
                node.addChild(next());
                continue;
            }
            int before = myPos;
            node.addChild(argument());
            if (myPos == before) {
                node.addChild(next());
            }
        }
        if (peekIs(close)) {
            node.addChild(next());
        }
        return node;
    }
}
