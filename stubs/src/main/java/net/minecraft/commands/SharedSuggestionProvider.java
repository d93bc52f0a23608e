// Stand-in for Minecraft's SharedSuggestionProvider: offers the candidates that start with what was typed.
package net.minecraft.commands;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public interface SharedSuggestionProvider
{
    static CompletableFuture<Suggestions> suggest(final Iterable<String> candidates, final SuggestionsBuilder builder)
    {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String candidate : candidates)
        {
            // Only a match at the start counts here; Minecraft also matches typed text that
            // follows any '_' in a candidate.
            if (candidate.toLowerCase(Locale.ROOT).startsWith(typed)) builder.suggest(candidate);
        }
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> suggest(final Stream<String> candidates, final SuggestionsBuilder builder)
    {
        return suggest(candidates::iterator, builder);
    }

    static CompletableFuture<Suggestions> suggest(final String[] candidates, final SuggestionsBuilder builder)
    {
        return suggest(Stream.of(candidates), builder);
    }
}
