/* The stand-in of Minecraft's SharedSuggestionProvider, for building and running this mod here. */
package net.minecraft.commands;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public interface SharedSuggestionProvider {
    /** suggest(strings, builder): every string that starts with the typed text, ignoring case. */
    static CompletableFuture<Suggestions> m_82970_(Iterable<String> strings, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        for (String s : strings) {
            if (s.toLowerCase(Locale.ROOT).startsWith(typed)) {
                builder.suggest(s);
            }
        }
        return builder.buildFuture();
    }
}
