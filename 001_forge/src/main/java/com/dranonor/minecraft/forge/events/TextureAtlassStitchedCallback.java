/*
 * Client-side Fabric event for a texture atlas that has been built: EVENT's invoker hands the
 * atlas to each registered listener in turn.
 */
package com.dranonor.minecraft.forge.events;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.renderer.texture.TextureAtlas;

/**
 * Fabric (client): a texture atlas was built.
 */
@FunctionalInterface
public interface TextureAtlassStitchedCallback
{
    Event<TextureAtlassStitchedCallback> EVENT = EventFactory.createArrayBacked(TextureAtlassStitchedCallback.class,
        listeners -> atlas ->
        {
            // Every listener receives the same atlas object.
            for (TextureAtlassStitchedCallback listener : listeners) listener.onStitched(atlas);
        });

    void onStitched(TextureAtlas atlas);
}
