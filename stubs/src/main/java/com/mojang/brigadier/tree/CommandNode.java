/* The stand-in of brigadier's command tree node, for building and running this mod here. */
package com.mojang.brigadier.tree;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

/** A root, literal (type == null) or argument node of a command tree. */
public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Predicate<S> requirement;
    private final SuggestionProvider<S> suggestions;
    private Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, ArgumentType<?> type, Command<S> command, Predicate<S> requirement,
                       SuggestionProvider<S> suggestions) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.requirement = requirement;
        this.suggestions = suggestions;
    }

    public static <S> CommandNode<S> root() {
        return new CommandNode<>("", null, null, s -> true, null);
    }

    public String getName() {
        return name;
    }

    public boolean isLiteral() {
        return type == null;
    }

    public ArgumentType<?> getType() {
        return type;
    }

    /** An argument's suggestion provider, or null. */
    public SuggestionProvider<S> getCustomSuggestions() {
        return suggestions;
    }

    public Command<S> getCommand() {
        return command;
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    /** Adds a child; a child of the same name is merged into the existing one. */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.name);
        if (existing == null) {
            children.put(node.name, node);
            return;
        }
        if (node.command != null) {
            existing.command = node.command;
        }
        for (CommandNode<S> grandChild : node.getChildren()) {
            existing.addChild(grandChild);
        }
    }
}
