/*
 * Gas whose properties all come from the caller, with nothing added to AbstractGas.
 */
package com.dranonor.minecraft.mods.adpother.blocks;

import com.dranonor.minecraft.forge.configs.UnitConfig;

public class UserGas extends AbstractGas {

    public UserGas(UnitConfig mainConfig, AbstractGas.Properties<?> genericProperties) {
        super(mainConfig, genericProperties);
    }
}
