// Stand-in for Minecraft's GameRules: the server's game rules (int and boolean values by key).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules
{
    public static final Key<Integer> RULE_RANDOMTICKING = new Key<>("randomTickSpeed", 3);

    private final Map<Key<?>, Object> values = new HashMap<>();

    public record Key<T>(String id, T defaultValue) {}

    @SuppressWarnings("unchecked")
    public <T> T get(final Key<T> key) { return (T) values.getOrDefault(key, key.defaultValue()); }

    public int getInt(final Key<Integer> key) { return get(key); }

    public <T> void set(final Key<T> key, final T value) { values.put(key, value); }
}
