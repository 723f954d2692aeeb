/*
 * Recursive-descent parser that turns a token stream of CSS-like style sheets into an IntelliJ PSI
 * tree: imports first, then rules, @keyframes, @media and @font-face blocks, with selectors,
 * declarations, function values and media queries below them. parse and parseLight open a root
 * section and run styleSheet through cssFile. Each grammar method returns true when its construct
 * matched and either closes its marker with a CssTypes element type or rolls it back, so the next
 * alternative starts from the same token. Every call passes the nesting level plus one, which
 * recursion_guard_ checks. Pinned rules keep going after their leading token and report errors,
 * using the static recovery Parser objects at the end to decide which tokens to skip.
 */
package com.huawei.ace.language.parser;

import static com.huawei.ace.language.psi.CssTypes.*;
import static com.intellij.lang.parser.GeneratedParserUtilBase.*;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;

/**
 * Holds no instance state: every grammar method is static and shares only the PsiBuilder it is
 * given, so the two interface methods are the only instance entry points and one instance can
 * serve repeated parses.
 */
public class CssParser implements PsiParser, LightPsiParser {

    /**
     * Runs the light parse first and only then asks the builder for the tree, because getTreeBuilt
     * can only reflect markers that parseLight has already closed.
     */
    @Override
    public ASTNode parse(IElementType root_, PsiBuilder builder_) {
        parseLight(root_, builder_);
        return builder_.getTreeBuilt();
    }

    @Override
    public void parseLight(IElementType root_, PsiBuilder builder_) {
        boolean result_;
        // The builder is wrapped before anything else so the helper calls share the library's
        // error state and frame bookkeeping; every later call in this method uses the wrapped
        // builder, not the one passed in.
        builder_ = adapt_builder_(root_, builder_, this, null);
        // The outermost section opens at level 0 before any token is consumed, so the root element
        // spans the whole input.
        PsiBuilder.Marker marker_ = enter_section_(builder_, 0, _COLLAPSE_, null);
        result_ = parse_root_(root_, builder_);
        // Closing with pinned set to true completes the root element even when parse_root_
        // returned false, and TRUE_CONDITION as the recovery keeps going to the end of input, so
        // tokens styleSheet left behind end up under the root instead of outside the tree.
        exit_section_(builder_, 0, marker_, root_, result_, true, TRUE_CONDITION);
    }

    protected boolean parse_root_(final IElementType root_, final PsiBuilder builder_) {
        // Instance hook that starts the static grammar at nesting level 0.
        return parse_root_(root_, builder_, 0);
    }

    static boolean parse_root_(final IElementType root_, final PsiBuilder builder_, final int level_) {
        // Descends one level into cssFile, the start rule; the result goes back to parseLight,
        // which decides how the root element is closed.
        return cssFile(builder_, level_ + 1);
    }

    /**
     * 块
     */
    public static boolean block(PsiBuilder builder_, int level_) {
        // Parses a declaration block: an opening brace, any number of properties or bogus
        // fragments, then a closing brace. Once OPENING_BRACE is consumed the rule is pinned, so
        // it returns true and yields a BLOCK element even if the closing brace is missing; the
        // error is reported and recoverBlock_parser_ decides how far to skip. Without an opening
        // brace it returns false and consumes nothing, which lets rule roll back.
        if (!recursion_guard_(builder_, level_, "block")) {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NONE_, BLOCK, "<block>");
        boolean result_ = consumeToken(builder_, OPENING_BRACE);
        boolean pinned_ = result_;
        // block_1 succeeds whenever it gets past its depth guard, so report_error_ here only
        // records an error in the case where that guard trips.
        result_ = result_ && report_error_(builder_, block_1(builder_, level_ + 1));
        // pinned_ is tested first so the closing brace is still looked for after a failed body;
        // result_ sits last so a false value cannot short-circuit the brace check.
        result_ = pinned_ && consumeToken(builder_, CLOSING_BRACE) && result_;
        exit_section_(builder_, level_, marker_, result_, pinned_, recoverBlock_parser_);
        return result_ || pinned_;
    }

    private static boolean block_1(PsiBuilder builder_, int level_) {
        // Zero-or-more loop over declarations that succeeds even when nothing matched, so an empty
        // pair of braces is a valid block. The position check ends the loop if an iteration
        // succeeded without consuming a token, which would otherwise repeat forever.
        if (!recursion_guard_(builder_, level_, "block_1"))
            return false;
        while (true) {
            int pos_ = current_position_(builder_);
            if (!block_1_0(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "block_1", pos_)) break;
        }
        return true;
    }

    // property | propertyBogus
    private static boolean block_1_0(PsiBuilder builder_, int level_) {
        // property is tried first and returns true whenever the next token is IDENTIFIER, because
        // it pins on that token; propertyBogus therefore only ever sees fragments that start with
        // some other token. The plain marker rolls back when both fail, leaving the position for
        // block_1's guard.
        if (!recursion_guard_(builder_, level_, "block_1_0")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = property(builder_, level_ + 1);
        if (!result_) result_ = propertyBogus(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * 样式选择器
     * DOT IDENTIFIER
     */
    public static boolean classSelector(PsiBuilder builder_, int level_) {
        // Matches DOT directly followed by IDENTIFIER into a CLASS_SELECTOR element. The
        // nextTokenIs check rejects other starts without opening a marker, and with pin 0 a DOT
        // not followed by a name rolls back so the DOT stays for the next alternative.
        if (!recursion_guard_(builder_, level_, "classSelector")) return false;
        if (!nextTokenIs(builder_, DOT)) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeTokens(builder_, 0, DOT, IDENTIFIER);
        exit_section_(builder_, marker_, CLASS_SELECTOR, result_);
        return result_;
    }

    /**
     * 颜色参数
     * (colorHex | function)(numberItem?)
     */
    public static boolean colorStopPara(PsiBuilder builder_, int level_) {
        // Parses one colour stop in a function's argument list: a COLOR_HEX token or a nested
        // function call, then optionally a length or percentage. For COLOR_HEX NUMBER PERCENT the
        // three tokens become one COLOR_STOP_PARA element with a NUMBER_ITEM inside. The pre-check
        // admits only COLOR_HEX or IDENTIFIER, since function has to start with IDENTIFIER.
        if (!recursion_guard_(builder_, level_, "colorStopPara")) return false;
        if (!nextTokenIs(builder_, "<color stop para>", COLOR_HEX, IDENTIFIER)) return false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, COLOR_STOP_PARA, "<color stop para>");
        boolean result_ = colorStopPara_0(builder_, level_ + 1);
        result_ = result_ && colorStopPara_1(builder_, level_ + 1);
        // Not pinned, so when the first part fails the marker is rolled back and termItem can
        // offer the same token to propertyValue.
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    // colorHex | function
    private static boolean colorStopPara_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "colorStopPara_0")) return false;
        // COLOR_HEX is tried before function; the two cannot both match one token because function
        // needs IDENTIFIER first.
        boolean result_ = consumeToken(builder_, COLOR_HEX);
        if (!result_) result_ = function(builder_, level_ + 1);
        return result_;
    }

    // numberItem?
    private static boolean colorStopPara_1(PsiBuilder builder_, int level_) {
        // Optional tail: it reports success whether or not a number follows, so a colour without a
        // stop position still parses.
        if (!recursion_guard_(builder_, level_, "colorStopPara_1")) return false;
        colorStopPara_1_0(builder_, level_ + 1);
        return true;
    }

