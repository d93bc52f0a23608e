/*
 * Thickens and tints the client fog by how polluted the air around the player is, and spawns
 * ambient pollution particles near the player. The fog-distance and fog-colour hooks share static
 * state: a target density and pollution colour, refreshed at most every quarter second, plus a
 * smoothed current density and colour. Each fog call moves the smoothed values a small step toward
 * their targets. The colour hook reads the current density, so fog colour follows fog thickness.
 * The particle hook reads the player's pollution directly and uses none of this state.
 */
package com.dranonor.minecraft.mods.adpother.renderers;

import com.dranonor.common.CommonTime;
import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.math.RandomWrapper;
import com.dranonor.minecraft.forge.math.Vect3d;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.pollution.EntityPollution;
import com.dranonor.minecraft.mods.adpother.pollution.PollutionParticle;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;

import java.awt.Color;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class Smog {
    public static ModConfigSpec.ConfigValue<Boolean> enabled;
    public static ModConfigSpec.ConfigValue<Boolean> colored;
    public static ModConfigSpec.ConfigValue<Boolean> particles;
    public static ModConfigSpec.ConfigValue<Double> density;

    /**
     * Refresh throttle: pollution is re-read only when more than this interval has passed since
     * lastUpdate, not on every fog call.
     */
    private static final CommonTime.Interval updateInterval = GameTime.quaterSecond().getInterval();
    private static CommonTime.Stamp lastUpdate = CommonTime.Stamp.now();
    /**
     * currentColor is the colour actually applied and eases toward the blended target.
     * pollutionColor is the influence-weighted mix of pollutant colours from the last refresh.
     * DEFAULT means no pollution colour.
     */
    private static ColorARGB currentColor = ColorARGB.DEFAULT;
    private static ColorARGB pollutionColor = ColorARGB.DEFAULT;
    /**
     * targetDensity is the summed influence fraction from the last refresh. currentDensity creeps
     * toward it and drives both fog distance and colour weight.
     */
    private static float currentDensity = 0;
    private static float targetDensity = 0;

    /**
     * Reads and writes fog planes through supplier/consumer pairs, so the caller keeps ownership
     * of the values. The values are only ever shortened, never lengthened.
     */
    public static void onRenderFog(final Entity entity, final Supplier<Float> getNear, final Consumer<Float> setNear,
                                   final Supplier<Float> getFar, final Consumer<Float> setFar) {
        if (!enabled.get()) return;

        // get entity pollution influence and pollutants color
        if (CommonTime.Interval.passedFrom(lastUpdate).moreThan(updateInterval)) {
            final EntityPollution pollution = WorldData.getEntityPollution(entity);
            // Density is the sum of each pollutant's influence as a fraction. For example,
            // influences of 50% and 30% give 0.8.
            targetDensity = (float) pollution.getPollutants().map(pollution::getInfluenceOf).mapToDouble(Percentage::toFraction).sum();
            // Builds a colour-to-weight map for blending. Pollutants sharing a colour merge
            // through Integer::sum, and each weight is the influence value truncated to int.
            pollutionColor = ColorARGB.blend(pollution.getPollutants().collect(Collectors.toMap(Pollutant::getColor,
                    p -> (int) pollution.getInfluenceOf(p).getValue(), Integer::sum)));
            lastUpdate = CommonTime.Stamp.now();
        }

        // smooth density transitions
        final float changingStep = 0.0003f;
        // Moves at most 0.0003 per call. Going from 0 to 0.3 takes about 1000 calls. A remaining
        // gap smaller than one step, such as 0.0002, snaps straight to the target so the value
        // does not oscillate.
        final float delta = targetDensity - currentDensity;
        if (Math.abs(delta) >= Math.abs(changingStep))
            currentDensity += changingStep * Math.signum(delta);
        else
            currentDensity = targetDensity;

        // update fog distance
        updateFogDistance(-8f, 1, getNear, setNear);
        // The near plane is pulled toward -8 and the far plane toward +8. With exponent 1, the
        // pull factor is the current density times the configured density multiplier.
        updateFogDistance(+8f, 1, getFar, setFar);
    }

    /**
     * Needs both the master switch and the colour switch. Otherwise the vanilla fog colour is left
     * untouched.
     */
    public static void onComputeFogColor(final float red, final float green, final float blue,
                                         final Consumer<Float> setRed, final Consumer<Float> setGreen, final Consumer<Float> setBlue) {
        if (!enabled.get() || !colored.get()) return;

        // convert RGB to ARGB
        final FloatBounds range = FloatBounds.between(0, 1);
        // The channels are clamped to 0..1 first because java.awt.Color's float constructor throws
        // IllegalArgumentException outside that range.
        final ColorARGB vanillaColor = ColorARGB.from(new Color(
            range.enclose(red).floatValue(),
            range.enclose(green).floatValue(),
            range.enclose(blue).floatValue()));

        // blend with vanilla color in range of density fraction
        final ColorARGB targetColor = pollutionColor.equals(ColorARGB.DEFAULT) || pollutionColor.equals(vanillaColor) ? vanillaColor :
            ColorARGB.blend(Map.of(vanillaColor, 100, pollutionColor, (int)(currentDensity * 100)));

        // instantly update color while player is in water
        if (!currentColor.equals(targetColor)) {
            // Underwater the colour jumps straight to the target. Elsewhere it moves by approxTo
            // with 0.05 per call. Either way, the blended target is vanilla weight 100 against
            // pollution weight density×100, so density 0.5 gives a 100:50 mix.
            if (isInWater()) currentColor = targetColor;
            else currentColor = currentColor.approxTo(targetColor, 0.05f);
        }

        // update fog color
        setRed.accept(currentColor.getRed().toFloat());
        setGreen.accept(currentColor.getGreen().toFloat());
        setBlue.accept(currentColor.getBlue().toFloat());
    }

    /**
     * Only the particle switch gates this hook. It returns early when there is no local player or
     * the player's pollution is empty.
     */
    public static final void onAmbientParticleTick(final ClientLevel level, final RandomSource random, final BlockPos pos) {
        if (!particles.get()) return;

        final LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;

        final EntityPollution pollution = WorldData.getEntityPollution(player);
        if (pollution.isEmpty()) return;

        final Random rnd = RandomWrapper.of(random);
        final Vect3d motion = GameWorld.getWindAt(level, pos).getMotion();
        // The total of raw influence values, truncated to int, is used to turn each pollutant's
        // influence into its share of the whole.
        final int influenceTotal = (int) pollution.getPollutants().map(pollution::getInfluenceOf).mapToDouble(Percentage::getValue).sum();

        for (final Pollutant<?> pollutant : pollution.getPollutants().toList()) {
            Percentage influence = pollution.getInfluenceOf(pollutant);
            // Share is computed before capping, so a pollutant above 100% still counts its full
            // raw value in its share.
            final Percentage contribution = Percentage.from((int) influence.getValue(), influenceTotal);
            if (influence.isGreaterThan(Percentage.HUNDRED)) influence = Percentage.HUNDRED;

            // Spawn chance grows with both the capped influence and the pollutant's share, scaled
            // by 0.15. Each spawned particle appears at a random point inside the block and drifts
            // with the local wind.
            final Percentage chance = influence.multiply(contribution.toFraction() * 0.15f);
            if (chance.takeChance(rnd)) {
                final var options = new PollutionParticle.Options(influence, pollutant);
                level.addAlwaysVisibleParticle(options, pos.getX() + rnd.nextDouble(), pos.getY() + rnd.nextDouble(),
                    pos.getZ() + rnd.nextDouble(), motion.x, motion.y, motion.z);
            }
        }
    }

    /**
     * Builds bounds from min to the current value and interpolates with factor = density^pow ×
     * configured density. The result is written only when it is smaller than the current value, so
     * other fog effects that are already shorter win. Returns whether a value was written.
     */
    private static boolean updateFogDistance(final float min, final float pow, final Supplier<Float> getter, final Consumer<Float> setter) {
        final float current = getter.get();
        final FloatBounds bounds = FloatBounds.between(min, current);
        final float factor = (float) (Math.pow(currentDensity, pow) * density.get());
        final float target = bounds.interpolateDown(factor);
        if (target < current) {
            setter.accept(target);
            return true;
        }
        return false;
    }

    private static boolean isInWater() {
        final LocalPlayer player = Minecraft.getInstance().player;
        return player != null && player.isInWater();
    }
}
