// Stand-in for Forge's ForgeHooks: the fuel lookup, and the crop growth events a crop asks before and after growing.
package net.minecraftforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.util.Result;
import net.minecraftforge.event.level.BlockEvent;

public final class ForgeHooks
{
    private ForgeHooks() {}

    /**
     * Ticks the stack burns in a furnace of the recipe type (any furnace for null): what its item says, else (-1) the
     * game's fuel table, else none.
     */
    public static int getBurnTime(final net.minecraft.world.item.ItemStack stack, @javax.annotation.Nullable final net.minecraft.world.item.crafting.RecipeType<?> recipeType)
    {
        if (stack.isEmpty()) return 0;
        final int time = stack.getItem().getBurnTime(stack, recipeType);
        return time >= 0 ? time : net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity.getFuel().getOrDefault(stack.getItem(), 0);
    }

    /** Whether the crop may grow: a listener's ALLOW or DENY decides, else def. */
    public static boolean onCropsGrowPre(final Level level, final BlockPos pos, final BlockState state, final boolean def)
    {
        BlockEvent.CropGrowEvent.Pre event = new BlockEvent.CropGrowEvent.Pre(level, pos, state);
        BlockEvent.CropGrowEvent.Pre.BUS.post(event);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getGrowResult() == Result.ALLOW || (event.getGrowResult() == Result.DEFAULT && def);
    }

    public static void onCropsGrowPost(final Level level, final BlockPos pos, final BlockState state)
    {
        BlockEvent.CropGrowEvent.Post event = new BlockEvent.CropGrowEvent.Post(level, pos, state, level.getBlockState(pos));
        BlockEvent.CropGrowEvent.Post.BUS.post(event);
        MinecraftForge.EVENT_BUS.post(event);
    }
}
