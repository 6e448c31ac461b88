// Stand-in for Brigadier's CommandContext: the source, parsed arguments and command of one parsed line.
package com.mojang.brigadier.context;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments;
    @Nullable private final Command<S> command;
    private final List<CommandNode<S>> nodes;

    public CommandContext(S source, String input, Map<String, Object> arguments, @Nullable Command<S> command,
                          List<CommandNode<S>> nodes) {
        this.source = source;
        this.input = input;
        this.arguments = arguments;
        this.command = command;
        this.nodes = nodes;
    }

    public S getSource() {
        return source;
    }

    public String getInput() {
        return input;
    }

    @Nullable
    public Command<S> getCommand() {
        return command;
    }

    /** The nodes matched, root first excluded. */
    public List<CommandNode<S>> getNodes() {
        return nodes;
    }

    public <V> V getArgument(String name, Class<V> type) {
        Object value = arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        // A primitive class such as int.class never matches here, while Brigadier maps primitives
        // to their wrappers before checking.
        if (!type.isInstance(value)) {
            throw new IllegalArgumentException("Argument '" + name + "' is defined as " + value.getClass().getSimpleName()
                    + ", not " + type);
        }
        return type.cast(value);
    }

    public Map<String, Object> getArguments() {
        return arguments;
    }
}
