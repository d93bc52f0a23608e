// Stand-in for Fabric API's CommonLifecycleEvents: the tags-loaded callback.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.core.RegistryAccess;

public final class CommonLifecycleEvents
{
    private CommonLifecycleEvents() {}

    /** Fired after tags are (re)loaded; client is true when the client received them from a server. */
    public static final Event<TagsLoaded> TAGS_LOADED = EventFactory.createArrayBacked(TagsLoaded.class,
        listeners -> (registries, client) -> { for (TagsLoaded l : listeners) l.onTagsLoaded(registries, client); });

    @FunctionalInterface
    public interface TagsLoaded { void onTagsLoaded(RegistryAccess registries, boolean client); }
}
