/*
 * Adds a POWERED flag to the pole that follows redstone: neighbour changes and placement both call
 * updatePoweredState, which sets the flag on the server from findPowerSource and writes the state
 * only when it changes. A powered pole reverses the slide direction to up and reports a light
 * emission of 1. It connects to redstone only on its top and bottom faces.
 */
package com.dranonor.minecraft.mods.adpoles.blocks;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.world.GameWorld;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class PoweredPole extends Pole {

    public static final BooleanProperty POWERED = BooleanProperty.m_61465_("powered");

    public PoweredPole(UnitConfig config, Properties<?> props) {
        super(config, props);

        // Sets the default again so that both POWERED and WATERLOGGED start false.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(POWERED, false)
                .m_61124_(WATERLOGGED, false)
        );
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Calls super first so that WATERLOGGED stays registered alongside POWERED.
        super.m_7926_(builder);
        builder.m_61104_(POWERED);
    }

    @Override
    public Direction getSlideDirection(Level world, BlockPos pos) {
        if (isPoweredPole(world, pos)) {
            return Direction.UP;
        }
        return super.getSlideDirection(world, pos);
    }

    @Override
    public boolean canConnectRedstone(BlockState state, BlockGetter world, BlockPos pos, @Nullable Direction side) {
        // A null side and every horizontal side refuse the connection.
        if (side != null) {
            switch (side) {
                case UP:
                case DOWN:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    public boolean isPoweredPole(BlockGetter world, BlockPos pos) {
        var state = world.m_8055_(pos);
        // isSamePole is checked first, so POWERED is read only from a state of this block, which
        // has that property.
        return isSamePole(world, pos) && state.m_61143_(POWERED);
    }

    public void updatePoweredState(Level world, BlockPos pos, BlockState state) {
        if (GameWorld.isServerSide(world)) {
            var powered = findPowerSource(world, pos);
            var newstate = state.m_61124_(POWERED, powered);
            // Block states are shared instances, so an unchanged flag gives the same object and no
            // redundant world write happens.
            if (state != newstate) {
                world.m_46597_(pos, newstate);
            }
        }
    }

    protected boolean findPowerSource(Level world, BlockPos startPos) {
        // Walks the connected column of this same block downward and then upward, probing the
        // block beyond each segment. For example, in a three-pole column with a source under the
        // bottom pole, a walk down from the middle probes below the middle and then below the
        // bottom, and returns true. If startPos is not this block, nothing is probed and the
        // result is false.
        for (var facing: new Direction[] { Direction.DOWN, Direction.UP }) {
            var pos = startPos;
            while (isSamePole(world, pos)) {
                var found = world.m_276987_(
                        pos.m_121945_(facing),
                        facing.m_122424_()
                );
                if (found) {
                    return true;
                }
                pos = pos.m_121945_(facing);
            }
        }
        return false;
    }

    // ==> Events <==

    @SuppressWarnings("deprecation")
    @Override
    public void m_6861_(BlockState state, Level world, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        // Any neighbour change recomputes the flag, which lets power travel along the column as
        // each pole updates.
        updatePoweredState(world, pos, state);
    }

    @Override
    public void m_6807_(BlockState state, Level world, BlockPos pos, BlockState oldState, boolean isMoving) {
        updatePoweredState(world, pos, state);
    }

    // ==> Visuals <==

    @SuppressWarnings("deprecation")
    @Override
    public int getLightEmission(BlockState state, BlockGetter world, BlockPos pos) {
        // A powered pole emits light level 1; otherwise the inherited value is used.
        return isPoweredPole(world, pos) ? 1 : super.getLightEmission(state, world, pos);
    }

}