    // numberItem
    private static boolean colorStopPara_1_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "colorStopPara_1_0")) return false;
        // The plain marker rolls back a failed numberItem, e.g. a NUMBER followed by neither
        // IDENTIFIER nor PERCENT, so that NUMBER is still there for the caller.
        Marker marker_ = enter_section_(builder_);
        boolean result_ = numberItem(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * 注释
     * COMMENT AT
     */
    public static boolean commentTxt(PsiBuilder builder_, int level_) {
        // Matches COMMENT directly followed by AT and wraps both in a COMMENT_TXT element; if AT
        // does not follow, the marker rolls back and nothing is consumed.
        if (!recursion_guard_(builder_, level_, "commentTxt")) return false;
        if (!nextTokenIs(builder_, COMMENT)) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeTokens(builder_, 0, COMMENT, AT);
        exit_section_(builder_, marker_, COMMENT_TXT, result_);
        return result_;
    }

    /**
     * 开始规则
     */
    static boolean cssFile(PsiBuilder builder_, int level_) {
        // Start rule: passes straight to styleSheet one level deeper, without its own guard or
        // marker, so no extra element is built for it.
        return styleSheet(builder_, level_ + 1);
    }

    /**
     * 样式选择器后缀
     * classSelector | idSelector | pseudoClass | pseudoElement | keyFramesSelector |
     * selectorBogus
     */
    public static boolean cssSelectorSuffix(PsiBuilder builder_, int level_) {
        // Parses one piece that follows or replaces a type name in a selector. Order matters:
        // pseudoClass precedes pseudoElement because pseudoElement pins after any COLON and would
        // claim a class keyword with an error; selectorBogus is last because it succeeds on any
        // token that cannot resume a selector. Example: for DOT IDENTIFIER classSelector takes
        // both tokens; for a GT token after a type name every alternative fails except
        // selectorBogus.
        if (!recursion_guard_(builder_, level_, "cssSelectorSuffix")) return false;
        // The section is not pinned and has no recovery of its own, so a failure rolls back to the
        // token where this suffix began and the calling loop stops there.
        Marker marker_ = enter_section_(builder_, level_, _NONE_, CSS_SELECTOR_SUFFIX, "<css selector suffix>");
        boolean result_ = classSelector(builder_, level_ + 1);
        if (!result_) result_ = idSelector(builder_, level_ + 1);
        if (!result_) result_ = pseudoClass(builder_, level_ + 1);
        if (!result_) result_ = pseudoElement(builder_, level_ + 1);
        if (!result_) result_ = keyFramesSelector(builder_, level_ + 1);
        if (!result_) result_ = selectorBogus(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    /**
     * (NUMBER IDENTIFIER)
     */
    static boolean dimension(PsiBuilder builder_, int level_) {
        // Matches NUMBER directly followed by IDENTIFIER, a number with a unit, for mfValue. The
        // null element type drops the marker on success, so no element of its own is built, and a
        // NUMBER with no IDENTIFIER after it is rolled back.
        if (!recursion_guard_(builder_, level_, "dimension")) return false;
        if (!nextTokenIs(builder_, NUMBER)) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeTokens(builder_, 0, NUMBER, IDENTIFIER);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * 方向参数
     * TO IDENTIFIER+
     */
    public static boolean directionPara(PsiBuilder builder_, int level_) {
        // Parses TO followed by one or more IDENTIFIER tokens into a DIRECTION_PARA element; TO
        // with no IDENTIFIER after it fails and is rolled back, leaving TO for other alternatives.
        if (!recursion_guard_(builder_, level_, "directionPara")) return false;
        if (!nextTokenIs(builder_, TO)) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, TO);
        result_ = result_ && directionPara_1(builder_, level_ + 1);
        exit_section_(builder_, marker_, DIRECTION_PARA, result_);
        return result_;
    }

    // IDENTIFIER+
    private static boolean directionPara_1(PsiBuilder builder_, int level_) {
        // One-or-more loop: the first IDENTIFIER is required and further ones are taken greedily
        // until another token appears; the marker rolls back only when even the first is missing.
        if (!recursion_guard_(builder_, level_, "directionPara_1")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, IDENTIFIER);
        while (result_) {
            int pos_ = current_position_(builder_);
            if (!consumeToken(builder_, IDENTIFIER)) break;
            if (!empty_element_parsed_guard_(builder_, "directionPara_1", pos_))
                break;
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * fontFace
     *: FONT_FACE_SYM block;
     */
    public static boolean fontFace(PsiBuilder builder_, int level_) {
        // Parses FONT_FACE_SYM followed by a declaration block into a FONT_FACE element. Pinned on
        // the symbol, so a missing or broken block still gives true with the error reported, and
        // recoverRuleStatement_parser_ marks where skipping stops: the next at-rule symbol or
        // selector start.
        if (!recursion_guard_(builder_, level_, "fontFace")) return false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, FONT_FACE, "<font face>");
        boolean result_ = consumeToken(builder_, FONT_FACE_SYM);
        boolean pinned_ = result_; // pin = 1
        result_ = result_ && block(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, recoverRuleStatement_parser_);
        return result_ || pinned_;
    }

    // NUMBER MATHSEICLON NUMBER
    static boolean fraction(PsiBuilder builder_, int level_) {
        // Matches NUMBER MATHSEICLON NUMBER as a media feature value without an element of its
        // own; any break in the three-token run rolls the marker back to the first NUMBER.
        if (!recursion_guard_(builder_, level_, "fraction")) return false;
        if (!nextTokenIs(builder_, NUMBER)) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeTokens(builder_, 0, NUMBER, MATHSEICLON, NUMBER);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
    * function
    * :   IDENTIFIER OPEN_PARENTHESIS termList CLOSE_PARENTHESIS;
    */
    public static boolean function(PsiBuilder builder_, int level_) {
        // Parses a call: IDENTIFIER, OPEN_PARENTHESIS, a comma-separated termList and
        // CLOSE_PARENTHESIS, into a FUNCTION element. It is not pinned, so an IDENTIFIER without a
        // parenthesis after it rolls back fully and propertyValue or colorStopPara can read it as
        // a plain word. Calls nest because termList reaches function again through colorStopPara.
        if (!recursion_guard_(builder_, level_, "function")) {
            return false;
        }
        if (!nextTokenIs(builder_, IDENTIFIER)) {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeTokens(builder_, 0, IDENTIFIER, OPEN_PARENTHESIS);
        // termList needs at least one argument, so IDENTIFIER OPEN_PARENTHESIS CLOSE_PARENTHESIS
        // fails here and the whole call is rolled back.
        result_ = result_ && termList(builder_, level_ + 1);
        result_ = result_ && consumeToken(builder_, CLOSE_PARENTHESIS);
        exit_section_(builder_, marker_, FUNCTION, result_);
        return result_;
    }

    /**
     * 以空格分隔的函数列表
     * function[1..n]
     */
    static boolean functionList(PsiBuilder builder_, int level_) {
        // Parses one or more calls placed side by side with no separator token, for a value made
        // of several calls; the list itself builds no element and the first call is required.
        if (!recursion_guard_(builder_, level_, "functionList")) return false;
        if (!nextTokenIs(builder_, IDENTIFIER)) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = function(builder_, level_ + 1);
        while (result_) {
            int pos_ = current_position_(builder_);
            if (!function(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "functionList", pos_))
                break;
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * ID选择器
     * POUND IDENTIFIER
     */
    public static boolean idSelector(PsiBuilder builder_, int level_) {
        // Matches POUND followed by IDENTIFIER into an ID_SELECTOR element; a POUND without a name
        // after it is rolled back.
        if (!recursion_guard_(builder_, level_, "idSelector")) return false;
        if (!nextTokenIs(builder_, POUND)) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeTokens(builder_, 0, POUND, IDENTIFIER);
        exit_section_(builder_, marker_, ID_SELECTOR, result_);
        return result_;
    }

    /**
     * 导入声明
     * STRING | importUrlStyle
     */
    public static boolean importDeclaration(PsiBuilder builder_, int level_) {
        // Parses the target of an import, either a bare STRING token or a URL form, into an
        // IMPORT_DECLARATION element; the pre-check rejects any other start before a section is
        // opened.
        if (!recursion_guard_(builder_, level_, "importDeclaration")) return false;
        if (!nextTokenIs(builder_, "<import declaration>", STRING, URL)) return false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, IMPORT_DECLARATION, "<import declaration>");
        boolean result_ = consumeToken(builder_, STRING);
        if (!result_) result_ = importUrlStyle(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    /**
     * 导入项
     * IMPORT importDeclaration mediumList?SEMICOLON
     */
    public static boolean importItem(PsiBuilder builder_, int level_) {
        // Parses one import: IMPORT, the target, an optional media list and SEMICOLON. It pins on
        // IMPORT; after that each remaining part is still attempted even if an earlier one failed,
        // failures are reported, and the method returns true so importList keeps looping.
        // recoverImportItem_parser_ then marks where skipping stops: a semicolon, another import,
        // an at-rule symbol or a selector start.
        if (!recursion_guard_(builder_, level_, "importItem")) return false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, IMPORT_ITEM, "<import item>");
        boolean result_ = consumeToken(builder_, IMPORT);
        boolean pinned_ = result_; // pin = 1
        // report_error_ records an error when the target is missing without stopping the steps
        // below, which are guarded by pinned_ rather than by result_.
        result_ = result_ && report_error_(builder_, importDeclaration(builder_, level_ + 1));
        result_ = pinned_ && report_error_(builder_, importItem_2(builder_, level_ + 1)) && result_;
        // result_ comes last in the chain so the SEMICOLON is still consumed after an earlier part
        // failed.
        result_ = pinned_ && consumeToken(builder_, SEMICOLON) && result_;
        exit_section_(builder_, level_, marker_, result_, pinned_, recoverImportItem_parser_);
        return result_ || pinned_;
    }

    // mediumList?
    private static boolean importItem_2(PsiBuilder builder_, int level_) {
        // Optional media list: it reports success whether or not a list is present, so imports
        // without media queries parse.
        if (!recursion_guard_(builder_, level_, "importItem_2")) return false;
        importItem_2_0(builder_, level_ + 1);
        return true;
    }

    // mediumList
    private static boolean importItem_2_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "importItem_2_0")) return false;
        // A partly matched media list is rolled back here so its tokens are still there for the
        // SEMICOLON check and for recovery.
        Marker marker_ = enter_section_(builder_);
        boolean result_ = mediumList(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * 导入列表  <<optional>>
     * importItem*;
     */
    public static boolean importList(PsiBuilder builder_, int level_) {
        // Zero or more imports in one IMPORT_LIST section; past the depth guard it always returns
        // true, so a style sheet without imports goes straight on to ruleStatement. Since
        // importItem returns true whenever IMPORT matched, the loop ends at the first token that
        // is not IMPORT.
        if (!recursion_guard_(builder_, level_, "importList")) return false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, IMPORT_LIST, "<import list>");
        while (true) {
            int pos_ = current_position_(builder_);
            if (!importItem(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "importList", pos_)) break;
        }
        exit_section_(builder_, level_, marker_, true, false, null);
        return true;
    }

    /**
     * URL('STRING'|IDENTIFIER)
     */
    public static boolean importUrlStyle(PsiBuilder builder_, int level_) {
        // Parses URL OPEN_PARENTHESIS, then a STRING or a bare IDENTIFIER, then CLOSE_PARENTHESIS,
        // into an IMPORT_URL_STYLE element; any missing token rolls the whole form back to URL.
        if (!recursion_guard_(builder_, level_, "importUrlStyle")) return false;
        if (!nextTokenIs(builder_, URL)) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeTokens(builder_, 0, URL, OPEN_PARENTHESIS);
        result_ = result_ && importUrlStyle_2(builder_, level_ + 1);
        result_ = result_ && consumeToken(builder_, CLOSE_PARENTHESIS);
        exit_section_(builder_, marker_, IMPORT_URL_STYLE, result_);
        return result_;
    }

    // ('STRING'|IDENTIFIER)
    private static boolean importUrlStyle_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "importUrlStyle_2")) return false;
        // STRING is tried first and IDENTIFIER is the fallback for an unquoted target; exactly one
        // token is taken on success.
        boolean result_ = consumeToken(builder_, STRING);
        if (!result_) result_ = consumeToken(builder_, IDENTIFIER);
        return result_;
    }

    /**
     * 关键帧
     * KEYFRAMES_SYM IDENTIFIER OPENING_BRACE keyFramesBlockList CLOSING_BRACE
     */
    public static boolean keyFrames(PsiBuilder builder_, int level_) {
        // Parses KEYFRAMES_SYM IDENTIFIER OPENING_BRACE, a list of frame rules and CLOSING_BRACE
        // into a KEY_FRAMES element. Because consumeTokens is called with pin 1, it returns true
        // once KEYFRAMES_SYM matches and reports a missing name or brace instead of failing, so
        // the symbol alone sets pinned_. The body and closing brace are then still attempted, and
        // recoverRuleStatement_parser_ marks where skipping stops.
        if (!recursion_guard_(builder_, level_, "keyFrames")) return false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, KEY_FRAMES, "<key frames>");
        boolean result_ = consumeTokens(builder_, 1, KEYFRAMES_SYM, IDENTIFIER, OPENING_BRACE);
        boolean pinned_ = result_; // pin = 1
        result_ = result_ && report_error_(builder_, keyFrames_3(builder_, level_ + 1));
        result_ = pinned_ && consumeToken(builder_, CLOSING_BRACE) && result_;
        exit_section_(builder_, level_, marker_, result_, pinned_, recoverRuleStatement_parser_);
        return result_ || pinned_;
    }

    // keyFramesBlockList
    private static boolean keyFrames_3(PsiBuilder builder_, int level_) {
        // Reports success whether or not any rule was found, so an empty body is not an error even
        // though keyFramesBlockList needs at least one rule; in that case its section is rolled
        // back and leaves no element.
        if (!recursion_guard_(builder_, level_, "keyFrames_3")) return false;
        keyFramesBlockList(builder_, level_ + 1);
        return true;
    }

    /**
     * 关键帧语句列表
     * rule[1..n];
     */
    public static boolean keyFramesBlockList(PsiBuilder builder_, int level_) {
        // One or more rules, each a selector list plus block, in a KEY_FRAMES_BLOCK_LIST element.
        // Frame positions such as FROM, TO or percentages reach the tree through selector and
        // cssSelectorSuffix, so the same rule method serves ordinary and frame rules. Fails and
        // rolls back when the first rule does not match.
        if (!recursion_guard_(builder_, level_, "keyFramesBlockList")) return false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, KEY_FRAMES_BLOCK_LIST, "<key frames block list>");
        boolean result_ = rule(builder_, level_ + 1);
        while (result_) {
            int pos_ = current_position_(builder_);
            if (!rule(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "keyFramesBlockList", pos_)) break;
        }
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    /**
     * 关键帧选择器
     * FROM | TO |  PERCENTAGE (COMMA PERCENTAGE)*
     */
    public static boolean keyFramesSelector(PsiBuilder builder_, int level_) {
        // Parses a frame position: FROM, TO, or one or more NUMBER PERCENT pairs joined by COMMA,
        // into a KEY_FRAMES_SELECTOR element. Example: NUMBER PERCENT COMMA NUMBER PERCENT is one
        // element here, so the comma between percentages is consumed by this method rather than by
        // selectorList's COMMA handling.
        if (!recursion_guard_(builder_, level_, "keyFramesSelector")) return false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, KEY_FRAMES_SELECTOR, "<key frames selector>");
        boolean result_ = consumeToken(builder_, FROM);
        if (!result_) result_ = consumeToken(builder_, TO);
        if (!result_) result_ = keyFramesSelector_2(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    // PERCENTAGE (COMMA PERCENTAGE)*
    private static boolean keyFramesSelector_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "keyFramesSelector_2")) return false;
        Marker marker_ = enter_section_(builder_);
        // The first percentage is required; the group loop after it succeeds even when no COMMA
        // follows.
        boolean result_ = percentage(builder_, level_ + 1);
        result_ = result_ && keyFramesSelector_2_1(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // (COMMA PERCENTAGE)*
    private static boolean keyFramesSelector_2_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "keyFramesSelector_2_1")) return false;
        // Each pass needs COMMA and a percentage together; a trailing COMMA with no percentage
        // after it is rolled back and left in place for the caller.
        while (true) {
            int pos_ = current_position_(builder_);
            if (!keyFramesSelector_2_1_0(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "keyFramesSelector_2_1", pos_)) break;
        }
        return true;
    }

    // COMMA PERCENTAGE
    private static boolean keyFramesSelector_2_1_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "keyFramesSelector_2_1_0")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, COMMA);
        result_ = result_ && percentage(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * NUMBER IDENTIFIER
     */
    static boolean length(PsiBuilder builder_, int level_) {
        // Matches NUMBER directly followed by IDENTIFIER for numberItem, with no element of its
        // own; a NUMBER with no IDENTIFIER after it rolls back so percentage can try the same
        // NUMBER.
        if (!recursion_guard_(builder_, level_, "length")) return false;
        if (!nextTokenIs(builder_, NUMBER)) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeTokens(builder_, 0, NUMBER, IDENTIFIER);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * 媒体
     * MEDIA_SYM mediumList OPENING_BRACE mediaBlockList CLOSING_BRACE
     */
    public static boolean media(PsiBuilder builder_, int level_) {
        // Parses MEDIA_SYM, a media query list, OPENING_BRACE, the nested rules and CLOSING_BRACE
        // into a MEDIA element. Pinned on MEDIA_SYM: each later part is attempted in turn even
        // after an earlier one failed, each failure is reported, and the method returns true;
        // recoverRuleStatement_parser_ marks where skipping stops. Without MEDIA_SYM it returns
        // false with nothing consumed.
        if (!recursion_guard_(builder_, level_, "media")) {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NONE_, MEDIA, "<media>");
        boolean result_ = consumeToken(builder_, MEDIA_SYM);
        boolean pinned_ = result_; // pin = 1
        result_ = result_ && report_error_(builder_, mediumList(builder_, level_ + 1));
        // report_error_ wraps the brace check so a missing brace is reported at this spot while
        // the body is still parsed.
        result_ = pinned_ && report_error_(builder_, consumeToken(builder_, OPENING_BRACE)) && result_;
        result_ = pinned_ && report_error_(builder_, media_3(builder_, level_ + 1)) && result_;
        result_ = pinned_ && consumeToken(builder_, CLOSING_BRACE) && result_;
        exit_section_(builder_, level_, marker_, result_, pinned_, recoverRuleStatement_parser_);
        return result_ || pinned_;
    }

    // mediaBlockList
    private static boolean media_3(PsiBuilder builder_, int level_) {
        // Reports success even when no rule was found, so a media block with nothing inside is
        // accepted.
        if (!recursion_guard_(builder_, level_, "media_3"))
            return false;
        mediaBlockList(builder_, level_ + 1);
        return true;
    }

    /**
     * 媒体查询积
     * mediaInParens (AND mediaInParens)+
     */
    static boolean mediaAnd(PsiBuilder builder_, int level_) {
        // Matches two or more parenthesised conditions joined by AND. At least one AND is
        // required, so a single parenthesised condition fails here, is rolled back to its opening
        // parenthesis, and is left for mediaOr or mediaInParens to read again.
        if (!recursion_guard_(builder_, level_, "mediaAnd"))
            return false;
        if (!nextTokenIs(builder_, OPEN_PARENTHESIS)) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = mediaInParens(builder_, level_ + 1);
        result_ = result_ && mediaAnd_1(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // (AND mediaInParens)+
    private static boolean mediaAnd_1(PsiBuilder builder_, int level_) {
        // The first AND group is required and further groups are taken while present; an AND not
        // followed by a parenthesised condition is rolled back and stays unconsumed.
        if (!recursion_guard_(builder_, level_, "mediaAnd_1"))
            return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = mediaAnd_1_0(builder_, level_ + 1);
        while (result_) {
            int pos_ = current_position_(builder_);
            if (!mediaAnd_1_0(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "mediaAnd_1", pos_)) break;
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // AND mediaInParens
    private static boolean mediaAnd_1_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "mediaAnd_1_0"))
            return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, AND);
        result_ = result_ && mediaInParens(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * 媒体块列表
     * rule[1..n]
     */
    public static boolean mediaBlockList(PsiBuilder builder_, int level_) {
        // One or more rules inside a media block, in a MEDIA_BLOCK_LIST element. Only rule is
        // tried, so keyFrames, media and fontFace do not match inside a media block.
        if (!recursion_guard_(builder_, level_, "mediaBlockList"))
            return false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, MEDIA_BLOCK_LIST, "<media block list>");
        boolean result_ = rule(builder_, level_ + 1);
        while (result_) {
            int pos_ = current_position_(builder_);
            if (!rule(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "mediaBlockList", pos_))
                break;
        }
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    /**
     * 媒体表达式
     * mediaNot | mediaAnd | mediaOr | mediaInParens
     */
    public static boolean mediaExpression(PsiBuilder builder_, int level_) {
        // Parses one media condition into a MEDIA_EXPRESSION element. mediaAnd and mediaOr come
        // before the bare mediaInParens because all three begin with a parenthesised condition,
        // and trying mediaInParens first would stop after the first group. Example: for a group,
        // OR, a group, mediaAnd reads the first group, finds no AND, rolls back, and mediaOr reads
        // all of it from the start.
        if (!recursion_guard_(builder_, level_, "mediaExpression"))
            return false;
        if (!nextTokenIs(builder_, "<media expression>", NOT, OPEN_PARENTHESIS))
            return false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, MEDIA_EXPRESSION, "<media expression>");
        // mediaNot goes first because only it starts with NOT; the others need OPEN_PARENTHESIS,
        // which the pre-check above already allows.
        boolean result_ = mediaNot(builder_, level_ + 1);
        if (!result_) result_ = mediaAnd(builder_, level_ + 1);
        if (!result_) result_ = mediaOr(builder_, level_ + 1);
        if (!result_) result_ = mediaInParens(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    /**
     * 媒体表达式列表  <<optional>>
     * mediaExpression*
     */
    public static boolean mediaExpressionList(PsiBuilder builder_, int level_) {
        // Zero or more media conditions back to back, reporting success even when none match; it
        // follows AND inside a query, so an AND with no condition after it is still accepted.
        if (!recursion_guard_(builder_, level_, "mediaExpressionList"))
            return false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, MEDIA_EXPRESSION_LIST, "<media expression list>");
        while (true) {
            int pos_ = current_position_(builder_);
            if (!mediaExpression(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "mediaExpressionList", pos_))
                break;
        }
        exit_section_(builder_, level_, marker_, true, false, null);
        return true;
    }

    /**
     * mfRange | mfPlain | mfBoolean
     */
    public static boolean mediaFeature(PsiBuilder builder_, int level_) {
        // Parses the inside of one parenthesised feature into a MEDIA_FEATURE element. mfRange
        // goes first because its forms open with the same IDENTIFIER or NUMBER as the other two;
        // mfPlain precedes mfBoolean because the bare name would match first and leave COLON and
        // the value behind. The recovery predicate recoverMediaFeature holds for every token
        // except CLOSE_PARENTHESIS.
        if (!recursion_guard_(builder_, level_, "mediaFeature")) {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NONE_, MEDIA_FEATURE, "<media feature>");
        boolean result_ = mfRange(builder_, level_ + 1);
        if (!result_) {
            result_ = mfPlain(builder_, level_ + 1);
        }
        if (!result_) {
            result_ = mfBoolean(builder_, level_ + 1);
        }
        exit_section_(builder_, level_, marker_, result_, false, recoverMediaFeature_parser_);
        return result_;
    }

    /**
     * OPEN_PARENTHESIS (mediaFeature | mediaExpression) CLOSE_PARENTHESIS
     */
    static boolean mediaInParens(PsiBuilder builder_, int level_) {
        // Parses OPEN_PARENTHESIS, a feature or a nested condition, then CLOSE_PARENTHESIS, with
        // no element of its own; any failure rolls back to before the opening parenthesis.
        if (!recursion_guard_(builder_, level_, "mediaInParens"))
            return false;
        if (!nextTokenIs(builder_, OPEN_PARENTHESIS))
            return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, OPEN_PARENTHESIS);
        result_ = result_ && mediaInParens_1(builder_, level_ + 1);
        result_ = result_ && consumeToken(builder_, CLOSE_PARENTHESIS);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // mediaFeature | mediaExpression
    private static boolean mediaInParens_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "mediaInParens_1"))
            return false;
        Marker marker_ = enter_section_(builder_);
        // mediaFeature is tried before mediaExpression; if both fail the plain marker is rolled
        // back, so the caller sees the position right after OPEN_PARENTHESIS undone as well.
        boolean result_ = mediaFeature(builder_, level_ + 1);
        if (!result_) result_ = mediaExpression(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * 非_媒体
     * NOT mediaInParens
     */
    static boolean mediaNot(PsiBuilder builder_, int level_) {
        // Matches NOT followed by one parenthesised condition. NOT followed by anything else, such
        // as an IDENTIFIER media type, rolls back so mediaQuery can read NOT as the prefix of its
        // type form.
        if (!recursion_guard_(builder_, level_, "mediaNot"))
            return false;
        if (!nextTokenIs(builder_, NOT))
            return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, NOT);
        result_ = result_ && mediaInParens(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * 媒体查询或
     * mediaInParens (OR mediaInParens)+
     */
    static boolean mediaOr(PsiBuilder builder_, int level_) {
        // Same shape as mediaAnd with OR: two or more parenthesised conditions, with at least one
        // OR required.
        if (!recursion_guard_(builder_, level_, "mediaOr"))
            return false;
        if (!nextTokenIs(builder_, OPEN_PARENTHESIS))
            return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = mediaInParens(builder_, level_ + 1);
        result_ = result_ && mediaOr_1(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // (OR mediaInParens)+
    private static boolean mediaOr_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "mediaOr_1"))
            return false;
        // The first OR group is required and further ones are taken while present; a dangling OR
        // is rolled back.
        Marker marker_ = enter_section_(builder_);
        boolean result_ = mediaOr_1_0(builder_, level_ + 1);
        while (result_) {
            int pos_ = current_position_(builder_);
            if (!mediaOr_1_0(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "mediaOr_1", pos_)) break;
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // OR mediaInParens
    private static boolean mediaOr_1_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "mediaOr_1_0"))
            return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, OR);
        result_ = result_ && mediaInParens(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * 媒体查询
     * mediaExpression | ((NOT|ONLY)? mediaType (AND mediaExpressionList)?)
     */
    public static boolean mediaQuery(PsiBuilder builder_, int level_) {
        // Parses one query of a media list into a MEDIA_QUERY element: either a condition starting
        // with NOT or a parenthesis, or an optional NOT or ONLY, an IDENTIFIER type and an
        // optional AND with more conditions. Example: for NOT IDENTIFIER, mediaExpression fails
        // because mediaNot needs a parenthesis after NOT and the others need one first;
        // mediaQuery_1 then takes NOT as the prefix and IDENTIFIER as the type.
        if (!recursion_guard_(builder_, level_, "mediaQuery"))
            return false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, MEDIA_QUERY, "<media query>");
        boolean result_ = mediaExpression(builder_, level_ + 1);
        if (!result_) result_ = mediaQuery_1(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    // (NOT|ONLY)? mediaType (AND mediaExpressionList)?
    private static boolean mediaQuery_1(PsiBuilder builder_, int level_) {
        // The prefix and the AND tail are optional, so a lone IDENTIFIER is a full query;
        // mediaType is the only step that can fail the sequence and roll it back.
        if (!recursion_guard_(builder_, level_, "mediaQuery_1"))
            return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = mediaQuery_1_0(builder_, level_ + 1);
        result_ = result_ && mediaType(builder_, level_ + 1);
        result_ = result_ && mediaQuery_1_2(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // (NOT|ONLY)?
    private static boolean mediaQuery_1_0(PsiBuilder builder_, int level_) {
        // Optional NOT or ONLY prefix; it succeeds whether or not either token is present.
        if (!recursion_guard_(builder_, level_, "mediaQuery_1_0"))
            return false;
        mediaQuery_1_0_0(builder_, level_ + 1);
        return true;
    }

    // NOT|ONLY
    private static boolean mediaQuery_1_0_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "mediaQuery_1_0_0"))
            return false;
        boolean result_ = consumeToken(builder_, NOT);
        if (!result_) result_ = consumeToken(builder_, ONLY);
        return result_;
    }

    // (AND mediaExpressionList)?
    private static boolean mediaQuery_1_2(PsiBuilder builder_, int level_) {
        // Optional AND tail; a failed AND group rolls back and the query still succeeds without
        // it.
        if (!recursion_guard_(builder_, level_, "mediaQuery_1_2"))
            return false;
        mediaQuery_1_2_0(builder_, level_ + 1);
        return true;
    }

    // AND mediaExpressionList
    private static boolean mediaQuery_1_2_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "mediaQuery_1_2_0"))
            return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, AND);
        result_ = result_ && mediaExpressionList(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * 媒体类型
     * IDENTIFIER
     */
    static boolean mediaType(PsiBuilder builder_, int level_) {
        // Single IDENTIFIER with no guard or marker: consumeToken takes that one token or none.
        return consumeToken(builder_, IDENTIFIER);
    }

    // mediaQuery (COMMA mediaQuery)*
    public static boolean mediumList(PsiBuilder builder_, int level_) {
        // Parses COMMA-separated media queries into a MEDIUM_LIST element; media and importItem
        // both use it. The first query is required, further ones are taken while a COMMA and a
        // query follow.
        if (!recursion_guard_(builder_, level_, "mediumList")) {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NONE_, MEDIUM_LIST, "<medium list>");
        boolean result_ = mediaQuery(builder_, level_ + 1);
        result_ = result_ && mediumList_1(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    // (COMMA mediaQuery)*
    private static boolean mediumList_1(PsiBuilder builder_, int level_) {
        // Zero or more COMMA mediaQuery pairs that succeed even when none follow; a dangling COMMA
        // is rolled back and left for the caller.
        if (!recursion_guard_(builder_, level_, "mediumList_1"))
            return false;
        while (true) {
            int pos_ = current_position_(builder_);
            if (!mediumList_1_0(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "mediumList_1", pos_)) break;
        }
        return true;
    }

    // COMMA mediaQuery
    private static boolean mediumList_1_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "mediumList_1_0"))
            return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, COMMA);
        result_ = result_ && mediaQuery(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * 媒体特征布尔值
     * mfName
     */
    static boolean mfBoolean(PsiBuilder builder_, int level_) {
        // A feature named on its own, consumed through mfName; mediaFeature tries it last because
        // it matches any IDENTIFIER.
        return mfName(builder_, level_ + 1);
    }

    /**
     * 媒体特征名称
     * IDENTIFIER
     */
    static boolean mfName(PsiBuilder builder_, int level_) {
        // Single IDENTIFIER token, consumed with no guard or marker.
        return consumeToken(builder_, IDENTIFIER);
    }

    /**
     * 媒体特征表达值
     * mfName COLON mfValue
     */
    static boolean mfPlain(PsiBuilder builder_, int level_) {
        // Parses name COLON value. Example: for IDENTIFIER COLON NUMBER IDENTIFIER, mfName takes
        // the IDENTIFIER, COLON matches, and mfValue passes over its IDENTIFIER case to dimension,
        // which takes NUMBER IDENTIFIER. A missing COLON or value rolls everything back so
        // mfBoolean can take the bare name.
        if (!recursion_guard_(builder_, level_, "mfPlain"))
            return false;
        if (!nextTokenIs(builder_, IDENTIFIER))
            return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = mfName(builder_, level_ + 1);
        result_ = result_ && consumeToken(builder_, COLON);
        result_ = result_ && mfValue(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * mfValue LT EQ? mfName LT EQ? mfValue
     * | mfValue GT EQ? mfName GT EQ? mfValue
     * | mfName (LT|GT) EQ? mfValue
     * | mfValue (LT|GT) EQ? mfName
     */
    static boolean mfRange(PsiBuilder builder_, int level_) {
        // Parses a comparison between a feature name and one or two values. The two-sided forms
        // are tried first so a chain with two signs is not cut short by a one-sided form. Example:
        // for IDENTIFIER LT NUMBER IDENTIFIER, form 0 reads IDENTIFIER as a value and LT but finds
        // NUMBER where a name must be and rolls back, form 1 fails on GT, and form 2 reads name LT
        // value with dimension as the value.
        if (!recursion_guard_(builder_, level_, "mfRange"))
            return false;
        if (!nextTokenIs(builder_, "", IDENTIFIER, NUMBER)) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = mfRange_0(builder_, level_ + 1);
        if (!result_) result_ = mfRange_1(builder_, level_ + 1);
        if (!result_) result_ = mfRange_2(builder_, level_ + 1);
        if (!result_) result_ = mfRange_3(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // mfValue LT EQ? mfName LT EQ? mfValue
    private static boolean mfRange_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "mfRange_0"))
            return false;
        Marker marker_ = enter_section_(builder_);
        // Both signs must be LT, each optionally followed by EQ; a mix of LT and GT fails both
        // two-sided forms and falls to the one-sided ones.
        boolean result_ = mfValue(builder_, level_ + 1);
        result_ = result_ && consumeToken(builder_, LT);
        result_ = result_ && mfRange_0_2(builder_, level_ + 1);
        result_ = result_ && mfName(builder_, level_ + 1);
        result_ = result_ && consumeToken(builder_, LT);
        result_ = result_ && mfRange_0_5(builder_, level_ + 1);
        result_ = result_ && mfValue(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // EQ?
    private static boolean mfRange_0_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "mfRange_0_2"))
            return false;
        // Optional EQ after the sign; the step succeeds whether or not EQ is present.
        consumeToken(builder_, EQ);
        return true;
    }

    // EQ?
    private static boolean mfRange_0_5(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "mfRange_0_5"))
            return false;
        consumeToken(builder_, EQ);
        return true;
    }

    // mfValue GT EQ? mfName GT EQ? mfValue
    private static boolean mfRange_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "mfRange_1"))
            return false;
        Marker marker_ = enter_section_(builder_);
        // Mirror of form 0 with GT for both signs.
        boolean result_ = mfValue(builder_, level_ + 1);
        result_ = result_ && consumeToken(builder_, GT);
        result_ = result_ && mfRange_1_2(builder_, level_ + 1);
        result_ = result_ && mfName(builder_, level_ + 1);
        result_ = result_ && consumeToken(builder_, GT);
        result_ = result_ && mfRange_1_5(builder_, level_ + 1);
        result_ = result_ && mfValue(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // EQ?
    private static boolean mfRange_1_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "mfRange_1_2"))
            return false;
        // Optional EQ after the first GT; succeeds either way.
        consumeToken(builder_, EQ);
        return true;
    }

    // EQ?
    private static boolean mfRange_1_5(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "mfRange_1_5"))
            return false;
        // Optional EQ after the second GT; succeeds either way.
        consumeToken(builder_, EQ);
        return true;
    }

    // mfName (LT|GT) EQ? mfValue
    private static boolean mfRange_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "mfRange_2"))
            return false;
        Marker marker_ = enter_section_(builder_);
        // One-sided form with the name on the left: name, LT or GT, optional EQ, value.
        boolean result_ = mfName(builder_, level_ + 1);
        result_ = result_ && mfRange_2_1(builder_, level_ + 1);
        result_ = result_ && mfRange_2_2(builder_, level_ + 1);
        result_ = result_ && mfValue(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // LT|GT
    private static boolean mfRange_2_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "mfRange_2_1"))
            return false;
        boolean result_ = consumeToken(builder_, LT);
        if (!result_) result_ = consumeToken(builder_, GT);
        return result_;
    }

    // EQ?
    private static boolean mfRange_2_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "mfRange_2_2"))
            return false;
        // Optional EQ between the sign and the value; succeeds either way.
        consumeToken(builder_, EQ);
        return true;
    }

    // mfValue (LT|GT) EQ? mfName
    private static boolean mfRange_3(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "mfRange_3"))
            return false;
        Marker marker_ = enter_section_(builder_);
        // One-sided form with the value on the left; tried last because forms 0 and 1 also begin
        // with a value and need the longer match first.
        boolean result_ = mfValue(builder_, level_ + 1);
        result_ = result_ && mfRange_3_1(builder_, level_ + 1);
        result_ = result_ && mfRange_3_2(builder_, level_ + 1);
        result_ = result_ && mfName(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // LT|GT
    private static boolean mfRange_3_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "mfRange_3_1"))
            return false;
        boolean result_ = consumeToken(builder_, LT);
        if (!result_) result_ = consumeToken(builder_, GT);
        return result_;
    }

    // EQ?
    private static boolean mfRange_3_2(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "mfRange_3_2"))
            return false;
        // Optional EQ between the sign and the name; succeeds either way.
        consumeToken(builder_, EQ);
        return true;
    }

    /**
     * 媒体特征值
     * IDENTIFIER | dimension | percentage | fraction | NUMBER
     */
    static boolean mfValue(PsiBuilder builder_, int level_) {
        // Parses a feature value with no element of its own. dimension, percentage and fraction
        // each start with NUMBER and come before the bare NUMBER, which would take only the first
        // token of NUMBER PERCENT or NUMBER MATHSEICLON NUMBER and leave the rest. Each
        // alternative rolls back its own partial match, so a failed one leaves the position
        // unchanged.
        if (!recursion_guard_(builder_, level_, "mfValue"))
            return false;
        if (!nextTokenIs(builder_, "", IDENTIFIER, NUMBER))
            return false;
        boolean result_ = consumeToken(builder_, IDENTIFIER);
        if (!result_) result_ = dimension(builder_, level_ + 1);
        if (!result_) result_ = percentage(builder_, level_ + 1);
        if (!result_) result_ = fraction(builder_, level_ + 1);
        if (!result_) result_ = consumeToken(builder_, NUMBER);
        return result_;
    }

    /**
     * 单位参数
     * length | percentage
     */
    public static boolean numberItem(PsiBuilder builder_, int level_) {
        // Parses a number with a unit or a percent sign into a NUMBER_ITEM element. A bare NUMBER
        // fails here and rolls back, which lets propertyValue fall through to its own NUMBER case.
        // Example: NUMBER PERCENT fails length on the missing IDENTIFIER, then percentage takes
        // both tokens.
        if (!recursion_guard_(builder_, level_, "numberItem")) return false;
        if (!nextTokenIs(builder_, NUMBER)) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = length(builder_, level_ + 1);
        if (!result_) result_ = percentage(builder_, level_ + 1);
        exit_section_(builder_, marker_, NUMBER_ITEM, result_);
        return result_;
    }

    /**
     * NUMBER PERCENT
     */
    static boolean percentage(PsiBuilder builder_, int level_) {
        // Matches NUMBER directly followed by PERCENT with no element of its own; a NUMBER without
        // PERCENT after it rolls back.
        if (!recursion_guard_(builder_, level_, "percentage")) {
            return false;
        }
        if (!nextTokenIs(builder_, NUMBER)) {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeTokens(builder_, 0, NUMBER, PERCENT);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * IDENTIFIER COLON value SEMICOLON;
     */
    public static boolean property(PsiBuilder builder_, int level_) {
        // Parses a declaration, IDENTIFIER COLON value SEMICOLON, into a PROPERTY element. With
        // pin 1 the IDENTIFIER alone pins the rule, so a missing COLON is reported while
        // consumeTokens still returns true; from then on the method returns true, which keeps
        // block_1 looping. The value and the SEMICOLON are still attempted after an earlier
        // failure.
        if (!recursion_guard_(builder_, level_, "property")) return false;
        if (!nextTokenIs(builder_, IDENTIFIER)) return false;
        PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, PROPERTY, null);
        boolean result_ = consumeTokens(builder_, 1, IDENTIFIER, COLON);
        boolean pinned_ = result_; // pin = 1
        result_ = result_ && report_error_(builder_, property_2(builder_, level_ + 1));
        // SEMICOLON is still checked after a failed value because pinned_ leads the chain; a value
        // followed directly by CLOSING_BRACE therefore gets a missing-semicolon error.
        result_ = pinned_ && consumeToken(builder_, SEMICOLON) && result_;
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // urlPropertyValue | functionList | propertyValueList
    private static boolean property_2(PsiBuilder builder_, int level_) {
        // Value alternatives in priority order. urlPropertyValue needs URL first; functionList
        // precedes propertyValueList because both can start with IDENTIFIER and propertyValue
        // would take only a call's name. Example: IDENTIFIER OPEN_PARENTHESIS COLOR_HEX
        // CLOSE_PARENTHESIS matches functionList; for IDENTIFIER SEMICOLON, function rolls back
        // and propertyValueList takes the IDENTIFIER.
        if (!recursion_guard_(builder_, level_, "property_2")) return false;
        boolean result_ = urlPropertyValue(builder_, level_ + 1);
        if (!result_) result_ = functionList(builder_, level_ + 1);
        if (!result_) result_ = propertyValueList(builder_, level_ + 1);
        return result_;
    }

    /**
     * 属性失败模式
     * !validResumeProperty SEMICOLON;
     */
    static boolean propertyBogus(PsiBuilder builder_, int level_) {
        // Handles a declaration-level fragment that does not start with IDENTIFIER. It pins only
        // when the next token is none of those listed in validResumeProperty, then expects
        // SEMICOLON. Example: a lone SEMICOLON in a block is consumed cleanly; a NUMBER there
        // pins, the missing SEMICOLON is reported, and the recovery predicate propertyBogusRecover
        // holds until the next IDENTIFIER or CLOSING_BRACE. No element type is passed, so it
        // builds no element of its own.
        if (!recursion_guard_(builder_, level_, "propertyBogus")) {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        boolean result_ = propertyBogus_0(builder_, level_ + 1);
        boolean pinned_ = result_;
        result_ = result_ && consumeToken(builder_, SEMICOLON);
        exit_section_(builder_, level_, marker_, result_, pinned_, propertyBogusRecover_parser_);
        return result_ || pinned_;
    }

    // !validResumeProperty
    private static boolean propertyBogus_0(PsiBuilder builder_, int level_) {
        // Negative lookahead: the _NOT_ section undoes whatever validResumeProperty consumed, so
        // only the next token is tested. CLOSING_BRACE being in that list is what lets block_1
        // stop at the end of a block instead of taking the brace as a bad fragment.
        if (!recursion_guard_(builder_, level_, "propertyBogus_0")) {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NOT_);
        boolean result_ = !validResumeProperty(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    /**
     * 属性失败恢复
     * !(IDENTIFIER | CLOSING_BRACE);
     */
    static boolean propertyBogusRecover(PsiBuilder builder_, int level_) {
        // Recovery predicate for propertyBogus: true, without consuming, while the next token is
        // neither IDENTIFIER nor CLOSING_BRACE, so skipping stops where a new declaration or the
        // block end begins.
        if (!recursion_guard_(builder_, level_, "propertyBogusRecover")) {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NOT_);
        boolean result_ = !propertyBogusRecover_0(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    // IDENTIFIER | CLOSING_BRACE
    private static boolean propertyBogusRecover_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "propertyBogusRecover_0")) {
            return false;
        }
        // Consumes inside the caller's _NOT_ section, which is rolled back, so the token is only
        // looked at.
        boolean result_ = consumeToken(builder_, IDENTIFIER);
        if (!result_) {
            result_ = consumeToken(builder_, CLOSING_BRACE);
        }
        return result_;
    }

    /**
     * IDENTIFIER | STRING | UNICODE_RANGE | COLOR_HEX | numberItem | NUMBER | directionPara;
     */
    public static boolean propertyValue(PsiBuilder builder_, int level_) {
        // Parses one value token or unit group into a PROPERTY_VALUE element. numberItem is tried
        // before the bare NUMBER so NUMBER IDENTIFIER and NUMBER PERCENT stay together; a lone
        // NUMBER fails numberItem and is then taken as one token. directionPara is last since only
        // it starts with TO. Each branch consumes at least one token on success, so a match always
        // advances the position.
        if (!recursion_guard_(builder_, level_, "propertyValue")) {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NONE_, PROPERTY_VALUE, "<property value>");
        boolean result_ = consumeToken(builder_, IDENTIFIER);
        if (!result_) {
            result_ = consumeToken(builder_, STRING);
        }
        if (!result_) {
            result_ = consumeToken(builder_, UNICODE_RANGE);
        }
        if (!result_) {
            result_ = consumeToken(builder_, COLOR_HEX);
        }
        if (!result_) {
            result_ = numberItem(builder_, level_ + 1);
        }
        if (!result_) {
            result_ = consumeToken(builder_, NUMBER);
        }
        if (!result_) {
            result_ = directionPara(builder_, level_ + 1);
        }
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    /**
     * propertyValue (COMMA propertyValue | propertyValue)*;
     */
    public static boolean propertyValueList(PsiBuilder builder_, int level_) {
        // Parses the value of an ordinary declaration into a PROPERTY_VALUE_LIST element: one
        // value, then more values either after a COMMA or simply side by side. Example: IDENTIFIER
        // NUMBER IDENTIFIER COLOR_HEX gives three values in a row; IDENTIFIER COMMA IDENTIFIER
        // gives two values with the COMMA between them.
        if (!recursion_guard_(builder_, level_, "propertyValueList")) {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NONE_, PROPERTY_VALUE_LIST, "<property value list>");
        boolean result_ = propertyValue(builder_, level_ + 1);
        result_ = result_ && propertyValueList_1(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    // (propertyValueList_1_0_0 | propertyValue)*
    private static boolean propertyValueList_1(PsiBuilder builder_, int level_) {
        // Zero or more further values that succeed even when none follow; the loop ends at the
        // first token no value can start, normally SEMICOLON.
        if (!recursion_guard_(builder_, level_, "propertyValueList_1")) {
            return false;
        }
        while (true) {
            int pos_ = current_position_(builder_);
            if (!propertyValueList_1_0(builder_, level_ + 1)) {
                break;
            }
            if (!empty_element_parsed_guard_(builder_, "propertyValueList_1", pos_)) {
                break;
            }
        }
        return true;
    }

    // propertyValueList_1_0_0 | propertyValue
    private static boolean propertyValueList_1_0(PsiBuilder builder_, int level_) {
        // The COMMA form is tried first. If a COMMA has no value after it, that attempt rolls
        // back, the bare propertyValue then fails on the COMMA, and the loop ends with the COMMA
        // left for property's SEMICOLON check.
        if (!recursion_guard_(builder_, level_, "propertyValueList_1_0")) {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = propertyValueList_1_0_0(builder_, level_ + 1);
        if (!result_) {
            result_ = propertyValue(builder_, level_ + 1);
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // COMMA propertyValue
    private static boolean propertyValueList_1_0_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "propertyValueList_1_0_0")) {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, COMMA);
        result_ = result_ && propertyValue(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * 样式伪类
     * COLON pseudoClassKeyword
     */
    public static boolean pseudoClass(PsiBuilder builder_, int level_) {
        // Matches COLON followed by one of the six class keywords into a PSEUDO_CLASS element; any
        // other token after COLON rolls back so pseudoElement can try the same COLON.
        if (!recursion_guard_(builder_, level_, "pseudoClass")) return false;
        if (!nextTokenIs(builder_, COLON)) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, COLON);
        result_ = result_ && pseudoClassKeyword(builder_, level_ + 1);
        exit_section_(builder_, marker_, PSEUDO_CLASS, result_);
        return result_;
    }

    // DISABLED|LINK|VISITED|HOVER|ACTIVE|FOCUS
    static boolean pseudoClassKeyword(PsiBuilder builder_, int level_) {
        // Single keyword token; no marker is needed because each consumeToken takes one token or
        // none.
        if (!recursion_guard_(builder_, level_, "pseudoClassKeyword")) return false;
        boolean result_ = consumeToken(builder_, DISABLED);
        if (!result_) result_ = consumeToken(builder_, LINK);
        if (!result_) result_ = consumeToken(builder_, VISITED);
        if (!result_) result_ = consumeToken(builder_, HOVER);
        if (!result_) result_ = consumeToken(builder_, ACTIVE);
        if (!result_) result_ = consumeToken(builder_, FOCUS);
        return result_;
    }

    /**
     * 样式伪元素
     * COLON COLON? pseudoElementKeyword
     */
    public static boolean pseudoElement(PsiBuilder builder_, int level_) {
        // Parses COLON, an optional second COLON and an element keyword into a PSEUDO_ELEMENT
        // element. pinned_ is set after the optional COLON, which always succeeds, so the first
        // COLON alone pins the rule: a COLON followed by an unknown word returns true with the
        // keyword reported missing. Example: both COLON COLON BEFORE and COLON BEFORE parse
        // cleanly.
        if (!recursion_guard_(builder_, level_, "pseudoElement")) {
            return false;
        }
        if (!nextTokenIs(builder_, COLON)) {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NONE_, PSEUDO_ELEMENT, null);
        boolean result_ = consumeToken(builder_, COLON);
        result_ = result_ && pseudoElement_1(builder_, level_ + 1);
        boolean pinned_ = result_; // pin = 2
        result_ = result_ && pseudoElementKeyword(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // COLON?
    private static boolean pseudoElement_1(PsiBuilder builder_, int level_) {
        // Optional second COLON; succeeds whether or not it is present.
        if (!recursion_guard_(builder_, level_, "pseudoElement_1")) {
            return false;
        }
        consumeToken(builder_, COLON);
        return true;
    }

    // FIRST_LINE|FIRST_LETTER|BEFORE|AFTER
    static boolean pseudoElementKeyword(PsiBuilder builder_, int level_) {
        // One of four keyword tokens, taken singly.
        if (!recursion_guard_(builder_, level_, "pseudoElementKeyword")) return false;
        boolean result_ = consumeToken(builder_, FIRST_LINE);
        if (!result_) result_ = consumeToken(builder_, FIRST_LETTER);
        if (!result_) result_ = consumeToken(builder_, BEFORE);
        if (!result_) result_ = consumeToken(builder_, AFTER);
        return result_;
    }

    /**
     * 块恢复
     * !(selector | OPENING_BRACE | CLOSING_BRACE | KEYFRAMES_SYM | MEDIA_SYM | FONT_FACE_SYM)
     */
    static boolean recoverBlock(PsiBuilder builder_, int level_) {
        // Recovery predicate for block: true while the next token cannot start a selector and is
        // not a brace or an at-rule symbol. It runs in a _NOT_ section, so even the selector
        // parsed for lookahead is undone.
        if (!recursion_guard_(builder_, level_, "recoverBlock")) return false;
        Marker marker_ = enter_section_(builder_, level_, _NOT_);
        boolean result_ = !recoverBlock_0(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    // selector | OPENING_BRACE | CLOSING_BRACE | KEYFRAMES_SYM | MEDIA_SYM | FONT_FACE_SYM
    private static boolean recoverBlock_0(PsiBuilder builder_, int level_) {
        // selector is tried first so any start of a new rule ends the skipping, not only the
        // listed symbols.
        if (!recursion_guard_(builder_, level_, "recoverBlock_0")) return false;
        boolean result_ = selector(builder_, level_ + 1);
        if (!result_) result_ = consumeToken(builder_, OPENING_BRACE);
        if (!result_) result_ = consumeToken(builder_, CLOSING_BRACE);
        if (!result_) result_ = consumeToken(builder_, KEYFRAMES_SYM);
        if (!result_) result_ = consumeToken(builder_, MEDIA_SYM);
        if (!result_) result_ = consumeToken(builder_, FONT_FACE_SYM);
        return result_;
    }

    /**
     * 媒体导入项恢复
     * !(SEMICOLON | IMPORT | KEYFRAMES_SYM | MEDIA_SYM | FONT_FACE_SYM | selector)
     */
    static boolean recoverImportItem(PsiBuilder builder_, int level_) {
        // Recovery predicate for importItem: skipping continues until a SEMICOLON, another IMPORT,
        // an at-rule symbol or a selector start appears; the _NOT_ section undoes the lookahead.
        if (!recursion_guard_(builder_, level_, "recoverImportItem")) return false;
        Marker marker_ = enter_section_(builder_, level_, _NOT_);
        boolean result_ = !recoverImportItem_0(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    // SEMICOLON | IMPORT | KEYFRAMES_SYM | MEDIA_SYM | FONT_FACE_SYM | selector
    private static boolean recoverImportItem_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "recoverImportItem_0")) return false;
        boolean result_ = consumeToken(builder_, SEMICOLON);
        if (!result_) result_ = consumeToken(builder_, IMPORT);
        if (!result_) result_ = consumeToken(builder_, KEYFRAMES_SYM);
        if (!result_) result_ = consumeToken(builder_, MEDIA_SYM);
        if (!result_) result_ = consumeToken(builder_, FONT_FACE_SYM);
        if (!result_) result_ = selector(builder_, level_ + 1);
        return result_;
    }

    /**
     * 媒体特征恢复
     * !(CLOSE_PARENTHESIS)
     */
    static boolean recoverMediaFeature(PsiBuilder builder_, int level_) {
        // Recovery predicate for mediaFeature: true for any token except CLOSE_PARENTHESIS, and
        // that token is not kept consumed because the _NOT_ section rolls back.
        if (!recursion_guard_(builder_, level_, "recoverMediaFeature")) {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NOT_);
        boolean result_ = !consumeToken(builder_, CLOSE_PARENTHESIS);
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    /**
     * 规则语句恢复
     * !(KEYFRAMES_SYM | MEDIA_SYM | FONT_FACE_SYM | selector)
     */
    static boolean recoverRuleStatement(PsiBuilder builder_, int level_) {
        // Recovery predicate shared by fontFace, keyFrames and media: skipping stops at
        // KEYFRAMES_SYM, MEDIA_SYM, FONT_FACE_SYM or anything that parses as a selector, which are
        // the tokens ruleStatement_0 can start from.
        if (!recursion_guard_(builder_, level_, "recoverRuleStatement")) return false;
        Marker marker_ = enter_section_(builder_, level_, _NOT_);
        boolean result_ = !recoverRuleStatement_0(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    // KEYFRAMES_SYM | MEDIA_SYM | FONT_FACE_SYM | selector
    private static boolean recoverRuleStatement_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "recoverRuleStatement_0")) return false;
        boolean result_ = consumeToken(builder_, KEYFRAMES_SYM);
        if (!result_) result_ = consumeToken(builder_, MEDIA_SYM);
        if (!result_) result_ = consumeToken(builder_, FONT_FACE_SYM);
        if (!result_) result_ = selector(builder_, level_ + 1);
        return result_;
    }

    /**
     * 规则
     * selectorList block
     */
    public static boolean rule(PsiBuilder builder_, int level_) {
        // Parses a selector list followed by a block into a RULE element. Not pinned: when the
        // selectors are not followed by OPENING_BRACE, block fails, the whole rule rolls back and
        // ruleStatement_0 tries the at-rules. Once OPENING_BRACE is seen, block pins and returns
        // true, so the rule succeeds even with errors inside the braces.
        if (!recursion_guard_(builder_, level_, "rule")) return false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, RULE, "<rule>");
        boolean result_ = selectorList(builder_, level_ + 1);
        result_ = result_ && block(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    /**
     * 规则语句
     * (rule | keyFrames | media | fontFace)*
     */
    public static boolean ruleStatement(PsiBuilder builder_, int level_) {
        // Zero or more top-level statements in one RULE_STATEMENT element, succeeding even when
        // none match; it stops at the first token no statement can start and leaves the rest to
        // the root section in parseLight.
        if (!recursion_guard_(builder_, level_, "ruleStatement")) return false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, RULE_STATEMENT, "<rule statement>");
        while (true) {
            int pos_ = current_position_(builder_);
            if (!ruleStatement_0(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "ruleStatement", pos_))
                break;
        }
        exit_section_(builder_, level_, marker_, true, false, null);
        return true;
    }

    // rule | keyFrames | media | fontFace
    private static boolean ruleStatement_0(PsiBuilder builder_, int level_) {
        // rule is tried first because it needs no leading symbol; keyFrames, media and fontFace
        // each return false unless their own symbol comes next.
        if (!recursion_guard_(builder_, level_, "ruleStatement_0")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = rule(builder_, level_ + 1);
        if (!result_) result_ = keyFrames(builder_, level_ + 1);
        if (!result_) result_ = media(builder_, level_ + 1);
        if (!result_) result_ = fontFace(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * 样式选择器
     * (simpleSelector cssSelectorSuffix*) | cssSelectorSuffix+;
     */
    public static boolean selector(PsiBuilder builder_, int level_) {
        // Parses one compound selector into a SELECTOR element: an IDENTIFIER type name with
        // optional suffixes, or one or more suffixes without a type name. Example: IDENTIFIER DOT
        // IDENTIFIER COLON HOVER takes the first form with a class and a pseudo-class suffix; DOT
        // IDENTIFIER alone falls to the second form because simpleSelector needs IDENTIFIER.
        if (!recursion_guard_(builder_, level_, "selector")) return false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, SELECTOR, "<selector>");
        boolean result_ = selector_0(builder_, level_ + 1);
        if (!result_) result_ = selector_1(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    // (simpleSelector cssSelectorSuffix*)
    private static boolean selector_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "selector_0")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = simpleSelector(builder_, level_ + 1);
        result_ = result_ && selector_0_1(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // cssSelectorSuffix*
    private static boolean selector_0_1(PsiBuilder builder_, int level_) {
        // Suffix loop that succeeds even with no suffix; an iteration that succeeds without
        // advancing, as a lookahead-only selectorBogus can, is ended by the position guard.
        if (!recursion_guard_(builder_, level_, "selector_0_1")) return false;
        while (true) {
            int pos_ = current_position_(builder_);
            if (!cssSelectorSuffix(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "selector_0_1", pos_))
                break;
        }
        return true;
    }

    // cssSelectorSuffix+
    private static boolean selector_1(PsiBuilder builder_, int level_) {
        // At least one suffix is required; the loop stops at the first token that no suffix
        // alternative accepts.
        if (!recursion_guard_(builder_, level_, "selector_1")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = cssSelectorSuffix(builder_, level_ + 1);
        while (result_) {
            int pos_ = current_position_(builder_);
            if (!cssSelectorSuffix(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "selector_1", pos_)) break;
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * 样式选择器损坏,失败模式
     */
    static boolean selectorBogus(PsiBuilder builder_, int level_) {
        // Handles a token inside a selector that cannot resume one. It succeeds only when
        // validResumeSelector fails here; the _NOT_ section undoes the lookahead, and the recovery
        // predicate selectorBogusRecover holds until a token that can start a selector piece or
        // OPENING_BRACE. Example: a GT token between two type names matches none of the resume
        // choices, so selectorBogus succeeds there and the predicate stops at the following
        // IDENTIFIER.
        if (!recursion_guard_(builder_, level_, "selectorBogus")) {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NOT_);
        boolean result_ = !selectorBogus_0(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, false, selectorBogusRecover_parser_);
        return result_;
    }

    // validResumeSelector
    private static boolean selectorBogus_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "selectorBogus_0")) {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        // The plain marker wraps the lookahead; the enclosing _NOT_ section rolls it back in any
        // case.
        boolean result_ = validResumeSelector(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * 选择器失败恢复
     */
    static boolean selectorBogusRecover(PsiBuilder builder_, int level_) {
        // Recovery predicate for selectorBogus: true while the next token is not IDENTIFIER, DOT,
        // POUND, COLON, FROM, TO, a NUMBER PERCENT pair or OPENING_BRACE.
        if (!recursion_guard_(builder_, level_, "selectorBogusRecover")) {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NOT_);
        boolean result_ = !selectorBogusRecover_0(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    /**
     * Lists the tokens that can start a selector piece, plus OPENING_BRACE where a block begins;
     * percentage needs both NUMBER and PERCENT, so a lone NUMBER keeps the predicate true.
     */
    private static boolean selectorBogusRecover_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "selectorBogusRecover_0")) {
            return false;
        }
        boolean result_ = consumeToken(builder_, IDENTIFIER);
        if (!result_) {
            result_ = consumeToken(builder_, DOT);
        }
        if (!result_) {
            result_ = consumeToken(builder_, POUND);
        }
        if (!result_) {
            result_ = consumeToken(builder_, COLON);
        }
        if (!result_) {
            result_ = consumeToken(builder_, FROM);
        }
        if (!result_) {
            result_ = consumeToken(builder_, TO);
        }
        if (!result_) {
            result_ = percentage(builder_, level_ + 1);
        }
        if (!result_) {
            result_ = consumeToken(builder_, OPENING_BRACE);
        }
        return result_;
    }

    /**
     * 选择器Chain。
     * selector+
     */
    public static boolean selectorChain(PsiBuilder builder_, int level_) {
        // One or more selectors placed one after another with no separator token, in a
        // SELECTOR_CHAIN element. Example: IDENTIFIER IDENTIFIER gives two selectors, because
        // selectorBogus does not fire on the second IDENTIFIER and so no suffix takes it.
        if (!recursion_guard_(builder_, level_, "selectorChain")) return false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, SELECTOR_CHAIN, "<selector chain>");
        boolean result_ = selector(builder_, level_ + 1);
        while (result_) {
            int pos_ = current_position_(builder_);
            if (!selector(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "selectorChain", pos_))
                break;
        }
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    /**
     * 选择器列表
     * : selectorChain (COMMA selectorChain)*;
     */
    public static boolean selectorList(PsiBuilder builder_, int level_) {
        // Parses selector chains separated by COMMA into a SELECTOR_LIST element; the first chain
        // is required.
        if (!recursion_guard_(builder_, level_, "selectorList")) {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NONE_, SELECTOR_LIST, "<selector list>");
        boolean result_ = selectorChain(builder_, level_ + 1);
        result_ = result_ && selectorList_1(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    // (COMMA selectorChain)*
    private static boolean selectorList_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "selectorList_1")) {
            return false;
        }
        while (true) {
            int pos_ = current_position_(builder_);
            // Further COMMA selectorChain pairs are taken while present; a COMMA with no chain
            // after it is rolled back, leaving the COMMA in front of the block.
            if (!selectorList_1_0(builder_, level_ + 1)) {
                break;
            }
            if (!empty_element_parsed_guard_(builder_, "selectorList_1", pos_)) {
                break;
            }
        }
        return true;
    }

    // COMMA selectorChain
    private static boolean selectorList_1_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "selectorList_1_0")) {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, COMMA);
        result_ = result_ && selectorChain(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * 简单的选择器
     * IDENTIFIER
     */
    static boolean simpleSelector(PsiBuilder builder_, int level_) {
        // Single IDENTIFIER, the type-name part of a selector, consumed with no guard or marker.
        return consumeToken(builder_, IDENTIFIER);
    }

    /**
     * 开始规则
     * importList ruleStatement;
     */
    public static boolean styleSheet(PsiBuilder builder_, int level_) {
        // Parses imports followed by top-level statements into a STYLE_SHEET element. Both parts
        // succeed past their depth guards, so this returns true even for empty input; tokens
        // neither part can place are left for the root section in parseLight.
        if (!recursion_guard_(builder_, level_, "styleSheet")) {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NONE_, STYLE_SHEET, "<style sheet>");
        boolean result_ = importList(builder_, level_ + 1);
        result_ = result_ && ruleStatement(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    // directionPara | colorStopPara | propertyValue;
    static boolean termItem(PsiBuilder builder_, int level_) {
        // One argument in a function call. directionPara goes first since only it starts with TO;
        // colorStopPara precedes propertyValue so COLOR_HEX with a following number, or a nested
        // call, is kept as one unit, while an IDENTIFIER with no parenthesis after it fails
        // colorStopPara and falls to propertyValue.
        if (!recursion_guard_(builder_, level_, "termItem")) return false;
        boolean result_ = directionPara(builder_, level_ + 1);
        if (!result_) result_ = colorStopPara(builder_, level_ + 1);
        if (!result_) result_ = propertyValue(builder_, level_ + 1);
        return result_;
    }

    /**
     * 带逗号的值列表
     * termItem (COMMA termItem)*
     */
    public static boolean termList(PsiBuilder builder_, int level_) {
        // Parses the COMMA-separated arguments of a call into a TERM_LIST element; at least one
        // argument is required, so empty parentheses make function fail.
        if (!recursion_guard_(builder_, level_, "termList")) return false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, TERM_LIST, "<term list>");
        boolean result_ = termItem(builder_, level_ + 1);
        result_ = result_ && termList_1(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    // (COMMA termItem)*
    private static boolean termList_1(PsiBuilder builder_, int level_) {
        // Further COMMA termItem pairs that succeed even when none follow; the loop stops before
        // CLOSE_PARENTHESIS or any token no argument can start.
        if (!recursion_guard_(builder_, level_, "termList_1")) return false;
        while (true) {
            int pos_ = current_position_(builder_);
            if (!termList_1_0(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "termList_1", pos_))
                break;
        }
        return true;
    }

    // COMMA termItem
    private static boolean termList_1_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "termList_1_0")) return false;
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, COMMA);
        result_ = result_ && termItem(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     *  URL OPEN_PARENTHESIS STRING CLOSE_PARENTHESIS;
     */
    static boolean urlPropertyValue(PsiBuilder builder_, int level_) {
        // Matches URL OPEN_PARENTHESIS STRING CLOSE_PARENTHESIS as a declaration value with no
        // element of its own; unlike importUrlStyle it accepts only a STRING inside, and any gap
        // rolls all four tokens back.
        if (!recursion_guard_(builder_, level_, "urlPropertyValue")) {
            return false;
        }
        if (!nextTokenIs(builder_, URL)) {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeTokens(builder_, 0, URL, OPEN_PARENTHESIS, STRING, CLOSE_PARENTHESIS);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // IDENTIFIER | PERCENT | CLOSE_PARENTHESIS | STRING | UNICODE_RANGE | COLOR_HEX | CLOSING_BRACE
    static boolean validResumeProperty(PsiBuilder builder_, int level_) {
        // Tokens at which propertyBogus must not fire; consumes one of them if present. It is
        // called from the _NOT_ section of propertyBogus_0, so nothing stays consumed there.
        if (!recursion_guard_(builder_, level_, "validResumeProperty")) {
            return false;
        }
        boolean result_ = consumeToken(builder_, IDENTIFIER);
        if (!result_) {
            result_ = consumeToken(builder_, PERCENT);
        }
        if (!result_) {
            result_ = consumeToken(builder_, CLOSE_PARENTHESIS);
        }
        if (!result_) {
            result_ = consumeToken(builder_, STRING);
        }
        if (!result_) {
            result_ = consumeToken(builder_, UNICODE_RANGE);
        }
        if (!result_) {
            result_ = consumeToken(builder_, COLOR_HEX);
        }
        if (!result_) {
            result_ = consumeToken(builder_, CLOSING_BRACE);
        }
        return result_;
    }

    // simpleSelector | classSelector | idSelector | pseudoClass | pseudoElement | keyFramesSelector
    // | OPENING_BRACE | CLOSING_BRACE | COMMA | FONT_FACE_SYM | KEYFRAMES_SYM IDENTIFIER | MEDIA_SYM mediaQuery
    static boolean validResumeSelector(PsiBuilder builder_, int level_) {
        // Lists what may follow inside or after a selector without counting as bogus: a selector
        // piece, a brace, COMMA, FONT_FACE_SYM, KEYFRAMES_SYM with its name, or MEDIA_SYM with a
        // query. selectorBogus negates this, so exactly these starts keep bogus handling from
        // firing. The marker rolls back any alternative left half-matched.
        if (!recursion_guard_(builder_, level_, "validResumeSelector")) {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = simpleSelector(builder_, level_ + 1);
        if (!result_) {
            result_ = classSelector(builder_, level_ + 1);
        }
        if (!result_) {
            result_ = idSelector(builder_, level_ + 1);
        }
        if (!result_) {
            result_ = pseudoClass(builder_, level_ + 1);
        }
        if (!result_) {
            result_ = pseudoElement(builder_, level_ + 1);
        }
        if (!result_) {
            result_ = keyFramesSelector(builder_, level_ + 1);
        }
        if (!result_) {
            result_ = consumeToken(builder_, OPENING_BRACE);
        }
        if (!result_) {
            result_ = consumeToken(builder_, CLOSING_BRACE);
        }
        if (!result_) {
            result_ = consumeToken(builder_, COMMA);
        }
        if (!result_) {
            result_ = consumeToken(builder_, FONT_FACE_SYM);
        }
        if (!result_) {
            // parseTokens needs KEYFRAMES_SYM and IDENTIFIER in sequence for this alternative to
            // succeed.
            result_ = parseTokens(builder_, 0, KEYFRAMES_SYM, IDENTIFIER);
        }
        if (!result_) {
            result_ = validResumeSelector_10(builder_, level_ + 1);
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // MEDIA_SYM mediaQuery
    private static boolean validResumeSelector_10(PsiBuilder builder_, int level_) {
        // MEDIA_SYM counts as a resume point only when a media query follows it.
        if (!recursion_guard_(builder_, level_, "validResumeSelector_10")) {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, MEDIA_SYM);
        result_ = result_ && mediaQuery(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Recovery predicates are handed to exit_section_ as Parser objects, and each adapter forwards
     * one level deeper. These static final fields are set during class initialization, before any
     * static method here can be called, so the methods above see them already set. This one serves
     * propertyBogus.
     */
    final static Parser propertyBogusRecover_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return propertyBogusRecover(builder_, level_ + 1);
        }
    };
    /**
     * Recovery for block, forwarding to recoverBlock.
     */
    final static Parser recoverBlock_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return recoverBlock(builder_, level_ + 1);
        }
    };
    /**
     * Recovery for importItem, forwarding to recoverImportItem.
     */
    final static Parser recoverImportItem_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return recoverImportItem(builder_, level_ + 1);
        }
    };
    /**
     * Recovery for mediaFeature, forwarding to recoverMediaFeature.
     */
    final static Parser recoverMediaFeature_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return recoverMediaFeature(builder_, level_ + 1);
        }
    };
    /**
     * Recovery shared by fontFace, keyFrames and media, forwarding to recoverRuleStatement.
     */
    final static Parser recoverRuleStatement_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return recoverRuleStatement(builder_, level_ + 1);
        }
    };
    /**
     * Recovery for selectorBogus, forwarding to selectorBogusRecover.
     */
    final static Parser selectorBogusRecover_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return selectorBogusRecover(builder_, level_ + 1);
        }
    };
}
