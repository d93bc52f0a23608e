/*
 * Models a horizontal wind that drifts its current motion toward a randomly chosen target motion,
 * with limits and rates read from config in percent-like integers and floats scaled by SCALE. On
 * the server, update occasionally picks a new target and broadcasts a WindMsg, while every update
 * step moves the current motion one changeStep closer on x and z. WindMsg rebuilds the wind on the
 * receiving side and stores it either as defaultWind or in the per-biome wind map, carrying over
 * the old current motion so the change stays smooth. getPreciseAt turns the wind into a StaticWind
 * aimed at a compass direction, the nearest player or spawn, depending on targetDirection.
 */
package com.dranonor.minecraft.forge.world;

import com.dranonor.common.CommonMath;
import com.dranonor.common.FloatBounds;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.ForgeDranonor;
import com.dranonor.minecraft.forge.configs.IHaveConfig;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.math.GameBounds;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.math.RandomWrapper;
import com.dranonor.minecraft.forge.math.Vect3d;
import com.dranonor.minecraft.forge.network.ForgeNetMsg;

import java.util.Optional;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Wind implements IWind, IHaveConfig {

    /**
     * Selects how getPreciseAt aims the wind; RANDOM, and any value without its own case, leaves
     * the drifting motion unchanged.
     */
    public enum TargetDirection {
        RANDOM, NORTH, SOUTH, WEST, EAST, PLAYER, SPAWN
    }

    /**
     * Limit for the configured maximum strength; the actual per-axis bounds become symmetric,
     * [-max, max].
     */
    public static final FloatBounds STRENGTH_BOUNDS = FloatBounds.between(0f, 0.3f); // [0, 0.3]
    protected static final FloatBounds STEP_BOUNDS = FloatBounds.between(0f, 0.01f); // [0, 0.01]
    /**
     * Config values are stored multiplied by 100 and divided back on read, so a maximum strength
     * of 0.1 is stored as 10 within the [0, 30] integer range.
     */
    protected static final int SCALE = 100;
    /**
     * Sentinel wind with zero limits; update returns early for it, so its motion never changes.
     */
    public static final Wind NONE = new Wind(null, null, TargetDirection.RANDOM, 0, 0, 0);
    public static Wind defaultWind = NONE;
    /**
     * Read from the "Wind" config in initDefaultWind, falling back to a random integer when none
     * is stored.
     */
    public static int randomSeed = 0;

    protected final BiomeId biome;
    protected final FloatBounds strengthBounds;
    protected final float changeProbability;
    protected final float changeStep;
    protected final TargetDirection targetDirection;

    protected final GameTime changeInterval = GameTime.second();
    protected final GameTime updateInterval = GameTime.quaterSecond();

    protected Vect3d currentMotion = Vect3d.ZERO;
    protected Vect3d targetMotion = Vect3d.ZERO;

    private final UnitConfig config;

    /**
     * Each argument is only the default; a value already present in config wins, so the same
     * config can override every field. For example changeStep 0.0015 is offered as 0.15 within [0,
     * 1] and divided back to 0.0015.
     */
    public Wind(@Nullable UnitConfig config, BiomeId biome, TargetDirection targetDirection, float strengthMax, float changeProbability, float changeStep) {
        this.config = config;
        this.biome = biome;

        var category = getClassCategory();

        strengthMax = UnitConfig.getInt(config, category, "maxStrength", Math.round(strengthMax * SCALE),
                IntBounds.of(STRENGTH_BOUNDS.scale(SCALE)), "Defines maximum wind strength.") / (float) SCALE;
        this.strengthBounds = FloatBounds.between(-strengthMax, strengthMax);

        this.changeProbability = UnitConfig.getFloat(config, category, "changeProbability", changeProbability * SCALE,
                GameBounds.PERCENTAGE.getFloatBounds(), "Defines probability of wind strength and direction change in percentage.") / (float) SCALE;
        this.changeStep = UnitConfig.getFloat(config, category, "changeStep", changeStep * SCALE,
                STEP_BOUNDS.scale(SCALE), "Defines how fast the wind changes.") / (float) SCALE;

        this.targetDirection = UnitConfig.getEnum(config, category, "targetDirection", targetDirection, "Defines the wind direction.\n"
                + "Possible values: RANDOM, NORTH, SOUTH, WEST, EAST, PLAYER, SPAWN\n");

        // The first target is random within the strength bounds and the current motion starts
        // equal to it, so a new wind does not ramp up from zero.
        this.targetMotion = Vect3d.from(this.strengthBounds.randomBetween(), 0, this.strengthBounds.randomBetween());
        this.currentMotion = targetMotion;

        saveConfig();
    }

    /**
     * Creates the server default wind with maximum strength 0.1, a 1 percent change chance and
     * step 0.0015, then saves the config so the seed and these values persist.
     */
    public static void initDefaultWind(AbstractForgeMod endermod) {
        var serverConfig = UnitConfig.in(endermod.getConfigsDir(), "Wind");
        randomSeed = serverConfig.getInt("Wind", "randomSeed", CommonMath.Random.getInt(), IntBounds.INTEGER, "Random seed");
        defaultWind = new Wind(serverConfig, BiomeId.EMPTY, TargetDirection.RANDOM, 0.1f, 0.01f, 0.0015f);
        serverConfig.save();
    }

    /**
     * Per-biome winds start from the default wind's limits and rates, which the biome's own config
     * may then override.
     */
    public static Wind from(UnitConfig config, BiomeId biome) {
        return new Wind(config, biome, TargetDirection.RANDOM, defaultWind.strengthBounds.getMax(), defaultWind.changeProbability, defaultWind.changeStep);
    }

    @Override
    public Vect3d getMotion() {
        return currentMotion;
    }

    void setCurrentMotion(Vect3d motion) {
        this.currentMotion = motion;
    }

    public TargetDirection getTargetDirection() {
        return targetDirection;
    }

    public Vect3d getTargetMotion() {
        return targetMotion;
    }

    /**
     * Draws the new target from the level's random source, keeping the y component at zero.
     */
    protected void updateTargetMotion(ServerLevel world) {
        Random rand = RandomWrapper.of(world.m_213780_());
        targetMotion = Vect3d.from(strengthBounds.randomBetween(rand), 0, strengthBounds.randomBetween(rand));
    }

    /**
     * Moves one axis by at most changeStep. For current 0.05, target 0.1 and step 0.0015 it
     * returns 0.0515; once the gap is within one step it snaps straight to the target, which
     * avoids overshooting back and forth. The result is clamped to the strength bounds.
     */
    protected double getChangedMotion(double currentMotion, double targetMotion) {
        double delta = targetMotion - currentMotion;
        if (Math.abs(delta) <= Math.abs(changeStep)) { return targetMotion; }

        double changedMotion = currentMotion;
        if (currentMotion < targetMotion) changedMotion += changeStep;
        if (currentMotion > targetMotion) changedMotion -= changeStep;
        changedMotion = strengthBounds.enclose((float) changedMotion);
        return changedMotion;
    }

    /**
     * Target changes happen only on the server and only after changeInterval, and then only with
     * probability changeProbability; the broadcast keeps other sides on the same target. Easing
     * toward the target runs on every side after updateInterval.
     */
    public void update(Level level) {
        if (this == NONE) { return; }

        if (level instanceof ServerLevel world && changeInterval.pastIn(level)) {
            if (CommonMath.Random.result(changeProbability)) {
                updateTargetMotion(world);
                ForgeDranonor.getInstance().getConnection().sendToAll(new WindMsg(this));
            }
        }

        if (updateInterval.pastIn(level)) {
            double x = getChangedMotion(getMotion().x, getTargetMotion().x);
            double y = 0; // only horizontal wind
            double z = getChangedMotion(getMotion().z, getTargetMotion().z);

            this.currentMotion = Vect3d.from(x, y, z);
        }
    }

    public IWind getPreciseAt(Level level, BlockPos pos) {
        return switch (getTargetDirection()) {
            case NORTH -> StaticWind.towards(this, Direction.NORTH);
            case SOUTH -> StaticWind.towards(this, Direction.SOUTH);
            case WEST -> StaticWind.towards(this, Direction.WEST);
            case EAST -> StaticWind.towards(this, Direction.EAST);
            // When the nearest-player lookup yields null, the Optional falls back to this wind
            // itself.
            case PLAYER -> Optional.ofNullable(level.m_45924_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), -1d, false))
                    .<IWind>map(player -> StaticWind.between(this, pos, player.m_20183_())).orElse(this);
            case SPAWN -> StaticWind.between(this, pos, level.m_220360_());
            default -> this;
        };
    }

    @Override
    @Nullable
    public UnitConfig getConfig() {
        return config;
    }

    /**
     * Ignores targetDirection and motion; only the configured limits and rates are compared.
     */
    public boolean equalsDefault() {
        return strengthBounds.equals(defaultWind.strengthBounds) &&
                changeProbability == defaultWind.changeProbability &&
                changeStep == defaultWind.changeStep;
    }

    // Sync Messages ===================================================================================================

    public static class WindMsg extends ForgeNetMsg<WindMsg> {

        public String biomeName;
        public TargetDirection targetDirection;
        public Vect3d targetMotion;
        public boolean isDefaultWind;

        public float strengthMax;
        public float changeProbability;
        public float changeStep;

        public WindMsg() {
        }

        /**
         * A biome without a resource location is sent with an empty name. isDefaultWind is an
         * identity check, so only the exact defaultWind instance is flagged.
         */
        public WindMsg(Wind wind) {
            biomeName = wind.biome.getResourceLocation().map(ResourceLocation::toString).orElse("");
            targetDirection = wind.targetDirection;
            targetMotion = wind.targetMotion;
            isDefaultWind = (wind == Wind.defaultWind);

            strengthMax = wind.strengthBounds.getMax();
            changeProbability = wind.changeProbability;
            changeStep = wind.changeStep;
        }

        @Override
        public WindMsg create() {
            return new WindMsg();
        }

        @Override
        public void handle(Level level, Player player) {
            var biome = BiomeId.from(ResourceLocation.parse(biomeName));
            var wind = new Wind(null, biome, targetDirection, strengthMax, changeProbability, changeStep);
            wind.targetMotion = targetMotion;
            wind.setCurrentMotion(targetMotion);

            if (isDefaultWind) {
                var motion = defaultWind.getMotion();
                wind.setCurrentMotion(motion);
                defaultWind = wind;

            } else {
                var data = GameWorld.getData(level);
                var oldWind = data.biomeWindMap.get(biome);
                // For a biome seen for the first time, the current motion stays equal to the
                // received target.
                if (oldWind != null) { // if known biome - use old wind motion
                    wind.setCurrentMotion(oldWind.getMotion());
                }
                data.biomeWindMap.put(wind.biome, wind);
            }
        }
    }

    // Static Wind =====================================================================================================

    public static class StaticWind implements IWind {

        private final Vect3d motion;

        public StaticWind(Vect3d motion) {
            this.motion = motion;
        }

        /**
         * Aims the wind along the vector from source to dest.
         */
        public static StaticWind between(Wind wind, BlockPos source, BlockPos dest) {
            return towards(wind, Vect3d.from(dest).subtract(Vect3d.from(source)));
        }

        /**
         * The motion is the direction's unit vector scaled by the value Mth.m_14154_ derives from
         * the wind's strength in that direction.
         */
        public static StaticWind towards(Wind wind, Direction direction) {
            var strength = Mth.m_14154_(wind.getStrengthIn(direction));
            return new StaticWind(Vect3d.from(direction.m_122436_()).scale(strength));
        }

        public static StaticWind towards(Wind wind, Vect3d direction) {
            // Y is dropped before normalizing so the result stays horizontal; the strength is
            // looked up for the Direction that Direction.m_122366_ picks from the flattened
            // vector.
            var normalized = direction.withY(0).normalize();
            var strength = Mth.m_14154_(wind.getStrengthIn(Direction.m_122366_(normalized.x, normalized.y, normalized.z)));
            return new StaticWind(normalized.scale(strength));
        }

        /**
         * An angle of zero gives motion (0, 0, strength), along +z; a nonzero sine pushes it
         * toward -x.
         */
        public static StaticWind from(float strength, CommonMath.Angle angle) {
            double x = (-angle.sin()) * strength;
            double z = (+angle.cos()) * strength;
            var motion = Vect3d.from(x, 0, z);
            return new StaticWind(motion);
        }

        @Override
        public Vect3d getMotion() {
            return motion;
        }
    }
}
