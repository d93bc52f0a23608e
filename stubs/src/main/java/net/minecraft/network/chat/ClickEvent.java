// Stand-in for Minecraft's ClickEvent: what clicking a text does.
package net.minecraft.network.chat;

public interface ClickEvent
{
    /** Puts the command into the chat box. */
    record SuggestCommand(String command) implements ClickEvent {}
}
