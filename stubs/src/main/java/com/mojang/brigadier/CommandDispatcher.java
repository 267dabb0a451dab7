/* The stand-in of brigadier's CommandDispatcher, for building and running this mod here. */
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.builders.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    private static final String UNKNOWN_COMMAND = "Unknown or incomplete command";
    private static final String INCORRECT_ARGUMENT = "Incorrect argument for command";
    private static final String TRAILING_DATA = "Expected whitespace to end one argument, but found trailing data";

    private final CommandNode<S> root = CommandNode.root();

    public CommandDispatcher() {
    }

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
        return root.getChild(command.getLiteral());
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
                throw new CommandSyntaxException(UNKNOWN_COMMAND, input, reader.getCursor());
            }
            List<CommandSyntaxException> errors = new ArrayList<>();
            CommandNode<S> next = matchChild(node, reader, source, args, errors);
            if (next == null) {
                if (errors.size() == 1) throw errors.get(0);
                throw new CommandSyntaxException(node == root ? UNKNOWN_COMMAND : INCORRECT_ARGUMENT,
                        input, reader.getCursor());
            }
            node = next;
            if (!reader.canRead()) break;
            reader.skip();
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException(UNKNOWN_COMMAND, input, reader.getCursor());
        }
        return node.getCommand().run(new CommandContext<>(source, input, args));
    }

    /** Completions for the last space-separated word of the input. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        StringReader reader = new StringReader(input);
        CommandNode<S> node = root;
        Map<String, Object> args = new LinkedHashMap<>();
        int space;
        while ((space = input.indexOf(' ', reader.getCursor())) >= 0) {
            CommandNode<S> next = matchChild(node, reader, source, args, new ArrayList<>());
            if (next == null || reader.getCursor() != space) {
                return CompletableFuture.completedFuture(Suggestions.empty());
            }
            node = next;
            reader.skip();
        }
        int start = reader.getCursor();
        CommandContext<S> context = new CommandContext<>(source, input, args);
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
            if (child.isLiteral()) {
                if (child.getName().toLowerCase(Locale.ROOT).startsWith(builder.getRemainingLowerCase())) {
                    builder.suggest(child.getName());
                }
                futures.add(builder.buildFuture());
            } else if (child.getSuggestions() != null) {
                try {
                    futures.add(child.getSuggestions().getSuggestions(context, builder));
                } catch (CommandSyntaxException ignored) {
                    // a provider that cannot suggest here adds nothing
                }
            }
        }
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture[0]))
                .thenApply(v -> Suggestions.merge(start, futures.stream().map(CompletableFuture::join).toList()));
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
                    throw new CommandSyntaxException(TRAILING_DATA, input, reader.getCursor());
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
