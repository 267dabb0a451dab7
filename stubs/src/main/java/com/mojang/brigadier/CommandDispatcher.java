/* The stand-in of brigadier's CommandDispatcher, for building and running this mod here. */
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.mojang.brigadier.builders.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    private static final String UNKNOWN_COMMAND = "Unknown or incomplete command";
    private static final String INCORRECT_ARGUMENT = "Incorrect argument for command";
    private static final String TRAILING_DATA = "Expected whitespace to end one argument, but found trailing data";

    private final CommandNode<S> root = CommandNode.root();

    public void register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
    }

    /**
     * Parses the space-separated input (no leading slash) down the tree and runs the command of
     * the node it ends on. Nodes whose requires() fails for the source count as unknown.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandNode<S> node = root;
        Map<String, Object> args = new LinkedHashMap<>();
        while (true) {
            if (!reader.canRead()) {
                throw new CommandSyntaxException(UNKNOWN_COMMAND);
            }
            List<CommandSyntaxException> errors = new ArrayList<>();
            CommandNode<S> next = matchChild(node, reader, source, args, errors);
            if (next == null) {
                if (errors.size() == 1) throw errors.get(0);
                throw new CommandSyntaxException(node == root ? UNKNOWN_COMMAND : INCORRECT_ARGUMENT);
            }
            node = next;
            if (!reader.canRead()) break;
            reader.skip();
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException(UNKNOWN_COMMAND);
        }
        return node.getCommand().run(new CommandContext<>(source, args));
    }

    /**
     * The suggestions for the last word of the input (no leading slash, cursor at its end). The words
     * before it are matched as execute() matches them; then each usable child of the node reached
     * offers its own: a literal its name when that starts with the word, ignoring case, an argument
     * what its suggestion provider gives. None when a word before it matches nothing.
     */
    public List<String> getCompletionSuggestions(String input, S source) {
        StringReader reader = new StringReader(input);
        CommandNode<S> node = root;
        Map<String, Object> args = new LinkedHashMap<>();
        while (input.indexOf(' ', reader.getCursor()) >= 0) {
            node = matchChild(node, reader, source, args, new ArrayList<>());
            if (node == null) return List.of();
            reader.skip();
        }
        String word = input.substring(reader.getCursor()).toLowerCase(Locale.ROOT);
        List<String> out = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            if (child.isLiteral() && child.getName().toLowerCase(Locale.ROOT).startsWith(word)) {
                out.add(child.getName());
            } else if (!child.isLiteral() && child.getCustomSuggestions() != null) {
                try {
                    out.addAll(child.getCustomSuggestions().getSuggestions(new CommandContext<>(source, args),
                            new SuggestionsBuilder(input, reader.getCursor())).join().getList());
                } catch (CommandSyntaxException e) {
                    // A provider that fails gives no suggestions.
                }
            }
        }
        return out;
    }

    /**
     * Matches one word at the cursor against the node's usable children: a literal of that exact
     * text first, else the first argument that parses. On a match the cursor is after the word and
     * an argument's value is in args; otherwise the cursor is restored and parse errors collected.
     */
    private CommandNode<S> matchChild(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args,
                                      List<CommandSyntaxException> errors) {
        int start = reader.getCursor();
        String input = reader.getString();
        int end = input.indexOf(' ', start);
        String word = input.substring(start, end < 0 ? input.length() : end);
        for (CommandNode<S> child : node.getChildren()) {
            if (child.isLiteral() && child.getName().equals(word) && child.canUse(source)) {
                reader.setCursor(start + word.length());
                return child;
            }
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (child.isLiteral() || !child.canUse(source)) continue;
            reader.setCursor(start);
            try {
                Object value = child.getType().parse(reader);
                if (reader.getCursor() == start) continue;
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException(TRAILING_DATA);
                }
                args.put(child.getName(), value);
                return child;
            } catch (CommandSyntaxException e) {
                errors.add(e);
            }
        }
        reader.setCursor(start);
        return null;
    }
}
