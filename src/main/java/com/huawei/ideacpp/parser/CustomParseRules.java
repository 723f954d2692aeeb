/*
 * Static hooks the grammar calls as predicates and side-effect actions, backed by state kept in
 * CurrentLanguage. Action methods such as markCurly or enableBaseMarker return true, so they never
 * fail the sequence they sit in, while the memoize methods return false. A memoize call records
 * the start offset of the latest completed marker, and the matching check reads it back at the
 * builder's current offset. A later attempt at that offset can then skip an alternative already
 * found not to apply.
 */
package com.huawei.ideacpp.parser;

import com.huawei.ideacpp.language.CurrentLanguage;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;

/**
 * Helper function to be called by bnf grammar
 */
public class CustomParseRules {
    /**
     * Bit flags for parseInState; FLAG_TEMPLATE is tested with a mask, so other bits are ignored.
     */
    static int FLAG_NONE = 0;
    static int FLAG_TEMPLATE = 1;

    public CustomParseRules() {
    }

    /**
     * Exact match, or "CPP" while "CCE" is active, so CCE files also get C++ rules. Example: with
     * "CCE" active, "CPP" and "CCE" give true and "C" gives false.
     */
    public static boolean isLanguageActive(String language) {
        return (language.equals(CurrentLanguage.getLanguage())
                || (language.equals("CPP") && CurrentLanguage.getLanguage().equals("CCE")));
    }

    /**
     * Brackets the nested parse with enterState and leaveState; with flags 1 the template flag is
     * set inside that state, with flags 0 it is left as it was.
     */
    public static boolean parseInState(PsiBuilder b, int l, int flags, GeneratedParserUtilBase.Parser parser) {
        CurrentLanguage.enterState();
        if ((flags & FLAG_TEMPLATE) == FLAG_TEMPLATE) {
            CurrentLanguage.setInTemplateParsing(true);
        }
        boolean ret = parser.parse(b, l);
        CurrentLanguage.leaveState();
        return ret;
    }

    public static boolean notInTemplateParsing() {
        return CurrentLanguage.isInTemplateParsing() == false;
    }

    public static boolean consumeTemplateClose(PsiBuilder b) {
        return CurrentLanguage.consumeOutstandingTemplateClose(b.getCurrentOffset());
    }

    public static boolean markTemplateClose(PsiBuilder b) {
        CurrentLanguage.markOutstandingTemplateClose(b.getCurrentOffset());
        return true;
    }

    public static boolean parseBalancedTokens(PsiBuilder b) {
        return new BalancedTokenSeqParser(b).parseBalanced();
    }

    public static boolean markCurly(PsiBuilder b) {
        CurrentLanguage.markCurly(b.getCurrentOffset());
        return true;
    }

    public static boolean isCurlyMarked(PsiBuilder b) {
        return CurrentLanguage.isCurlyMarkedAt(b.getCurrentOffset());
    }

    public static boolean disableBaseMarker() {
        CurrentLanguage.setBaseMarkerState(false);
        return true;
    }

    public static boolean enableBaseMarker() {
        CurrentLanguage.setBaseMarkerState(true);
        return true;
    }

    public static boolean isBaseMarkerEnabled() {
        return CurrentLanguage.getBaseMarkerState();
    }

    public static boolean disableCommitToStructDeclaration() {
        CurrentLanguage.setCommitToStructDeclarationState(false);
        return true;
    }

    public static boolean enableCommitToStructDeclaration() {
        CurrentLanguage.setCommitToStructDeclarationState(true);
        return true;
    }

    public static boolean isCommitToStructDeclarationEnabled() {
        return CurrentLanguage.getCommitToStructDeclarationState();
    }

    /**
     * True unless this exact offset was recorded by memoizeNotNestedName; the two other is...Known
     * checks below work the same way.
     */
    public static boolean isNestedNameNotKnown(PsiBuilder b) {
        return CurrentLanguage.isKnownNotNestedNameAt(b.getCurrentOffset()) == false;
    }

    /**
     * Returns false, so the calling alternative still fails after recording. Example: if the last
     * done marker began at offset 40, isNestedNameNotKnown at offset 40 then returns false. With
     * no done marker, nothing is recorded.
     */
    public static boolean memoizeNotNestedName(PsiBuilder b) {
        LighterASTNode marker = b.getLatestDoneMarker();
        if (marker != null) {
            int offset = marker.getStartOffset();
            CurrentLanguage.memoizeKnownNotNestedNameAt(offset);
        }
        return false;
    }

    public static boolean isNotBraceInitedObjectKnown(PsiBuilder b) {
        return CurrentLanguage.isKnownNotBraceInitedObjectAt(b.getCurrentOffset()) == false;
    }

    public static boolean memoizeNotBraceInitedObject(PsiBuilder b) {
        LighterASTNode marker = b.getLatestDoneMarker();
        if (marker != null) {
            int offset = marker.getStartOffset();
            CurrentLanguage.memoizeKnownNotBraceInitedObjectAt(offset);
        }
        return false;
    }

    public static boolean isNotPointerTypeArgKnown(PsiBuilder b) {
        return CurrentLanguage.isKnownNotPointerTypeArgAt(b.getCurrentOffset()) == false;
    }

    public static boolean memoizeNotPointerTypeArg(PsiBuilder b) {
        LighterASTNode marker = b.getLatestDoneMarker();
        if (marker != null) {
            int offset = marker.getStartOffset();
            CurrentLanguage.memoizeKnownNotPointerTypeArgAt(offset);
        }
        return false;
    }
}
