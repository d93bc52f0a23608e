// Stand-in for Forge's InputEvent: client input, posted on the Forge bus; only the events the mods handle.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event
{
    /** A keyboard key (GLFW key code) went down, repeated or up. */
    public static class Key extends InputEvent
    {
        private final int key;

        public Key(final int key)
        {
            this.key = key;
        }

        public int getKey() { return key; }
    }
}
