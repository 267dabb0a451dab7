/* The stand-in of brigadier's Suggestions, for building and running this mod here. */
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Suggestions {
    private final int start;
    private final List<String> list;

    /** Completions of the input text from position start to its end. */
    public Suggestions(int start, List<String> list) {
        this.start = start;
        this.list = List.copyOf(list);
    }

    public static Suggestions empty() {
        return new Suggestions(0, List.of());
    }

    /** Joins suggestions for the same position, without duplicates, sorted ignoring case. */
    public static Suggestions merge(int start, Collection<Suggestions> all) {
        Set<String> texts = new LinkedHashSet<>();
        for (Suggestions s : all) {
            texts.addAll(s.list);
        }
        List<String> sorted = new ArrayList<>(texts);
        sorted.sort(String.CASE_INSENSITIVE_ORDER);
        return new Suggestions(start, sorted);
    }

    public int getStart() {
        return start;
    }

    public List<String> getList() {
        return list;
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }
}
