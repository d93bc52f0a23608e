/*
 * Lets this mod drive Dynamic Trees growth without a compile-time dependency, by looking up that
 * mod's classes, static helpers and a static bounds field by name in the private constructor.
 * getInstance hands out the lazily built singleton as an Optional. tryGrow only acts on tree-part
 * blocks. It first calls findBranchUnderLeaves: if a branch lies below the leaves, that tree's
 * root gets a growth pulse; if not, the block's own leaves are aged in place. Every reflective
 * failure is caught and sent to the debug log instead of propagating.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.forge.ForgeDranonor;
import com.dranonor.minecraft.forge.core.AbstractForgeMod;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.util.Lazy;

public final class DynamicTrees
{
    /**
     * Being Lazy, the reflective lookups in the constructor run on the first getInstance call
     * rather than at class load.
     */
    private static final Lazy<Optional<DynamicTrees>> INSTANCE = AbstractForgeMod.singletonInstance("dynamictrees", DynamicTrees.class);
    public static Optional<DynamicTrees> getInstance() { return INSTANCE.get(); }


    /**
     * Used only as the gate in tryGrow, so blocks outside Dynamic Trees never reach the other
     * reflective calls.
     */
    private final Class<?> classTreePart;

    private final Method findRootNode;
    private final Method growPulse;
    private final Method getBranch;
    private final Method getLeaves;

    /**
     * An instance method, invoked on the leaves object that getLeaves returns; boundsAny is a
     * static field, read on each call and passed as its last argument.
     */
    private final Method leavesAge;
    private final Field boundsAny;


    /**
     * Any absent class, method or field name makes this throw, so an instance exists only when
     * every lookup succeeded.
     */
    private DynamicTrees() throws ClassNotFoundException, NoSuchMethodException, NoSuchFieldException
    {
        Class<?> treeHelper = Class.forName("com.ferreusveritas.dynamictrees.api.TreeHelper");
        Class<?> dynamicLeavesBlock = Class.forName("com.ferreusveritas.dynamictrees.block.leaves.DynamicLeavesBlock");
        Class<?> safeChunkBounds = Class.forName("com.ferreusveritas.dynamictrees.util.SafeChunkBounds");

        classTreePart = Class.forName("com.ferreusveritas.dynamictrees.api.treedata.TreePart");

        // These helpers are static, which is why every invoke below passes null as the receiver.
        findRootNode = treeHelper.getMethod("findRootNode", Level.class, BlockPos.class);
        growPulse = treeHelper.getMethod("growPulse", Level.class, BlockPos.class);

        getBranch = treeHelper.getMethod("getBranch", BlockState.class);
        getLeaves = treeHelper.getMethod("getLeaves", BlockState.class);

        leavesAge = dynamicLeavesBlock.getMethod("age", LevelAccessor.class, BlockPos.class, BlockState.class, RandomSource.class, safeChunkBounds);
        boundsAny = safeChunkBounds.getField("ANY");
    }


    public void tryGrow(ServerLevel level, BlockPos startPos, BlockState state)
    {
        try
        {
            if (!classTreePart.isInstance(state.getBlock())) return;

            // A null here means the downward walk found no branch, which selects the leaf-ageing
            // path.
            BlockPos branchPos = findBranchUnderLeaves(level, startPos).orElse(null);
            if (branchPos != null)
            {
                BlockPos rootPos = (BlockPos) findRootNode.invoke(null, level, branchPos);
                // The reference check against BlockPos.ZERO treats that constant as the "no root"
                // answer.
                if (rootPos != BlockPos.ZERO) growPulse.invoke(null, level, rootPos);
            }
            else
            {
                Object leaves = getLeaves.invoke(null, state);
                if (leaves != null) leavesAge.invoke(leaves, level, startPos, state, level.random, boundsAny.get(null));
            }
        }
        catch (Exception e) { ForgeDranonor.debugMsg(e.toString()); }
    }


    public Optional<BlockPos> findBranchUnderLeaves(ServerLevel level, BlockPos startPos)
    {
        try
        {
            // The walk starts at startPos itself (offset 0) and has no fixed bound; it ends when a
            // block is neither branch nor leaves. Example: leaves at y=70 and 69 with a branch at
            // 68 returns y=68 after three checks.
            for (int offset = 0;;offset++)
            {
                BlockPos pos = startPos.relative(Direction.DOWN, offset);
                BlockState state = level.getBlockState(pos);

                // The branch test runs before the leaves test, so a start block that is itself a
                // branch is returned at once.
                if (getBranch.invoke(null, state) != null) return Optional.of(pos);
                if (getLeaves.invoke(null, state) == null) break;
            }
        }
        catch (Exception e) { ForgeDranonor.debugMsg(e.toString()); }

        return Optional.empty();
    }


}
