// Stand-in for NeoForge's TextureAtlasStitchedEvent: a texture atlas was built (client, mod bus; never posted on the
// stand-in's dedicated server).
package net.neoforged.neoforge.client.event;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.neoforged.bus.api.Event;

public class TextureAtlasStitchedEvent extends Event implements net.neoforged.fml.event.IModBusEvent
{
    private final TextureAtlas atlas;

    public TextureAtlasStitchedEvent(final TextureAtlas atlas)
    {
        this.atlas = atlas;
    }

    public TextureAtlas getAtlas() { return atlas; }
}
