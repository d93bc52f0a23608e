/*
 * Declares a mod's sound events in the game's sound-event registry. Each call to
 * registerVariableRangeEvent is recorded lazily, so the SoundEvent is only made on the handle's
 * first get().
 */
package com.dranonor.minecraft.forge.init;

import com.dranonor.minecraft.forge.core.IGameMod;
import com.dranonor.minecraft.forge.registries.IRegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/**
 * The sounds of a mod.
 */
public class SoundsInit extends RegistryObjectsInit<SoundEvent>
{
    public SoundsInit(final IGameMod mod)
    {
        super(mod, Registries.SOUND_EVENT);
    }

    /**
     * A sound named "modid:name" whose range follows its volume.
     */
    protected IRegistryObject<SoundEvent> registerVariableRangeEvent(final String name)
    {
        // The event's id uses the same mod id and name as its registry key.
        return register(name, () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath(mod.getId(), name)));
    }
}
