/*
 * Defines a climbable pole block whose per-velocity speed limits and acceleration are read from a
 * unit config when it is constructed, with defaults taken from the properties' speed factor.
 * Static helpers work with the Holder entity to decide whether an entity can grab a pole: they
 * find poles through getAt, which asks the mod instance's pole registry, count obstacles around
 * the pole, and check that the column is tall enough for the entity. The WATERLOGGED state is
 * handled by IWaterLoggable on placement and on neighbour updates, and a waterlogged pole divides
 * its maximum velocity by four. The use and destroy handlers call buildBy and breakBy with counts
 * taken from the static quickExtension and maxPolesAtOnce values, which must be assigned before
 * those handlers run.
 */
package com.dranonor.minecraft.mods.adpoles.blocks;

import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.blocks.IPole;
import com.dranonor.minecraft.forge.blocks.IWaterLoggable;
import com.dranonor.minecraft.forge.blocks.RelatedBlock;
import com.dranonor.minecraft.forge.configs.IForgeEnum;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.Names;
import com.dranonor.minecraft.forge.math.GameMath;
import com.dranonor.minecraft.forge.math.Vect3d;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adpoles.AdPoles;
import com.dranonor.minecraft.mods.adpoles.data.MovableApexes;
import com.dranonor.minecraft.mods.adpoles.entities.Holder;
import com.google.common.annotations.VisibleForTesting;

import java.util.EnumMap;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.ForgeConfigSpec;

public class Pole extends RelatedBlock implements IPole {

    // <editor-fold defaultstate="collapsed" desc="==> Fields: Common <==">

    public enum Velocity implements IForgeEnum {

        /**
         * The bounds of each constant run from 0 to its maximum. They give the default speed
         * through interpolateUp with the speed factor, and they are also passed as the range when
         * the config value is read. The direction word only appears in the config comment.
         */
        CLIMBING(0.0f, 0.4f, "up"),
        SLIDING(0.0f, 0.8f, "down"),
        SPINNING(0.0f, 0.2f, "around");

        public final FloatBounds bounds;
        private final String direction;

        Velocity(float min, float max, String direction) {
            this.bounds = FloatBounds.between(min, max);
            this.direction = direction;
        }

        public String getDirection() {
            return direction;
        }
    }

    public static class Properties<T extends Properties<T>> extends RelatedBlock.Properties<T> {

        /**
         * Stays 0f unless speedFactor(float) is called, and it sets where each Velocity default
         * falls within its bounds.
         */
        public float speedFactor;

        protected Properties(Class<T> selfClass, String name, UnitId relatedBlockId) {
            super(selfClass, name, relatedBlockId);
        }

        /**
         * Uses the raw Properties class as the self type, so the result is a wildcard; the related
         * block id string is parsed by UnitId.from.
         */
        public static Properties<?> of(String name, String relatedBlockId) {
            return new Properties<>(Properties.class, name, UnitId.from(relatedBlockId));
        }

        /**
         * Returns self cast to T, so chained setters called on a subclass builder keep the
         * subclass type.
         */
        @SuppressWarnings("unchecked")
        public T speedFactor(float speedFactor) {
            this.speedFactor = speedFactor;
            return (T) this.self;
        }

    }

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="==> Fields: Shape <==">

    public static final VoxelShape SHAPE = Shapes.m_83048_(0.4, 0, 0.4, 0.6, 1, 0.6);
    /**
     * Read once in the constructor with a range of 0 to 0.1 and a default of 0.04, and returned
     * unchanged by getAcceleration.
     */
    private final float acceleration;

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="==> Fields: Config <==">

    public static MovableApexes movableApexes;
    /**
     * These are static, so every Pole instance shares them; the interaction handlers call get() on
     * them, so they must be set before any player uses or breaks a pole.
     */
    public static ForgeConfigSpec.ConfigValue<Boolean> quickExtension;
    public static ForgeConfigSpec.ConfigValue<Integer> maxPolesAtOnce;

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="==> Fields: Velocity <==">

    private final EnumMap<Velocity, Float> maxVelocityMap = new EnumMap<>(Velocity.class);

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="==> Creation <==">

