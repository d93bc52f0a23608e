/*
 * Decides which blocks in the world act as climbable poles and answers movement questions about
 * one such block. The static get and getMaterial classify a block state: the mod's own IPole
 * blocks always count, while bare fences, bamboo, vertical chains, unconnected bars or panes and
 * thin posts count only when their OptionalBlocks flag is enabled. The resulting record pairs the
 * chosen material with the level, position and state, and its instance methods check the room
 * around and above an entity. Speed and direction queries go to the material, whose config values
 * must be defined before those getters run.
 */
package com.dranonor.minecraft.mods.adpoles.data;

import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.blocks.IPole;
import com.dranonor.minecraft.forge.blocks.IWaterLoggable;
import com.dranonor.minecraft.forge.configs.ConfigValue;
import com.dranonor.minecraft.forge.configs.IConfigValueBuilder;
import com.dranonor.minecraft.forge.configs.INamedEnum;
import com.dranonor.minecraft.forge.math.GameMath;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adpoles.blocks.PoleBlock;

import java.util.EnumMap;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BambooStalkBlock;
import net.minecraft.world.level.block.ChainBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.SupportType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;

public record Pole(Materials material, LevelReader level, BlockPos pos, BlockState state) {

    /**
     * Non-mod block families that may be treated as poles; each enabled field stays null until
     * assigned, and getIf treats null as disabled.
     */
    public enum OptionalBlocks {
        GLASS_PANES,
        WOODEN_FENCES,
        IRON_BARS,
        CHAINS,
        BAMBOO_PLANTS,
        MODDED_FENCES,
        POSTS;

        public ConfigValue<Boolean> enabled;
    }

    /**
     * Material chosen from a block's sound type; each constant owns its own acceleration and
     * per-limit maximum speed config values, so defineSpeedLimits and defineAcceleration must run
     * for a constant before its getters, or those getters find no value to read.
     */
    public enum Materials implements INamedEnum {
        METAL(.5f),
        GLASS(.8f),
        WOODEN(.2f);

        /**
         * Fraction passed to the FloatBounds interpolation that picks default speed limits in
         * defineSpeedLimits.
         */
        private final float speedFactor;

        private ConfigValue<Double> acceleration;

        private final EnumMap<SpeedLimits, ConfigValue<Double>> maxVelocityMap = new EnumMap<>(SpeedLimits.class);

        Materials(float speedFactor) {
            this.speedFactor = speedFactor;
        }

        /**
         * Returns this material only if the flag exists and is on; a flag that was never assigned
         * counts as off.
         */
        public Optional<Materials> getIf(ConfigValue<Boolean> enabled) {
            return enabled != null && enabled.get() ? Optional.of(this) : Optional.empty();
        }

        /**
         * Glass sound gives GLASS; metal, copper and chain sounds give METAL; every other sound,
         * stone included, falls back to WOODEN.
         */
        public static Materials bySound(SoundType sound) {
            if (sound == SoundType.GLASS) return GLASS;
            if (sound == SoundType.METAL || sound == SoundType.COPPER || sound == SoundType.CHAIN) return METAL;
            return WOODEN;
        }

        /**
         * Defines one config entry per SpeedLimits constant, named after the limit and kept within
         * its bounds; the climbing default interpolates downward and the others upward, and each
         * default is then rounded with GameMath.roundTo.
         */
        public void defineSpeedLimits(IConfigValueBuilder builder) {
            for (var limits : SpeedLimits.values()) {
                float defaultValue = limits == SpeedLimits.CLIMBING
                                ? limits.bounds.interpolateDown(speedFactor)
                                : limits.bounds.interpolateUp(speedFactor);
                defaultValue = GameMath.roundTo(defaultValue, -2);
                // Joins the limit's name with its direction word (up, down or around) for the
                // config comment.
                var comment = String.format("Maximum %s speed %s the pole", limits.getName(), limits.direction);
                var value = builder
                    .comment(comment)
                    .defineInRange(limits.getName(), defaultValue, limits.bounds);
                maxVelocityMap.put(limits, value);
            }
        }

        /**
         * Acceleration defaults to 0.04 and is limited to the range 0 to 0.1.
         */
        public void defineAcceleration(IConfigValueBuilder builder) {
            acceleration = builder
                .comment("Defines how fast sliding velocity changes")
                .defineInRange("acceleration", .04f, FloatBounds.between(0f, .1f));
        }

        /**
         * A waterlogged pole divides the configured maximum by 4, e.g. a 0.4 limit becomes 0.1.
         */
        public float getMaxVelocity(LevelReader level, BlockPos pos, BlockState state, SpeedLimits limits) {
            float waterReduction = IWaterLoggable.isWaterlogged(state) ? 4f : 1f;
            return maxVelocityMap.get(limits).get().floatValue() / waterReduction;
        }

