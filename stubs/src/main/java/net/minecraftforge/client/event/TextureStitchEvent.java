// Stand-in for Forge's TextureStitchEvent: Post tells a texture atlas was built (client; never posted on the
// stand-in's dedicated server).
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class TextureStitchEvent extends Event
{
    private final TextureAtlas atlas;

    protected TextureStitchEvent(final TextureAtlas atlas)
    {
        this.atlas = atlas;
    }

    public TextureAtlas getAtlas() { return atlas; }

    public static class Post extends TextureStitchEvent
    {
        public static final EventBus<Post> BUS = EventBus.create(Post.class);

        public Post(final TextureAtlas atlas) { super(atlas); }
    }
}
