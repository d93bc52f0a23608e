// Stand-in for NeoForge's CommonHooks: the crop growth events a crop asks before and after growing.
package net.neoforged.neoforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.level.block.CropGrowEvent;

public final class CommonHooks
{
    private CommonHooks() {}

    /** Whether the crop may grow: a listener's ALLOW or DENY decides, else def. */
    public static boolean canCropGrow(final Level level, final BlockPos pos, final BlockState state, final boolean def)
    {
        CropGrowEvent.Pre event = NeoForge.EVENT_BUS.post(new CropGrowEvent.Pre(level, pos, state));
        return event.getResult() == CropGrowEvent.Pre.Result.GROW || (event.getResult() == CropGrowEvent.Pre.Result.DEFAULT && def);
    }

    public static void fireCropGrowPost(final Level level, final BlockPos pos, final BlockState state)
    {
        NeoForge.EVENT_BUS.post(new CropGrowEvent.Post(level, pos, state, level.getBlockState(pos)));
    }
}
