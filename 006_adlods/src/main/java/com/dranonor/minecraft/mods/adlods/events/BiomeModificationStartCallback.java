/*
 * Fabric event that lets listeners act on the registry access before biome modification runs. The
 * array-backed invoker passes the same registry access to each registered listener, in the order
 * they were registered.
 */
package com.dranonor.minecraft.mods.adlods.events;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.core.RegistryAccess;

@FunctionalInterface
public interface BiomeModificationStartCallback {

    Event<BiomeModificationStartCallback> EVENT = EventFactory.createArrayBacked(
        BiomeModificationStartCallback.class,
        listeners -> (registryAccess) -> {

            for (BiomeModificationStartCallback listener: listeners) {
                listener.beforeEverything(registryAccess);
            }
        }
    );


    void beforeEverything(final RegistryAccess registryAccess);
}
