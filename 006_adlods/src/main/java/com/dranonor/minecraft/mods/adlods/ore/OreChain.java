/*
 * Grows a randomized chain of block positions from a start point and turns accepted positions into
 * ore through the abstract replaceWithOre, counting how many replacements succeed. Each build
 * resets the count and then runs the parent search. At each step getDirections offers shuffled
 * directions from the planes that pass the proportions check, plus a direction leaning back toward
 * the start. onValidFound replaces each accepted position, and the random source and miscellaneous
 * settings are shared by every step.
 */
package com.dranonor.minecraft.mods.adlods.ore;

import com.dranonor.common.CommonMath;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.forge.world.WorldSearch;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;

public abstract class OreChain extends WorldSearch.BlockChain {
    
    protected int count = 0;
    
    protected OreChain(LevelAccessor level,BlockPos startPos,int maxLength,Miscellaneous miscellaneous,Random random) {
        super(level,startPos,maxLength);
        this.miscellaneous = miscellaneous;
        this.random = random;
    }
    
    abstract protected boolean replaceWithOre(BlockPos pos);
    
    public OreChain generate() {
        build();
        return this;
    }
    
    @Override
    public void build() {
        // Reset before the walk so that repeated builds report only their own replacements.
        count = 0;
        super.build();
    }
    
    public int getCount() {
        return count;
    }
    
    protected Collection<Direction> getDirections() {
        var directions = GameWorld.Directions.of();
        for (Direction.Axis axis : Direction.Axis.values()) {
            // The plane check is rolled once per axis, so a plane shared by two axes gets two
            // separate random rolls and can contribute its directions twice.
            Direction.Plane plane = axis.m_122480_();
            if (isValidPlane(plane)) {
                plane.m_122557_().forEach(directions::add);
                getGroupingDirection(axis).ifPresent(directions::add);
            }
        }
        return directions.shuffle(random).toList();
    }
    
    protected Optional<Direction> getGroupingDirection(Direction.Axis axis) {
        // Points from the newest chain element back toward the start along the axis. If the last
        // element sits 3 above the start, delta is 3 and the result is the negative direction. An
        // empty chain or a zero delta adds nothing.
        List<BlockPos> chain = getChain().elements();
        if (chain.isEmpty()) return Optional.empty();
        BlockPos pos = chain.get(chain.size()-1);
        int delta = pos.m_123304_(axis) - startPos.m_123304_(axis);
        if (delta == 0) return Optional.empty();
        Direction.AxisDirection axisDirection = delta > 0 ? Direction.AxisDirection.NEGATIVE : Direction.AxisDirection.POSITIVE;
        return Optional.of(Direction.m_122390_(axisDirection,axis));
    }
    
    /**
     * Proportions below 1 let the vertical plane pass with that probability. Above 1, the
     * horizontal plane passes with 1/proportions. Example: 0.5 gives vertical 50% and horizontal always;
     * 4 gives horizontal 25%. At exactly 1 both always pass.
     */
    protected boolean isValidPlane(Direction.Plane plane) {
        float proportions = miscellaneous.proportions;
        return switch (plane) {
            case VERTICAL -> proportions < 1F ? CommonMath.Random.result(proportions) : true;
            case HORIZONTAL -> proportions > 1F ? CommonMath.Random.result(1F/proportions) : true;
            default -> false;
        };
    }
    
    protected boolean isValidPath(BlockPos pos) {
        // A position counts as a valid path only when it is the most recently found one; with
        // nothing found yet the result is false.
        return getLastFound().map(found -> found.equals(pos)).orElse(false);
    }
    
    protected Optional<BlockPos> getLastFound() {
        int lastIndex = getFound().size()-1;
        return lastIndex >= 0 ? Optional.of(getFound().get(lastIndex)) : Optional.empty();
    }
    
    protected boolean onValidFound(BlockPos pos) {
        // Returns true even when replacement fails, so the position stays accepted; only
        // successful replacements raise the count.
        if (replaceWithOre(pos)) count++;
        return true;
    }
    
    protected final Miscellaneous miscellaneous;
    protected final Random random;
    
}
