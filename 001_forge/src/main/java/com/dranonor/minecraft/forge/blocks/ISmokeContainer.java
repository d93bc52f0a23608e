/*
 * Classifies blocks that carry smoke as chimney, vent, pump, pipe or duct, and derives from that
 * type which faces smoke may leave through. Implementations supply the type, the colour and the
 * active check. The open-face rule and the empty exhaust searches come as defaults that
 * implementations may override.
 */
package com.dranonor.minecraft.forge.blocks;

import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.configs.IForgeEnum;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public interface ISmokeContainer
{
    //==================================================================================================================
    // Smoke Container Type.

    enum Type implements IForgeEnum
    {
        CHIMNEY,
        VENT,
        PUMP,
        PIPE,
        DUCT,
    }

    //==================================================================================================================
    // Smoke Particle.

    @Deprecated
    ColorARGB getColor();

    //==================================================================================================================
    // Implementation.

    Type getType();

    /**
     * Compares the type by identity, which is safe for enum constants; each shorthand below uses
     * this test.
     */
    default boolean is(final Type type) { return getType() == type; }

    default boolean isChimney() { return is(Type.CHIMNEY); }

    default boolean isVent() { return is(Type.VENT); }

    default boolean isPump() { return is(Type.PUMP); }

    default boolean isPipe() { return is(Type.PIPE); }

    default boolean isDuct() { return is(Type.DUCT); }

    //==================================================================================================================
    // Functionality.

    boolean isActive(final BlockGetter level, final BlockPos pos);

    /**
     * The block state is not read; the type alone decides the open faces.
     */
    default boolean isOpenSide(final BlockState state, final Direction side)
    {
        boolean isOpen;
        switch (getType())
        {
            case CHIMNEY:
            case PIPE:
                // Chimneys and pipes are open only on their top and bottom faces.
                isOpen = side.m_122434_().m_122478_();
                break;
            case VENT:
                // Vents are open on all four horizontal sides and downward, so only the top is
                // closed.
                isOpen = side.m_122434_().m_122479_() || side == Direction.DOWN;
                break;
            case PUMP:
                // Pumps are open on every face, while ducts are closed on every face.
                isOpen = true;
                break;
            case DUCT:
                isOpen = false;
                break;
            default:
                throw new IncompatibleClassChangeError();
        }
        return isOpen;
    }

    default List<BlockPos> getClosestActiveExhaustPumps(final LevelAccessor level, final BlockPos pos)
    {
        // By default no pumps are found, so callers must cope with an empty list unless an
        // implementation overrides this.
        return Collections.emptyList();
    }

    default List<BlockPos> getClosestExhaustOutlets(final LevelAccessor level, final BlockPos pos)
    {
        return Collections.emptyList();
    }
}
