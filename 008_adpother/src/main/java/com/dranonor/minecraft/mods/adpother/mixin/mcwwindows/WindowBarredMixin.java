/*
 * Gives the barred window block a way to pull gas out of its surroundings, both on random ticks
 * and when a player uses it with an empty hand. Both paths go through the McwWindows compat
 * singleton and do nothing if it is absent. Random ticks pass false to tryDrawGasOut, while player
 * use passes true.
 */
package com.dranonor.minecraft.mods.adpother.mixin.mcwwindows;

import com.dranonor.minecraft.mods.adpother.compat.McwWindows;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Extending Block lets the two plain overrides below be merged into the window class, where they
 * replace its random-tick behaviour.
 */
@Pseudo
@Mixin(targets = {"com.mcwwindows.kikoz.objects.WindowBarred"})
abstract public class WindowBarredMixin extends Block
{
    // Block has no no-argument constructor, so this class needs one to compile.
    public WindowBarredMixin(Properties properties)
    {
        super(properties);
    }

    // Returning true for every state makes the level schedule random ticks for this block, which
    // is what drives randomTick below.
    public boolean isRandomlyTicking(BlockState state)
    {
        return true;
    }

    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random)
    {
        McwWindows.getInstance().ifPresent(windows -> windows.tryDrawGasOut(level, pos, state, false));
    }

    // Injecting at HEAD without cancelling leaves the window's own interaction and return value
    // untouched.
    @Inject(method = "useWithoutItem", at = @At("HEAD"))
    protected void useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit, CallbackInfoReturnable<InteractionResult> callback)
    {
        // Gas is only drawn on the server, since tryDrawGasOut takes a ServerLevel.
        if (level instanceof ServerLevel serverLevel)
        {
            McwWindows.getInstance().ifPresent(windows -> windows.tryDrawGasOut(serverLevel, pos, state, true));
        }
    }
}
