/*
 * Registers the aerometer's three beep sound events as variable-range events when constructed, and
 * keeps their registry handles in public fields for playback.
 */
package com.dranonor.minecraft.mods.adpother.init;

import com.dranonor.minecraft.forge.core.IGameMod;
import com.dranonor.minecraft.forge.init.SoundsInit;
import com.dranonor.minecraft.forge.registries.IRegistryObject;

import net.minecraft.sounds.SoundEvent;

public class Sounds extends SoundsInit {

    public final IRegistryObject<SoundEvent> beep_x1 = registerVariableRangeEvent("item.aerometer.beep_x1");
    public final IRegistryObject<SoundEvent> beep_x2 = registerVariableRangeEvent("item.aerometer.beep_x2");
    public final IRegistryObject<SoundEvent> beep_x3 = registerVariableRangeEvent("item.aerometer.beep_x3");

    public Sounds(IGameMod mod) {super(mod);}
}
