// Stand-in for Minecraft's Component: chat/tooltip text. With no language files, a translatable text shows
// its key, as the game does for a missing translation.
package net.minecraft.network.chat;

public interface Component
{
    /** The plain text, siblings included. */
    String getString();

    static MutableComponent literal(final String text) { return new MutableComponent(text); }

    static MutableComponent empty() { return literal(""); }

    static MutableComponent m_237113_(final String text) { return literal(text); }

    static MutableComponent translatable(final String key, final Object... args) { return new MutableComponent(key); }

    static MutableComponent m_237115_(final String key) { return translatable(key); }
}
