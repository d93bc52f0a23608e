/*
 * Defines the client particle that shows pollution. Options carries a pollutant and its influence,
 * and the Provider turns those options into an Instance. The Instance tints a random sprite with
 * the pollutant's colour and takes its opacity from the influence. simpleParticleType builds a
 * particle type whose codecs always produce one fixed options object.
 */
package com.dranonor.minecraft.mods.adpother.pollution;

import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.math.GameBounds;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.mojang.serialization.MapCodec;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.RandomSource;

import org.jspecify.annotations.Nullable;

public class PollutionParticle {

    public static class Options implements ParticleOptions {

        public final Percentage influence;
        public final Pollutant<?> pollutant;

        public Options(Percentage influence, Pollutant<?> pollutant) {
            this.influence = influence;
            this.pollutant = pollutant;
        }

        @Override
        public ParticleType<?> getType() {
            // Looks up the type from the mod's particle registry on each call.
            return AdPother.getInstance().particles.pollution.get();
        }
    }

    public static class Provider implements ParticleProvider<Options> {

        protected final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public @Nullable Particle createParticle(Options options, ClientLevel world,
                                                 double x, double y, double z,
                                                 double dx, double dy, double dz) {
            // The provider takes no random source on this game version: each particle gets its own.
            final RandomSource random = RandomSource.create();
            // Each call creates its own random source, so this particle's size, lifetime and
            // sprite draws do not depend on any other particle.
            return new PollutionParticle.Instance(
                    world, x, y, z, dx, dy, dz,
                    sprites, options.influence, options.pollutant, random);
        }
    }

    public static class Instance extends SingleQuadParticle {

        public Instance(ClientLevel world, double x, double y, double z,
                        double dx, double dy, double dz,
                        SpriteSet sprites,
                        Percentage influence,
                        Pollutant<?> pollutant,
                        RandomSource random) {
            // The super constructor needs a sprite, so the set's first sprite is passed here and
            // then replaced by a random pick below.
            super(world, x, y, z, dx, dy, dz, sprites.first());
            this.setSize(0.02f, 0.02f);
            this.hasPhysics = false;
            // Horizontal velocity is taken as given, replacing whatever the super constructor set.
            // The vertical velocity keeps that value but scaled to a tenth, so the particle mostly
            // drifts sideways.
            this.xd = dx;
            this.yd *= 0.1F;
            this.zd = dz;

            float factor = influence.toFraction();
            // Size is scaled by a random factor from 0.5 to 1.1.
            quadSize *= random.nextFloat() * 0.6F + 0.5F;
            // Lifetime is 20 divided by a random value from 0.2 to 1.0, giving 20 to 100 ticks.
            // For example, a draw of 0.5 gives 20 / 0.6, which truncates to 33.
            lifetime = (int)(20.0 / (random.nextFloat() * 0.8 + 0.2));
            // Opacity comes from the influence fraction mapped through the shared factor bounds;
            // the translucent layer below is what lets it show.
            alpha = GameBounds.FACTOR.getFloatBounds().interpolateUp(factor);

            sprite = sprites.get(random);

            ColorARGB color = pollutant.getColor();
            // Only red, green and blue come from the pollutant colour; its alpha channel is not
            // used.
            setColor(color.getRed().toFloat(), color.getGreen().toFloat(), color.getBlue().toFloat());
        }

        @Override
        protected Layer getLayer() {
            return Layer.TRANSLUCENT;
        }
    }

    public static <T extends Options> ParticleType<T> simpleParticleType(T options) {
        // Unit codecs write nothing and always decode to this same options object, so an influence
        // or pollutant other than the one given here is not carried through them.
        MapCodec<T> codec = MapCodec.unit(options);
        StreamCodec<RegistryFriendlyByteBuf, T> streamCodec = StreamCodec.unit(options);
        return new ParticleType<>(false) {
            public MapCodec<T> codec() {
                return codec;
            }

            public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() {
                return streamCodec;
            }
        };
    }

}
