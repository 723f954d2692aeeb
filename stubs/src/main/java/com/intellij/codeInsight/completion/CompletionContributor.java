/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.completion.CompletionContributor (not in Debian's
 * 183 jars): a language's completion. A contributor registers providers with extend(type, place, provider); by
 * default fillCompletionVariants asks, in registration order, each provider whose completion type is the one asked
 * and whose place pattern accepts the position, until the result set is stopped. The host finds the contributors of
 * a language through the extension point com.intellij.completion.contributor (LanguageExtensionPoint beans).
 */
package com.intellij.codeInsight.completion;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtension;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public abstract class CompletionContributor {
    public static final String EP_NAME = "com.intellij.completion.contributor";

    /** Contributors for all languages are registered with language="any". */
    private static final LanguageExtension<CompletionContributor> CONTRIBUTORS = new LanguageExtension<CompletionContributor>(EP_NAME) {
        @Override
        protected String keyToString(@NotNull Language language) {
            return language == Language.ANY ? "any" : language.getID();
        }
    };

    private final List<Registration> myRegistrations = new ArrayList<>();

    private static final class Registration {
        final CompletionType type;
        final ElementPattern<? extends PsiElement> place;
        final CompletionProvider<CompletionParameters> provider;

        Registration(CompletionType type, ElementPattern<? extends PsiElement> place,
                     CompletionProvider<CompletionParameters> provider) {
            this.type = type;
            this.place = place;
            this.provider = provider;
        }
    }

    public final void extend(@NotNull CompletionType type, @NotNull ElementPattern<? extends PsiElement> place,
                             @NotNull CompletionProvider<CompletionParameters> provider) {
        myRegistrations.add(new Registration(type, place, provider));
    }

    public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
        for (Registration registration : myRegistrations) {
            if (registration.type != parameters.getCompletionType()) {
                continue;
            }
            ProcessingContext context = new ProcessingContext();
            if (registration.place.accepts(parameters.getPosition(), context)) {
                registration.provider.addCompletionVariants(parameters, context, result);
                if (result.isStopped()) {
                    return;
                }
            }
        }
    }

    /** The contributors registered for the language (or a language it is a dialect of), then those for "any". */
    @NotNull
    public static List<CompletionContributor> forLanguage(@NotNull Language language) {
        return CONTRIBUTORS.allForLanguageOrAny(language);
    }
}
