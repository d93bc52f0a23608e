/*
 * Modern smoke particle built on the shared base. The provider derives upward speed from smoke
 * intensity, and the instance renders a translucent sprite that grows with age and fades out near
 * its end. generate spawns a batch of these, or vanilla campfire smoke when configured, at random
 * points in the opening of the block at a position.
 */
package com.dranonor.minecraft.mods.adchimneys.particles;

import com.dranonor.common.CommonMath;
import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.math.Vect3d;
import com.dranonor.minecraft.forge.world.IWind;
import com.dranonor.minecraft.mods.adchimneys.AdChimneys;
import com.dranonor.minecraft.mods.adchimneys.blocks.Chimney;
import com.dranonor.minecraft.mods.adchimneys.smoke.Smoke;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class ModernSmokeParticle {

    public static class Options extends AbstractSmokeParticle.Options {

        public Options(IWind wind, Smoke smoke) {
            super(wind, smoke);
        }

        @Override
        public ParticleType<?> getType() {
            return AdChimneys.getInstance().particles.modern.get();
        }
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider extends AbstractSmokeParticle.Provider<Options> {

        public Provider(SpriteSet sprite) {
            super(sprite);
        }

        @Override
        public Particle createParticle(Options options, ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
            // Upward speed is intensity / 10 times a random 0.5 to 1, floored at 0.1; e.g.
            // intensity 4 gives 0.2 to 0.4. The dx, dy and dz arguments are ignored.
            double motionY = options.smoke.getIntensity() / 10.0 * CommonMath.Random.between(0.5, 1.0);
            motionY = Math.max(motionY, 0.1);
            return new Instance(level, options.wind, options.smoke, Vect3d.from(x, y, z), Vect3d.from(0, motionY, 0), options.smoke.getScale(), sprite);
        }
    }

    @OnlyIn(Dist.CLIENT)
    public static class Instance extends AbstractSmokeParticle.Instance {

        public Instance(ClientLevel level, IWind wind, Smoke smoke, Vect3d pos, Vect3d motion, float scale, SpriteSet sprite) {
            super(level, wind, smoke, pos, motion, scale, sprite);

            // Lifetime is 80 to 129 ticks.
            this.lifetime = this.random.nextInt(50) + 80;
            this.scale(1.5f * scale);
            this.setAlpha(0.9f);
            this.setColor(smoke.pickColor());
            this.gravity = 3.0E-6F;

            this.xd = motion.x;
            // Adds at most 0.002 of random extra lift.
            this.yd = motion.y + this.random.nextFloat() / 500.0F;
            this.zd = motion.z;
        }

        @Override
        public ParticleRenderType getRenderType() {
            return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
        }

        @Override
        public float getQuadSize(float partialTicks) {
            // Nothing is drawn at age 0 outside a chimney.
            if (age == 0 && !insideChimney) {
                return 0;
            }
            float sizeFactor = insideChimney ? chimneySize : 1;
            // Size stays at the base until a quarter of the lifetime, then grows linearly to four
            // times the base at the end. Example: lifetime 100 at age 50 gives factor 2. Inside a
            // chimney the size is scaled by chimneySize.
            float ageFactor = 4.0F * (this.age + partialTicks) / this.lifetime;
            return Math.max(this.quadSize, this.quadSize * ageFactor) * sizeFactor;
        }

        @Override
        public void updateAnimatedSprite() {
            if (age == 1) {
                // A random sprite is picked once, on the first tick.
                pickSprite(animatedSprite);
            }

            // start fading out
            if (age >= lifetime - 60 && alpha > 0.01F) {
                alpha -= 0.015F;
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    public static void generate(Level level, IWind wind, Smoke smoke, BlockPos pos, float factor) {
        BlockState state = level.getBlockState(pos);
        VoxelShape shape = state.getCollisionShape(level, pos);
        AABB bb = shape.isEmpty() ? Shapes.block().bounds() : shape.bounds();
        // Blocks that are not a Chimney use a wall thickness of 2 sixteenths.
        int wallThickness = state.getBlock() instanceof Chimney chimney ? chimney.wallThickness : 2;

        FloatBounds dyBounds = new FloatBounds(0, 0.6f);
        // The larger minimum and the smaller maximum of the x and z bounds give one range used for
        // both axes. That range then goes through reduce with the wall thickness in blocks (2
        // gives 0.125) and with a tenth of the smoke scale.
        FloatBounds dxzBounds = FloatBounds.between((float) Math.max(bb.minX, bb.minZ), (float) Math.min(bb.maxX, bb.maxZ))
            .reduce(wallThickness / 16f)
            .reduce(smoke.getScale() / 10);

        boolean useVanillaParticles = Smoke.useVanillaParticles.get();
        // Vanilla campfire smoke carries none of the wind or smoke settings and gets a fixed
        // upward speed of 0.07. Modern particles get 0 because their provider computes their own
        // motion.
        ParticleOptions particle = useVanillaParticles ? ParticleTypes.CAMPFIRE_COSY_SMOKE : new ModernSmokeParticle.Options(wind, smoke);

        int smokeAmount = Math.round(smoke.getAmount() * factor);
        double speedY = useVanillaParticles ? 0.07 : 0.0;
        for (int i = 0; i < smokeAmount; i++) {
            double dx = dxzBounds.randomBetween();
            double dy = dyBounds.randomBetween();
            double dz = dxzBounds.randomBetween();

            Vect3d smokePos = Vect3d.from(pos).move(dx, dy, dz);
            level.addAlwaysVisibleParticle(particle, true, smokePos.x, smokePos.y, smokePos.z, 0, speedY, 0);
        }
    }
}
