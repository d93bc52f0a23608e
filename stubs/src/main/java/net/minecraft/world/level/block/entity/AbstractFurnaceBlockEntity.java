// Stand-in for Minecraft's AbstractFurnaceBlockEntity (furnaces, blast furnaces, smokers): it burns the fuel in its
// fuel slot (slot 1) item by item, the block lit while it burns; the stand-in smelts nothing. Its saved data holds
// the burn time left.
package net.minecraft.world.level.block.entity;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class AbstractFurnaceBlockEntity extends BlockEntity implements net.minecraft.world.Container
{
    /** The game's types of the three blocks, registered under their names. */
    public static final BlockEntityType<AbstractFurnaceBlockEntity> FURNACE = register("furnace", Blocks.FURNACE);
    public static final BlockEntityType<AbstractFurnaceBlockEntity> BLAST_FURNACE = register("blast_furnace", Blocks.BLAST_FURNACE);
    public static final BlockEntityType<AbstractFurnaceBlockEntity> SMOKER = register("smoker", Blocks.SMOKER);

    private static BlockEntityType<AbstractFurnaceBlockEntity> register(final String name, final net.minecraft.world.level.block.Block block)
    {
        return net.minecraft.core.Registry.register(net.minecraft.core.registries.BuiltInRegistries.BLOCK_ENTITY_TYPE,
            new net.minecraft.resources.ResourceLocation(name), new BlockEntityType<>(AbstractFurnaceBlockEntity::new, Set.of(block)));
    }

    /** The game's burn times (in ticks) of the fuels the stand-in has. */
    private static final Map<Item, Integer> BURN_TIMES = Map.of(Items.COAL, 1600, Items.LAVA_BUCKET, 20000, Items.STICK, 100);

    /** The game's fuel table: each fuel item's burn time in ticks. */
    public static Map<Item, Integer> getFuel() { return BURN_TIMES; }

    private ItemStack fuel = ItemStack.EMPTY;
    private int litTimeRemaining;

    public AbstractFurnaceBlockEntity(final BlockPos pos, final BlockState state)
    {
        super(state.is(Blocks.BLAST_FURNACE) ? BLAST_FURNACE : state.is(Blocks.SMOKER) ? SMOKER : FURNACE, pos, state);
    }

    /** The input, fuel and result slots. */
    @Override
    public int getContainerSize() { return 3; }

    @Override
    public ItemStack getItem(final int slot) { return slot == 1 ? fuel : ItemStack.EMPTY; }

    @Override
    public void setItem(final int slot, final ItemStack stack) { if (slot == 1) fuel = stack; }

    /**
     * Each tick: the burning goes on; when it ends, the next fuel item is taken (a bucket leaves the empty bucket).
     * adpother's AbstractFurnaceBlockEntityMixin injects where an item is taken (the first shrink call).
     */
    public static void serverTick(final Level level, final BlockPos pos, final BlockState state, final AbstractFurnaceBlockEntity furnace)
    {
        if (furnace.litTimeRemaining > 0) furnace.litTimeRemaining--;
        final int burnTime = BURN_TIMES.getOrDefault(furnace.fuel.getItem(), 0);
        if (furnace.litTimeRemaining == 0 && burnTime > 0)
        {
            furnace.litTimeRemaining = burnTime;
            if (furnace.fuel.is(Items.LAVA_BUCKET)) furnace.fuel = new ItemStack(Items.BUCKET);
            else
            {
                standin.Mixins.hook("com.dranonor.minecraft.mods.adpother.mixin.minecraft.AbstractFurnaceBlockEntityMixin", "com.dranonor.minecraft.mods.adpother.events.WorldEvents",
                    "onFurnaceFuelBurned", new Class<?>[] { ItemStack.class, int.class, BlockEntity.class }, furnace.getItem(1), 1, furnace);
                furnace.fuel.shrink(1);
            }
        }
        if (state.getValue(BlockStateProperties.LIT) != furnace.litTimeRemaining > 0)
            level.setBlock(pos, state.setValue(BlockStateProperties.LIT, furnace.litTimeRemaining > 0), 3);
    }

    @Override
    protected void saveAdditional(final CompoundTag tag) { tag.putInt("lit_time_remaining", litTimeRemaining); }
}
