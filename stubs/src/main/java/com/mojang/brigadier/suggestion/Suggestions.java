/* The stand-in of brigadier's Suggestions, for building and running this mod here. */
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) {
        this.list = list;
    }

    /** The suggested texts, in the order they were suggested. */
    public List<String> getList() {
        return list;
    }
}
