// Stand-in for Brigadier's Suggestions: the completions offered for a command line.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private final List<Suggestion> suggestions;

    public Suggestions(List<Suggestion> suggestions) {
        this.suggestions = suggestions;
    }

    public List<Suggestion> getList() {
        return suggestions;
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(List.of()));
    }

    /** All suggestions, without duplicates, sorted by text. */
    public static Suggestions merge(Collection<Suggestions> all) {
        // Each suggestion keeps its own start, while Brigadier's merge first widens all of them to
        // one shared range.
        List<Suggestion> list = new ArrayList<>();
        for (Suggestions s : all) for (Suggestion x : s.suggestions) if (!list.contains(x)) list.add(x);
        list.sort((a, b) -> a.text().compareToIgnoreCase(b.text()));
        return new Suggestions(list);
    }

    @Override
    public String toString() {
        return "Suggestions" + suggestions.stream().map(Suggestion::text).toList();
    }
}
