/* The stand-in of brigadier's SuggestionsBuilder, for building and running this mod here. */
package com.mojang.brigadier.suggestion;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String input;
    private final int start;

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    /** The text being completed: the input from start to its end. */
    public String getRemaining() {
        return input.substring(start);
    }

    public String getRemainingLowerCase() {
        return getRemaining().toLowerCase(Locale.ROOT);
    }

    /** Tab completion is not run here, so the text is not kept. */
    public SuggestionsBuilder suggest(String text) {
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(new Suggestions());
    }
}