    public Pole(UnitConfig config, Properties<?> props) {
        super(config, props);

        // Each velocity gets its own key under the "<name>.maxVelocity" category, and the stored
        // value is what getMaxVelocity later scales.
        for (var vel: Velocity.values()) {
            var defaultValue = vel.bounds.interpolateUp(props.speedFactor);
            defaultValue = GameMath.roundTo(defaultValue, -2);
            var category = Names.dotted().join(props.name, "maxVelocity");
            var comment = "Defines the maximum " + vel.getName() + " speed, " + vel.getDirection() + " the pole.";
            var value = UnitConfig.getFloat(config, category, vel.getName(), defaultValue, vel.bounds, comment);
            this.maxVelocityMap.put(vel, value);
        }

        // Acceleration sits directly under the block's own name category, not under maxVelocity.
        this.acceleration = UnitConfig.getFloat(config,
                props.name, "acceleration", 0.04f, FloatBounds.between(0, 0.1f),
                "Defines how fast sliding velocity changes."
        );

        // WATERLOGGED must be one of the properties that the builder override below adds,
        // otherwise the default state would have no such value to set.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(WATERLOGGED, false)
        );
    }

    /**
     * Adds only WATERLOGGED; subclasses call super first and then add their own properties.
     */
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(WATERLOGGED);
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        return IWaterLoggable.getFluidState(state, false);
    }

    /**
     * Ignores which neighbour changed and lets IWaterLoggable recompute the fluid for this
     * position on every update.
     */
    @Override
    public BlockState m_7417_(
            BlockState stateIn, Direction facing, BlockState facingState,
            LevelAccessor worldIn, BlockPos currentPos, BlockPos facingPos
    ) {
        return IWaterLoggable.updateFluidPostPlacement(worldIn, currentPos, stateIn);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Starts from the default state, so only WATERLOGGED is adjusted from the placement
        // context.
        return IWaterLoggable.getStateForPlacement(context, this.m_49966_());
    }

    @VisibleForTesting
    public void setTestValues() {
    }

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="==> Helpers <==">

    public static boolean isOneBlockNear(Entity entity) {
        var world = entity.m_9236_();
        var pos = BlockPos.m_274561_ // here: up by 0.5
                (entity.m_20185_(), entity.m_20186_() + 0.5d, entity.m_20189_());
        // Checks the four horizontal neighbours of the block half a block above the entity's feet,
        // and returns on the first pole found.
        for (var facing: GameWorld.Directions.CLOCKWISE_HORIZONTALS) {
            var checkPos = pos.m_121945_(facing);
            if (Pole.getAt(world, checkPos).isPresent()) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    public static BlockPos findReachableFor(Entity entity) {
        var world = entity.m_9236_();

        // The look vector is flattened to horizontal, so the box shifts sideways by the look
        // direction and not up or down; for example, looking along +X moves it one unit toward +X.
        var look = entity.m_20154_();
        look = new Vec3(look.f_82479_, 0, look.f_82481_);
        var bb = entity.m_20191_();
        bb = bb.m_82383_(look);

        var pos = new BlockPos.MutableBlockPos();
        // Each axis starts at the floor of the box minimum and is compared inclusively with the
        // maximum. A box whose maximum lies exactly on a boundary, such as maxY = 2.0, also scans
        // the block at y = 2, and the scan returns the first pole found in y, then x, then z
        // order.
        for (var y = Mth.m_14107_(bb.f_82289_); y <= bb.f_82292_; ++y) {
            for (var x = Mth.m_14107_(bb.f_82288_); x <= bb.f_82291_; ++x) {
                for (var z = Mth.m_14107_(bb.f_82290_); z <= bb.f_82293_; ++z) {
                    pos.m_122178_(x, y, z);
                    var pole = Pole.getAt(world, pos);
                    if (pole.isPresent()) {
                        return pos.m_7949_();
                    }
                }
            }
        }
        return null;
    }

    public static Optional<Holder> getHolderFor(Entity entity) {
        // Optional.map turns the null from the non-Holder branch into an empty result, so riding
        // anything else is treated like riding nothing.
        return Optional
                .ofNullable(entity.m_20202_())
                .map(riding -> riding instanceof Holder
                        ? (Holder) riding
                        : null);
    }

    public static void releaseFrom(Entity entity) {
        // Does nothing when the entity is not riding a Holder.
        getHolderFor(entity).ifPresent(Holder::m_146870_);
    }

    /**
     * Any failing check returns false at once; players face two extra checks, and the second one
     * rejects only when both of its conditions hold.
     */
    public static boolean canBeHeldBy(Entity entity) {
        if (!entity.m_6084_()) {
            return false;
        }
        if (entity.m_20159_()) {
            return false;
        }
        if (entity.m_6047_()) {
            return false;
        }
        if (entity instanceof Player) {
            var player = (Player) entity;
            if (player.m_5833_()) return false;
            if (player.m_7500_() && player.m_150110_().f_35935_) return false;
        }
        return true;
    }

    /**
     * Only x and z move to the block centre. For example, pos (3, 10, -2) with y 11.2 gives (3.5,
     * 11.2, -1.5).
     */
    public static Vect3d getCenterWithY(BlockPos pos, double y) {
        return Vect3d.from(
                pos.m_123341_() + 0.5,
                y,
                pos.m_123343_() + 0.5
        );
    }

    public static Optional<Pole> getAt(LevelReader level, BlockPos pos) {
        // Every helper here recognises poles through this registry lookup, so any registered pole
        // type matches, not just this block.
        return AdPoles.getInstance().poles.get(level, pos);
    }

    public boolean isApex(BlockState state) {
        // Relies on the static movableApexes having been assigned before it is called.
        return movableApexes.contains(state);
    }

    public boolean isPole(BlockState state) {
        return AdPoles.getInstance().poles.get(state).isPresent();
    }

    public static boolean hasLengthIn(Level world, BlockPos pos, Direction direction, int length) {
        int count;
        // Counting starts at pos itself, at offset 0. With length 2, poles at pos and one step up
        // give true, while a gap at the second step stops the count at 1 and gives false. A length
        // of 0 or less is true at once.
        for (count = 0; count < length; ++count) {
            if (Pole.getAt(world, pos.m_5484_(direction, count)).isEmpty()) {
                break;
            }
        }
        return count >= length;
    }

    public static boolean isRidableFor(Entity entity, BlockPos pos) {
        var world = entity.m_9236_();
        var pole = Pole.getAt(world, pos).orElse(null);
        if (pole == null) {
            return false;
        }

        // At most one obstacle is allowed around the pole; the loop returns false as soon as a
        // second one is counted, without checking the remaining positions.
        int maxObstacles = 1;
        int count = 0;
        for (var position: GameWorld.Positions.getAroundHoriz(pos, false)) {
            if (isObstacleFor(entity, position)) {
                ++count;
            }
            if (count > maxObstacles) {
                return false;
            }
        }
        return count <= maxObstacles;
    }

    public static boolean isObstacleFor(Entity entity, BlockPos pos) {
        var level = entity.m_9236_();
        var state = level.m_8055_(pos);

        // The two early false checks run before the solid checks, so a state that passes them is
        // never treated as an obstacle.
        if (state.m_60795_()) return false;
        if (state.m_60647_(level, pos, PathComputationType.LAND)) return false;

        if (state.m_60804_(level, pos)) return true;
        if (state.m_60783_(level, pos, Direction.DOWN)) return true;

        var shape = state.m_60742_(level, pos, CollisionContext.m_82750_(entity));
        if (shape.m_83281_()) return false;
        var aabb = shape.m_83215_();
        if (aabb == null) return false;
        // Returns true unless both compared extents of the shape's box are under half a block. A
        // box shaped like SHAPE, 0.2 by 0.2, is not an obstacle, while a box 1.0 by 0.2 is.
        var length = 0.5;
        return !(aabb.f_82291_ - aabb.f_82288_ < length &&
                aabb.f_82293_ - aabb.f_82290_ < length);
    }

    public static boolean isObstacleAbove(Entity entity, BlockPos pos) {
        double margin = 0.4000000059604645D;
        // Probes the block column of pos at a height just above the entity's head, so a low
        // ceiling over the pole counts as blocked.
        double y = entity.m_20186_() + entity.m_20206_() + margin;
        var top = BlockPos.m_274561_(pos.m_123341_(), y, pos.m_123343_());
        return Pole.isObstacleFor(entity, top);
    }

    public static boolean isLongEnoughFor(Entity entity, BlockPos pos) {
        var level = entity.m_9236_();
        // The entity's height is turned into a whole block count, and hasLengthIn then requires
        // that many consecutive poles from pos upward.
        int length = Mth.m_14167_(entity.m_20206_());
        return Pole.hasLengthIn(level, pos, Direction.UP, length);
    }

    public float getMaxVelocity(Level world, BlockPos pos, Velocity velocity) {
        // A waterlogged position divides the configured limit by 4; for example, a SLIDING maximum
        // of 0.8 becomes 0.2.
        var waterReduction = IWaterLoggable.isWaterlogged(world.m_8055_(pos)) ? 4 : 1;
        return maxVelocityMap.get(velocity) / waterReduction;
    }

    public Direction getSlideDirection(Level world, BlockPos pos) {
        // The base pole always slides down; PoweredPole overrides this to reverse the direction.
        return Direction.DOWN;
    }

    public boolean isSamePole(BlockGetter world, BlockPos pos) {
        var state = world.m_8055_(pos);
        // Compares against this exact block instance, so a different registered pole type does not
        // match, unlike getAt and isPole.
        return state.m_60734_() == this;
    }

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="==> Defaults <==">

    @SuppressWarnings("deprecation")
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Every state uses the same full-height post, 0.2 wide and centred in the block.
        return Pole.SHAPE;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return canStayAt(level, pos);
    }

    @Override
    public float getAcceleration() {
        return acceleration;
    }

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="==> Interactions <==">

    @SuppressWarnings("deprecation")
    @Override
    public InteractionResult m_6227_(
            BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit
    ) {
        // With quickExtension off, the click passes through; otherwise buildBy decides the result
        // from the chosen quantity.
        if (Pole.quickExtension.get()) {
            var quantity = player.m_21206_().m_41720_() == player.m_21205_().m_41720_()
                    ? Pole.maxPolesAtOnce.get() : 1; // if the same item in both hands
            return buildBy(player, level, pos, hand, hit, quantity);
        }
        return InteractionResult.PASS;
    }

    @Override
    public boolean onDestroyedByPlayer(
            BlockState state, Level level, BlockPos pos,
            Player player, boolean willHarvest, FluidState fluid
    ) {
        // The removal work runs only on the server. The method returns false in every case and
        // never removes the block itself here, so breakBy is the only path that changes the world.
        if (level instanceof ServerLevel) {
            var server = (ServerLevel) level;
            var quantity = player.m_6047_() ? Pole.maxPolesAtOnce.get() : 1;
            breakBy(player, server, pos, quantity);
        }
        return false;
    }

    // </editor-fold>

}
