// Stand-in for the host's command library (Brigadier): the source, parsed arguments and command of one run.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import java.lang.invoke.MethodType;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a command sees when it runs: who ran it and the argument values parsed by name.
 *
 * @param <S> the command source type
 */
public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;
    private final Command<S> command;

    /**
     * @param source    who ran the command
     * @param arguments parsed argument values by name (copied)
     * @param command   the command to run, or null when the parse failed
     */
    public CommandContext(S source, Map<String, Object> arguments, Command<S> command) {
        this.source = source;
        this.arguments = Collections.unmodifiableMap(new LinkedHashMap<>(arguments));
        this.command = command;
    }

    public S getSource() {
        return source;
    }

    /** The command of the last matched node, or null when the parse failed. */
    public Command<S> getCommand() {
        return command;
    }

    /**
     * Returns the parsed value of the named argument.
     *
     * @throws IllegalArgumentException if there is no such argument or it has another type
     */
    public <V> V getArgument(String name, Class<V> clazz) {
        if (!arguments.containsKey(name)) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        Object value = arguments.get(name);
        // A primitive class such as int.class is checked against its wrapper.
        Class<?> wanted = MethodType.methodType(clazz).wrap().returnType();
        if (!wanted.isInstance(value)) {
            String found = value == null ? "null" : value.getClass().getSimpleName();
            throw new IllegalArgumentException(
                "Argument '" + name + "' is defined as " + found + ", not " + clazz.getSimpleName());
        }
        @SuppressWarnings("unchecked")
        V result = (V) value;
        return result;
    }
}
