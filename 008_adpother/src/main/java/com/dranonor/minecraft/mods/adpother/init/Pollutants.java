/*
 * Creates the pollutant units: one per BuiltIn constant through that constant's factory, plus
 * user-defined gases from config. Each built-in pollutant is stored on its enum constant, so
 * BuiltIn.get() returns null until that constant's unit has been created. Config reload is
 * refused, because pollutants are registered blocks.
 */
package com.dranonor.minecraft.mods.adpother.init;

import com.dranonor.minecraft.forge.configs.IForgeEnum;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.units.UnitsInitWithEnum;
import com.dranonor.minecraft.mods.adpother.blocks.AbstractGas;
import com.dranonor.minecraft.mods.adpother.blocks.Carbon;
import com.dranonor.minecraft.mods.adpother.blocks.Dust;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.blocks.Sulfur;
import com.dranonor.minecraft.mods.adpother.blocks.UserGas;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.common.util.Lazy;

public class Pollutants extends UnitsInitWithEnum<Pollutant<?>, Pollutants.BuiltIn> {
    /**
     * Matches the constructors of the built-in pollutant classes, so each BuiltIn constant can
     * pass a constructor reference.
     */
    interface IFactory<T extends Pollutant<?>> {
        T create(UnitConfig config, net.minecraft.resources.ResourceKey<net.minecraft.world.level.block.Block> blockKey);
    }

    public enum BuiltIn implements IForgeEnum {
        CARBON(Carbon::new),
        SULFUR(Sulfur::new),
        DUST(Dust::new);

        private final IFactory<?> factory;
        private Pollutant<?> pollutant;

        BuiltIn(IFactory<?> factory) {
            this.factory = factory;
        }

        public Pollutant<?> get() {
            return this.pollutant;
        }
    }

    public Pollutants(AbstractForgeMod mod) {
        super(mod, Pollutants.BuiltIn.class);
    }

    @Override
    public Pollutant<?> createDefaultUnitFrom(UnitConfig config, BuiltIn e) {
        // The result is stored on the constant before it is returned. A second call for the same
        // constant replaces the stored pollutant.
        e.pollutant = e.factory.create(config, blockKey(e.getName()));
        return e.pollutant;
    }

    @Override
    public Pollutant<?> createCustomUnitFrom(UnitConfig config, String name) {
        // Every custom gas gets the same fixed properties: purple map color, critical amount 512,
        // concentration altitude 191, motion velocity 0.15F, absorption chance 50 and dark purple
        // text. Only the config and block key differ.
        return new UserGas(config, AbstractGas.Properties.of(blockKey(name), MapColor.COLOR_PURPLE)
                .criticalAmount(512).concentrationAltitude(191).motionVelocity(0.15F).absorbtionChance(50)
                .textColor(ChatFormatting.DARK_PURPLE));
    }

    /** The registry key of the pollutant block of the given name, in the mod's namespace. */
    private net.minecraft.resources.ResourceKey<net.minecraft.world.level.block.Block> blockKey(String name) {
        return net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.BLOCK,
                new net.minecraft.resources.ResourceLocation(mod.getId(), name));
    }

    public Optional<Pollutant<?>> findByName(String name) {
        // An unknown name gives an empty Optional. A known name resolves its Lazy, creating the
        // pollutant if it has not been created yet.
        return Optional.ofNullable(mapAll().get(name)).map(Lazy::get);
    }

    @Override
    public void reloadConfigs() {
        getMod().getLogger().error("Unable to reload configs for pollutants because they are registered blocks");
    }
}
