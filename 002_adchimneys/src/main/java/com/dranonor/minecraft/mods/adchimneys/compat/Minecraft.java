/*
 * Emitter presets and subclasses for vanilla blocks. Fire and Campfire defer to the base getSmoke
 * only while their Smoke toggle is on, and return Smoke.getNone() otherwise.
 */
package com.dranonor.minecraft.mods.adchimneys.compat;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.mods.adchimneys.smoke.Emitter;
import com.dranonor.minecraft.mods.adchimneys.smoke.Smoke;

import org.jetbrains.annotations.Nullable;

public class Minecraft
{
    // blocks

    public static Emitter.Properties<?> fire() {
        // customFactory makes fire blocks use the Fire class, so the emitFromFireBlock toggle is
        // checked on them.
        return Emitter.Properties.block()
                .customFactory( Fire::new )
                .smoke( 1, 0.1F )
                .maxGapLength( 2 );
    }

    // classes

    public static class Fire extends Emitter
    {
        public Fire( @Nullable UnitConfig config, Properties<?> props ) {
            super( config, props );
        }

        @Override
        public Smoke getSmoke() {
            // Reads the toggle on every call, so the result follows its current value.
            return Smoke.emitFromFireBlock.get() ? super.getSmoke() : Smoke.getNone();
        }
    }

    public static class Campfire extends Emitter
    {
        public Campfire( @Nullable UnitConfig config, Properties<?> props ) {
            super( config, props );
        }

        @Override
        public Smoke getSmoke() {
            // With the toggle off this gives no smoke, unlike the base class.
            return Smoke.replaceVanillaCampfireSmoke.get() ? super.getSmoke() : Smoke.getNone();
        }
    }
}
