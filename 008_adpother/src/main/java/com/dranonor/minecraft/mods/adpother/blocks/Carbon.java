/*
 * Defines carbon as a gas by fixing its AbstractGas properties: gray map and text colour, critical
 * amount 512, concentration altitude 191, motion 0.2, absorption chance 20 and lower explosive
 * limit 16.
 */
package com.dranonor.minecraft.mods.adpother.blocks;

import com.dranonor.minecraft.forge.configs.UnitConfig;

import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.MapColor;

public class Carbon extends AbstractGas {

    public Carbon(UnitConfig mainConfig, ResourceKey<Block> registryKey) {
        super(
                mainConfig,
                Properties
                        .of(registryKey, MapColor.COLOR_GRAY)
                        .criticalAmount(512)
                        .concentrationAltitude(191)
                        .motionVelocity(0.2F)
                        .absorbtionChance(20)
                        .lowerExplosiveLimit(16)
                        .textColor(TextColor.GRAY)
        );

        // Default filter entry is one comma-separated string: the leaves tag, the number 8, and
        // black_dye.
        this.filterMaterials.addDefaultValues("#minecraft:leaves, 8, black_dye");
    }

}