        /**
         * Only a PoleBlock decides its own slide direction; every other pole-like block slides
         * DOWN.
         */
        public Direction getSlideDirection(LevelReader level, BlockPos pos, BlockState state) {
            return state.getBlock() instanceof PoleBlock pole
                    ? pole.getSlideDirection(level, pos, state) : Direction.DOWN;
        }

        /**
         * Waterlogging halves acceleration, e.g. the 0.04 default becomes 0.02, a smaller cut than
         * the quarter applied to maximum speed.
         */
        public float getAcceleration(LevelReader level, BlockPos pos, BlockState state) {
            float waterReduction = IWaterLoggable.isWaterlogged(state) ? 2f : 1f;
            return acceleration.get().floatValue() / waterReduction;
        }
    }

    /**
     * Per-motion speed caps; bounds give both the allowed config range and the interpolation range
     * for defaults, and direction fills the config comment.
     */
    public enum SpeedLimits implements INamedEnum {
        CLIMBING(0f, .4f, "up"),
        SLIDING(0f, .8f, "down"),
        SPINNING(0f, .2f, "around");

        public final FloatBounds bounds;
        public final String direction;

        SpeedLimits(float min, float max, String direction) {
            this.bounds = FloatBounds.between(min, max);
            this.direction = direction;
        }
    }

    /**
     * Returns empty for positions that are not loaded before reading any state, then wraps the
     * classified material with this position and state.
     */
    public static Optional<Pole> get(LevelReader level, BlockPos pos) {
        if (!GameWorld.isBlockLoaded(level, pos)) return Optional.empty();
        var state = level.getBlockState(pos);
        return getMaterial(level, pos, state).map(material -> new Pole(material, level, pos, state));
    }

    /**
     * Checks run in order: IPole blocks always qualify, and vanilla families qualify only in their
     * bare, unconnected or vertical form and only if their flag is on. Material always comes from
     * the sound type, so a bamboo stalk is WOODEN and a chain is METAL.
     */
    public static Optional<Materials> getMaterial(LevelReader level, BlockPos pos, BlockState state) {
        if (state.isAir()) return Optional.empty();
        var block = state.getBlock();
        var material = Materials.bySound(state.getSoundType());
        if (block instanceof IPole) return Optional.of(material);
        // A fence counts only with no side connections, i.e. as a lone upright post.
        if (block instanceof FenceBlock &&
            !state.getValue(FenceBlock.NORTH) &&
            !state.getValue(FenceBlock.EAST) &&
            !state.getValue(FenceBlock.SOUTH) &&
            !state.getValue(FenceBlock.WEST)
        ) return material.getIf(OptionalBlocks.WOODEN_FENCES.enabled);
        if (block instanceof BambooStalkBlock) return material.getIf(OptionalBlocks.BAMBOO_PLANTS.enabled);
        // Only chains with a vertical axis qualify; horizontal chains fall through to the later
        // checks.
        if (block instanceof ChainBlock && state.getValue(RotatedPillarBlock.AXIS).isVertical()) {
            return material.getIf(OptionalBlocks.CHAINS.enabled);
        }
        // IronBarsBlock covers both bars and panes; the exact sound picks the flag, and any other
        // sound, such as copper, falls through to the post check.
        if (block instanceof IronBarsBlock &&
            !state.getValue(IronBarsBlock.NORTH) &&
            !state.getValue(IronBarsBlock.EAST) &&
            !state.getValue(IronBarsBlock.SOUTH) &&
            !state.getValue(IronBarsBlock.WEST)
        ) {
            if (state.getSoundType() == SoundType.METAL) return material.getIf(OptionalBlocks.IRON_BARS.enabled);
            else if (state.getSoundType() == SoundType.GLASS) return material.getIf(OptionalBlocks.GLASS_PANES.enabled);
        }
        // Thin centered column shapes (between the 2 and 4 pole shapes) count as posts or modded fences
        if (state.isFaceSturdy(level, pos, Direction.DOWN, SupportType.CENTER) &&
           !state.isFaceSturdy(level, pos, Direction.DOWN) &&
           !state.isFaceSturdy(level, pos, Direction.UP)) {
           // Reaching here needs a bottom face that is sturdy only at its center, while neither
           // the full bottom face nor the top face is sturdy.
           var shape = state.getShape(level, pos);
           // ONLY_SECOND being empty means the 2-wide pole shape lies fully inside the block
           // shape; ONLY_FIRST being empty means the block shape lies fully inside the 4-wide
           // shape.
           if (Shapes.joinUnoptimized(shape, PoleBlock.shape(2), BooleanOp.ONLY_SECOND).isEmpty() &&
               Shapes.joinUnoptimized(shape, PoleBlock.shape(4), BooleanOp.ONLY_FIRST).isEmpty()) {

               // The registry path picks the flag by substring: "post" is checked before "fence",
               // and a thin column whose path holds neither gives empty.
               String name = BuiltInRegistries.BLOCK.getKey(block).getPath();
               if (name.contains("post")) return material.getIf(OptionalBlocks.POSTS.enabled);
               if (name.contains("fence")) return material.getIf(OptionalBlocks.MODDED_FENCES.enabled);
           }
        }

        return Optional.empty();
    }

