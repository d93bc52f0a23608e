// Stand-in for Forge 1.20.1's Event. It is a NeoForge bus event too, so the stand-in's Forge bus hands its
// work to the served NeoForge bus, and NeoForge-style listeners accept it. Every event may be cancelled.
package net.minecraftforge.eventbus.api;

import net.neoforged.bus.api.ICancellableEvent;

public class Event extends net.neoforged.bus.api.Event implements ICancellableEvent
{
    public enum Result
    {
        DENY,
        DEFAULT,
        ALLOW
    }

    private Result result = Result.DEFAULT;

    public Result getResult() { return result; }

    public void setResult(final Result result) { this.result = result; }
}
