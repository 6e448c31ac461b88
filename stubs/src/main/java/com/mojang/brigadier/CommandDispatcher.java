// Stand-in for Brigadier's CommandDispatcher: parses a line against the command tree, runs it and suggests.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

/**
 * There are no redirects, forks or result callbacks, so execute runs at most one command, unlike
 * Brigadier.
 */
public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
            throw new CommandSyntaxException(parse.getContext().getNodes().isEmpty() ? UNKNOWN
                    : "Incorrect argument for command", reader.getString(), reader.getCursor());
        }
        Command<S> command = parse.getContext().getCommand();
        if (command == null) throw new CommandSyntaxException(UNKNOWN, reader.getString(), reader.getCursor());
        return command.run(parse.getContext());
    }

    public ParseResults<S> parse(String command, S source) {
        StringReader reader = new StringReader(command);
        return parseNodes(root, reader, new CommandContext<>(source, command, Map.of(), null, List.of()));
    }

    /** Tries each relevant child; prefers a parse that used the whole line, then one without errors. */
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, CommandContext<S> context) {
        S source = context.getSource();
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(source)) continue;
            StringReader reader = new StringReader(original);
            Map<String, Object> args = new LinkedHashMap<>(context.getArguments());
            try {
                child.parse(reader, args);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data",
                            reader.getString(), reader.getCursor());
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            List<CommandNode<S>> nodes = new ArrayList<>(context.getNodes());
            nodes.add(child);
            CommandContext<S> next = new CommandContext<>(source, original.getString(), args, child.getCommand(), nodes);
            ParseResults<S> candidate;
            if (reader.canRead(2)) {
                reader.skip();
                candidate = parseNodes(child, reader, next);
            } else {
                candidate = new ParseResults<>(next, reader, Map.of());
            }
            if (best == null || better(candidate, best)) best = candidate;
        }
        return best != null ? best : new ParseResults<>(context, original, errors);
    }

    private boolean better(ParseResults<S> a, ParseResults<S> b) {
        if (a.getReader().canRead() != b.getReader().canRead()) return !a.getReader().canRead();
        return a.getExceptions().isEmpty() && !b.getExceptions().isEmpty();
    }

    /** Completions for the last word of the parsed line, from the node before it. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.getReader().getString();
        // The word being completed starts after the last space, and its parent node comes from
        // reparsing the text before it, while Brigadier finds it from the parsed node ranges at
        // the cursor.
        int start = input.lastIndexOf(' ') + 1;
        S source = parse.getContext().getSource();
        CommandContext<S> context = new CommandContext<>(source, input, Map.of(), null, List.of());
        CommandNode<S> parent = root;
        if (start > 0) {
            ParseResults<S> head = parse(input.substring(0, start - 1), source);
            if (head.getReader().canRead() || head.getContext().getNodes().isEmpty()) return Suggestions.empty();
            context = head.getContext();
            parent = context.getNodes().get(context.getNodes().size() - 1);
        }
        List<Suggestions> all = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(source)) continue;
            try {
                // join() waits for each provider in turn, while Brigadier combines the futures
                // with CompletableFuture.allOf.
                all.add(child.listSuggestions(context, new SuggestionsBuilder(input, start)).join());
            } catch (CommandSyntaxException e) {
                // a provider that fails offers nothing
            }
        }
        return CompletableFuture.completedFuture(Suggestions.merge(all));
    }
}