    /**
     * Scans the horizontal neighbours and allows at most one obstacle; a second obstacle ends the
     * scan with false.
     */
    public boolean isRidableFor(Entity entity) {
        int maxObstacles = 1, obstacles = 0;
        for (var around : GameWorld.Positions.getAroundHoriz(pos, false)) {
            if (isObstacleFor(entity, around)) obstacles++;
            if (obstacles > maxObstacles) return false;
        }
        return true;
    }

    /**
     * False when the block below is unloaded, is not a pole, or has two or more obstacles around
     * it.
     */
    public boolean isRidableBelowFor(Entity entity) {
        return get(level, pos().below()).map(pole -> pole.isRidableFor(entity)).orElse(false);
    }

    /**
     * Tests the one block in this pole's column holding a point 0.4 above the entity's head; e.g.
     * an entity at y 64.0 with height 1.8 checks the block at y 66.
     */
    public boolean isObstacleAbove(Entity entity) {
        double margin = .4f;
        double y = entity.getY() + entity.getBbHeight() + margin;
        var top = BlockPos.containing(pos.getX(), y, pos.getZ());
        return isObstacleFor(entity, top);
    }

    /**
     * Needs the pole to run upward for the entity's height rounded up, counting this block: a
     * 1.8-tall entity needs 2 blocks, this one and the one above.
     */
    public boolean isLongEnoughFor(Entity entity) {
        var length = Mth.ceil(entity.getBbHeight());
        return hasLengthIn(Direction.UP, length);
    }

    /**
     * Counts consecutive pole blocks from this position (offset 0) and stops at the first gap or
     * at length; a length of 0 or less returns true without any lookup.
     */
    public boolean hasLengthIn(Direction direction, int length) {
        int count = 0;
        while (count < length) {
            var offset = pos.relative(direction, count);
            if (get(level, offset).isEmpty()) break;
            count++;
        }
        return count >= length;
    }

    /**
     * Unloaded positions count as obstacles, air and land-pathfindable blocks do not, and
     * solid-render or bottom-sturdy blocks do. Otherwise the collision bounds decide: a span of at
     * least 0.5 on X or Z blocks, so a thin post does not.
     */
    public static boolean isObstacleFor(Entity entity, BlockPos pos) {
        var level = entity.level();
        if (!GameWorld.isBlockLoaded(level, pos)) return true;
        var state = level.getBlockState(pos);
        if (state.isAir()) return false;
        if (state.isPathfindable(PathComputationType.LAND)) return false;
        if (state.isSolidRender()) return true;
        if (state.isFaceSturdy(level, pos, Direction.DOWN)) return true;
        var shape = state.getCollisionShape(level, pos, CollisionContext.of(entity));
        if (shape.isEmpty()) return false;
        var aabb = shape.bounds();
        if (aabb == null) return false;
        double length = .5f;
        if (aabb.maxX - aabb.minX >= length || aabb.maxZ - aabb.minZ >= length) return true;
        return false;
    }

    /**
     * Shifts the entity's box along the horizontal part of its look vector (shorter when looking
     * up or down) and scans every block the box overlaps, bottom layer first, returning the first
     * pole found.
     */
    public static Optional<Pole> findReachableFor(Entity entity) {
        var level = entity.level();
        var look = entity.getLookAngle();
        look = new Vec3(look.x, 0, look.z);
        var bb = entity.getBoundingBox();
        bb = bb.move(look);
        var pos = new BlockPos.MutableBlockPos();
        for (int y = Mth.floor(bb.minY); y <= bb.maxY; y++) {
             for (int x = Mth.floor(bb.minX); x <= bb.maxX; x++) {
                 for (int z = Mth.floor(bb.minZ); z <= bb.maxZ; z++) {
                    pos.set(x, y, z);
                    var pole = get(level, pos);
                    if (pole.isPresent()) return pole;
                 }
             }
        }
        return Optional.empty();
    }

    /**
     * Dead, riding, crouching or spectating entities, and creative players in flight, cannot hold
     * a pole.
     */
    public boolean canBeHeldBy(Entity entity) {
        if (!entity.isAlive()) return false;
        if (entity.isPassenger()) return false;
        if (entity.isCrouching()) return false;
        if (entity instanceof Player player) {
            if (player.isSpectator()) return false;
            if (player.isCreative() && player.getAbilities().flying) return false;
        }
        return true;
    }

    /**
     * Passes the record's captured level, position and state to the material, so waterlogging is
     * judged from the state read at lookup.
     */
    public float getMaxVelocity(SpeedLimits limits) {
        return material.getMaxVelocity(level, pos, state, limits);
    }

    public Direction getSlideDirection() {
        return material.getSlideDirection(level, pos, state);
    }

    public float getAcceleration() {
        return material.getAcceleration(level, pos, state);
    }
}
