/*
 * Base for impact handlers: it keeps the UnitConfig passed at construction, exposes it through
 * IHaveConfig, and leaves the head config category and the post-init work to subclasses.
 */
package com.dranonor.minecraft.mods.adpother.impacts;

import com.dranonor.minecraft.forge.configs.IHaveConfig;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.IPostInit;

public abstract class AbstractImpacts implements IPostInit, IHaveConfig {

    private final UnitConfig config;


    public AbstractImpacts(final UnitConfig config) {
        this.config = config;
    }

    // abstract methods

    protected abstract String getHeadCategory();


    // com.dranonor.minecraft.forge.configs.IHaveConfig

    public UnitConfig getConfig() {
        return config;
    }
}
