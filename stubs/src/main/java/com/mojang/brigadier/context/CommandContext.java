// Stand-in for brigadier's CommandContext: what a running command gets: the source and the parsed arguments.
package com.mojang.brigadier.context;

import java.util.Map;

/**
 * Holds only the source and the arguments; brigadier's context also keeps the input, nodes, range,
 * command and child context.
 */
public class CommandContext<S>
{
    private static final Map<Class<?>, Class<?>> WRAPPERS = Map.of(boolean.class, Boolean.class, byte.class, Byte.class,
        short.class, Short.class, char.class, Character.class, int.class, Integer.class, long.class, Long.class,
        float.class, Float.class, double.class, Double.class);

    private final S source;
    private final Map<String, ParsedArgument<S, ?>> arguments;

    public CommandContext(final S source, final Map<String, ParsedArgument<S, ?>> arguments)
    {
        this.source = source;
        this.arguments = arguments;
    }

    public S getSource() { return source; }

    /** The argument's value; a primitive class (int.class) gets its boxed value. */
    @SuppressWarnings("unchecked")
    public <V> V getArgument(final String name, final Class<V> clazz)
    {
        ParsedArgument<S, ?> argument = arguments.get(name);
        if (argument == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        Object result = argument.getResult();
        if (WRAPPERS.getOrDefault(clazz, clazz).isInstance(result)) return (V) result;
        throw new IllegalArgumentException("Argument '" + name + "' is defined as " + result.getClass().getSimpleName() + ", not " + clazz);
    }
}
