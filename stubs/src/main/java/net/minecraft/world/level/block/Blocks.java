// Stand-in for Minecraft's Blocks: the registered vanilla blocks the mods use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Blocks
{
    public static final Block AIR = Registry.register(BuiltInRegistries.BLOCK, new ResourceLocation("air"), new AirBlock(Block.Properties.of().noCollission().noOcclusion()));
    public static final Block f_50016_ = AIR;

    private Blocks() {}
}
