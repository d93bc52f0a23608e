// Stand-in for Forge's ForgeRegistries: Forge's names for the game registries (the same entries).
package net.minecraftforge.registries;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;

public final class ForgeRegistries
{
    /**
     * The vanilla registry object itself is cast, whereas Forge's fields hold separate Forge
     * registry objects.
     */
    public static final IForgeRegistry<Block> BLOCKS = (IForgeRegistry<Block>) BuiltInRegistries.BLOCK;
    public static final IForgeRegistry<Item> ITEMS = (IForgeRegistry<Item>) BuiltInRegistries.ITEM;
    public static final IForgeRegistry<Fluid> FLUIDS = (IForgeRegistry<Fluid>) BuiltInRegistries.FLUID;
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = (IForgeRegistry<EntityType<?>>) BuiltInRegistries.ENTITY_TYPE;
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = (IForgeRegistry<BlockEntityType<?>>) BuiltInRegistries.BLOCK_ENTITY_TYPE;

    private ForgeRegistries() {}
}
