/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.lookup.LookupElementBuilder (not in Debian's 183
 * jars): an immutable lookup element; each with... call returns a copy that differs in one part (lookup strings,
 * presented text, tail and type text, icon, boldness, strike-out, insert handler, auto-completion policy).
 */
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An immutable completion item: each with... method takes a shallow clone through copy() and
 * changes one field of that clone, so the original is left as it was, and withLookupString builds
 * a new unmodifiable set rather than changing the one the copies share.
 */
public final class LookupElementBuilder extends LookupElement implements Cloneable {
    private final Object myObject;
    private final String myLookupString;
    private Set<String> myAllLookupStrings;
    private PsiElement myPsiElement;
    private String myPresentableText;
    private String myTailText;
    private String myTypeText;
    private boolean myTypeGrayed;
    private Icon myIcon;
    private boolean myBold;
    private boolean myStrikeout;
    private InsertHandler<LookupElement> myInsertHandler;
    private AutoCompletionPolicy myAutoCompletionPolicy;

    private LookupElementBuilder(@NotNull Object object, @NotNull String lookupString) {
        myObject = object;
        myLookupString = lookupString;
        myAllLookupStrings = Collections.singleton(lookupString);
        myPresentableText = lookupString;
        myPsiElement = object instanceof PsiElement ? (PsiElement) object : null;
    }

    @NotNull
    public static LookupElementBuilder create(@NotNull String lookupString) {
        return new LookupElementBuilder(lookupString, lookupString);
    }

    /** A named PSI element is looked up by its name, any other object by its toString(). */
    @NotNull
    public static LookupElementBuilder create(@NotNull Object object) {
        String lookupString = object instanceof PsiNamedElement ? ((PsiNamedElement) object).getName() : null;
        return new LookupElementBuilder(object, lookupString != null ? lookupString : object.toString());
    }

    private LookupElementBuilder copy() {
        try {
            return (LookupElementBuilder) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @NotNull
    public LookupElementBuilder withLookupString(@NotNull String another) {
        LookupElementBuilder result = copy();
        Set<String> all = new LinkedHashSet<>(myAllLookupStrings);
        all.add(another);
        result.myAllLookupStrings = Collections.unmodifiableSet(all);
        return result;
    }

    @NotNull
    public LookupElementBuilder withPsiElement(@Nullable PsiElement element) {
        LookupElementBuilder result = copy();
        result.myPsiElement = element;
        return result;
    }

    @NotNull
    public LookupElementBuilder withPresentableText(@NotNull String presentableText) {
        LookupElementBuilder result = copy();
        result.myPresentableText = presentableText;
        return result;
    }

    @NotNull
    public LookupElementBuilder withTailText(@Nullable String tailText) {
        LookupElementBuilder result = copy();
        result.myTailText = tailText;
        return result;
    }

    @NotNull
    public LookupElementBuilder withTypeText(@Nullable String typeText) {
        return withTypeText(typeText, false);
    }

    @NotNull
    public LookupElementBuilder withTypeText(@Nullable String typeText, boolean grayed) {
        LookupElementBuilder result = copy();
        result.myTypeText = typeText;
        result.myTypeGrayed = grayed;
        return result;
    }

    @NotNull
    public LookupElementBuilder withIcon(@Nullable Icon icon) {
        LookupElementBuilder result = copy();
        result.myIcon = icon;
        return result;
    }

    @NotNull
    public LookupElementBuilder withBoldness(boolean bold) {
        LookupElementBuilder result = copy();
        result.myBold = bold;
        return result;
    }

    @NotNull
    public LookupElementBuilder strikeout() {
        LookupElementBuilder result = copy();
        result.myStrikeout = true;
        return result;
    }

    @NotNull
    public LookupElementBuilder withInsertHandler(@Nullable InsertHandler<LookupElement> insertHandler) {
        LookupElementBuilder result = copy();
        result.myInsertHandler = insertHandler;
        return result;
    }

    /**
     * Unlike the platform, where this method applies the policy and returns a wrapped
     * LookupElement, this stub only stores the policy on a builder copy, for
     * getAutoCompletionPolicy to return.
     */
    @NotNull
    public LookupElementBuilder withAutoCompletionPolicy(@NotNull AutoCompletionPolicy policy) {
        LookupElementBuilder result = copy();
        result.myAutoCompletionPolicy = policy;
        return result;
    }

    @NotNull
    @Override
    public String getLookupString() {
        return myLookupString;
    }

    @NotNull
    @Override
    public Set<String> getAllLookupStrings() {
        return myAllLookupStrings;
    }

    @NotNull
    @Override
    public Object getObject() {
        return myObject;
    }

    @Nullable
    @Override
    public PsiElement getPsiElement() {
        return myPsiElement;
    }

    @NotNull
    public String getPresentableText() {
        return myPresentableText;
    }

    @Nullable
    public String getTailText() {
        return myTailText;
    }

    @Nullable
    public String getTypeText() {
        return myTypeText;
    }

    public boolean isTypeGrayed() {
        return myTypeGrayed;
    }

    @Nullable
    public Icon getIcon() {
        return myIcon;
    }

    public boolean isBold() {
        return myBold;
    }

    public boolean isStrikeout() {
        return myStrikeout;
    }

    @Nullable
    public InsertHandler<LookupElement> getInsertHandler() {
        return myInsertHandler;
    }

    @Nullable
    public AutoCompletionPolicy getAutoCompletionPolicy() {
        return myAutoCompletionPolicy;
    }

    @Override
    public void handleInsert(@NotNull InsertionContext context) {
        if (myInsertHandler != null) {
            myInsertHandler.handleInsert(context, this);
        }
    }
}
