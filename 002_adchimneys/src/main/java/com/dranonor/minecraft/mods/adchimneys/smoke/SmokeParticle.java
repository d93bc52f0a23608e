/*
 * Spawns and simulates client-side smoke particles that rise, drift with wind, take on chimney
 * colors and bounce off blocks. generateIn scatters spawn points inside a block and adds one
 * particle per point, all sharing one Data that carries the wind and Smoke settings. The Factory
 * turns each request into an Instance whose upward speed comes from the smoke intensity. Each
 * Instance tick lifts, moves and damps the particle, applies wind only when the particle is
 * exposed, and sends every step through moveTo, which reflects any overshoot past a block hit. A
 * per-world counter is raised when a particle is created and lowered when it first expires.
 */
package com.dranonor.minecraft.mods.adchimneys.smoke;

import com.dranonor.common.CommonMath;
import com.dranonor.common.FloatBounds;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.blocks.ISmokeContainer;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.math.Vect3d;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.forge.world.IWind;
import com.dranonor.minecraft.forge.world.Wind;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.client.particle.IAnimatedSprite;
import net.minecraft.client.particle.IParticleFactory;
import net.minecraft.client.particle.IParticleRenderType;
import net.minecraft.client.particle.Particle;
import net.minecraft.network.PacketBuffer;
import net.minecraft.particles.IParticleData;
import net.minecraft.particles.ParticleType;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

// @see net.minecraft.client.particle.SmokeParticle
@SuppressWarnings("deprecation")
public class SmokeParticle {
    /**
     * Non-final and shared by every Data, which reports it as its type, so it must be assigned
     * before any Data is asked for its type.
     */
    public static ParticleType<Data> TYPE;

    /**
     * Neither the command-string path nor the packet path reads any input; both return a Data with
     * no wind and no smoke, matching Data writing nothing to packets.
     */
    public static final IParticleData.IDeserializer<Data> DESERIALIZER = new IParticleData.IDeserializer<Data>() {
        @Override
        public Data func_197544_b(ParticleType<Data> particleTypeIn, StringReader reader) throws CommandSyntaxException {
            return new Data(Wind.NONE, Smoke.getNone());
        }

        @Override
        public Data func_197543_b(ParticleType<Data> particleTypeIn, PacketBuffer buffer) {
            return new Data(Wind.NONE, Smoke.getNone());
        }
    };

    public static class Data implements IParticleData {
        public final IWind wind;
        public final Smoke smoke;

        public Data(IWind wind, Smoke smoke) {
            this.wind = wind;
            this.smoke = smoke;
        }

        public ParticleType<?> func_197554_b() {
            return TYPE;
        }

        public void func_197553_a(PacketBuffer packet) {
            // no serialization
        }

        @SuppressWarnings("deprecation")
        public String func_197555_a() {
            // Builds the parameter string from the registry key of TYPE alone, since Data holds no
            // serialized state.
            return Registry.field_212632_u.func_177774_c(this.func_197554_b()).toString();
        }

    }

    @OnlyIn(Dist.CLIENT)
    public static class Factory implements IParticleFactory<Data> {
        private final IAnimatedSprite spriteSet;

        public Factory(IAnimatedSprite sprite) {
            this.spriteSet = sprite;
        }

        public Particle func_199234_a(Data data, World world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            // Vertical speed is a tenth of the intensity scaled by a random factor between 0.5 and
            // 1.0; for example, intensity 4 gives a speed from 0.2 to 0.4. The speeds passed to
            // this method are ignored.
            double motionY = data.smoke.getIntensity() / 10D * CommonMath.Random.between(0.5, 1.0);
            return new Instance(world, data, Vect3d.from(x, y, z), Vect3d.from(0, motionY, 0), data.smoke.getScale(), this.spriteSet);
        }
    }

    @OnlyIn(Dist.CLIENT)
    public static class Instance extends net.minecraft.client.particle.SmokeParticle {
        protected static final IntBounds TEXTURE_INDEX_BOUNDS = new IntBounds(0, 7);

        private static final int MAX_HIT_AFTER_HIT_AMOUNT = 2;

        private static final double ON_HIT_MOTION_REDICTION = 0.7;

        private static final double ON_HIT_KICK_BACK = 0.05;

        /**
         * Counts the ticks spent inside a chimney block; each such tick also extends the lifetime,
         * so this value is subtracted again when choosing the sprite.
         */
        protected int ticksInChimney = 0;

        /**
         * Wind for the particle's whole life, taken from the Data; during a tick it may be swapped
         * for Wind.NONE.
         */
        protected final IWind wind;

        protected final IAnimatedSprite spriteSet;

        public Instance(World world, Data data, Vect3d pos, Vect3d motion, float scale, IAnimatedSprite sprite) {
            super(world, pos.x, pos.y, pos.z, motion.x, motion.y, motion.z, scale, sprite);
            this.spriteSet = sprite;
            this.wind = data.wind;
            this.setColor(data.smoke.pickColor());
            this.field_190017_n = Smoke.canCollide.get(); // collision
            // Paired with the decrement in func_187112_i, so the world counter tracks live smoke
            // particles.
            GameWorld.getData(world).smokeParticlesCount++;
        }

        @Override
        public void func_187112_i() {
            // count each particle only once, even if expired several times
            if (!this.field_187133_m) {
                GameWorld.getData(this.field_187122_b).smokeParticlesCount--;
            }
            super.func_187112_i();
        }

        public Vect3d getPosition() {
            return Vect3d.from(this.field_187126_f, this.field_187127_g, this.field_187128_h);
        }

        public Vect3d getMotion() {
            return Vect3d.from(this.field_187129_i, this.field_187130_j, this.field_187131_k);
        }

        public void setMotion(Vect3d motion) {
            this.field_187129_i = motion.x;
            this.field_187130_j = motion.y;
            this.field_187131_k = motion.z;
        }

        public void setColor(ColorARGB color) {
            this.func_70538_b(color.getRed().toFloat(), color.getGreen().toFloat(), color.getBlue().toFloat());
        }

        public void setPosition(Vect3d pos) {
            this.func_187109_b(pos.x, pos.y, pos.z);
        }

        public BlockPos getBlockPos() {
            return new BlockPos(this.field_187126_f, this.field_187127_g, this.field_187128_h);
        }

        protected void tryColorizeWith(ColorARGB color) {
            float alpha = color.getAlpha().toFloat();
            // The chance of recoloring on a given call is the color's alpha times the configured
            // coloring factor, so a fully transparent color never applies.
            if (CommonMath.Random.result(alpha * Smoke.coloringFactor.get().floatValue())) {
                setColor(color);
            }
        }

        protected void updateTextureIndex() {
            // Both values discount the chimney ticks, so the animation effectively starts once the
            // particle leaves the chimney.
            int age = this.field_70546_d - this.ticksInChimney;
            int maxAge = this.field_70547_e - this.ticksInChimney;
            this.func_217567_a(this.spriteSet.func_217591_a(age, maxAge)); // setSpriteWithAge
        }

        @Override
        public void func_189213_a() {
            // Every exit path of this method must pop this profiler section, including the early
            // return below.
            this.field_187122_b.func_217381_Z().func_76320_a("smokeParticle.update");

            this.field_70546_d++;
            // An expired particle still finishes the rest of this tick.
            if (this.field_70546_d >= this.field_70547_e) {
                this.func_187112_i();
            }

            this.field_187123_c = this.field_187126_f;
            this.field_187124_d = this.field_187127_g;
            this.field_187125_e = this.field_187128_h;

            BlockPos blockPos = getBlockPos();
            BlockState state = this.field_187122_b.func_180495_p(blockPos);
            Block block = state.func_177230_c();

            // The particle counts as inside a solid block only if every clockwise horizontal side
            // passes the side test; a single failing side ends the loop.
            boolean inSolidBlock = true;
            for (Direction side : GameWorld.Directions.CLOCKWISE_HORIZONTALS) {
                if (!Block.func_220056_d(state, this.field_187122_b, blockPos, side)) {
                    inSolidBlock = false;
                    break;
                }
            }
            boolean canSeeSky = false;
            if (!inSolidBlock) {
                for (BlockPos pos : GameWorld.Positions.getAroundHoriz(blockPos, true)) {
                    if (this.field_187122_b.func_175710_j(pos)) {
                        canSeeSky = true;
                        break;
                    }
                }
            }
            // Wind only pushes a particle that is outside solid blocks and has at least one
            // horizontal neighbor position with sky access.
            IWind wind = inSolidBlock || !canSeeSky ? Wind.NONE : this.wind;

            if (block instanceof ISmokeContainer) {
                ISmokeContainer container = (ISmokeContainer) block;
                // Only a chimney lets smoke through, and only while it is still rising; any other
                // container, or zero or downward vertical motion, removes the particle at once.
                if (!container.is(ISmokeContainer.Type.CHIMNEY) || !CommonMath.notZero(this.field_187130_j) || !(this.field_187130_j > 0)) {
                    this.func_187112_i();
                    this.field_187122_b.func_217381_Z().func_76319_b();
                    return;
                }
                ColorARGB color = container.getColor();
                tryColorizeWith(color);
                this.ticksInChimney++;
                // extend lifetime
                if (!field_187132_l)
                    this.field_70547_e++;
            }

            // update texture
            updateTextureIndex();

            // Buoyancy, then damping after the move: a vertical speed of 0.2 becomes 0.204, moves
            // the particle, then becomes about 0.196.
            this.field_187130_j += 0.004D;
            // Wind is added to this tick's step only and is never stored in the velocity, so it
            // does not build up over ticks.
            Vect3d motion = getMotion().add(wind.getMotion());
            move(motion);
            this.field_187130_j *= 0.96f;

            this.field_187122_b.func_217381_Z().func_76319_b();
        }

        /**
         * Sends the base particle's three-argument move through the collision-aware move below.
         */
        public void func_187110_a(double dx, double dy, double dz) {
            move(Vect3d.from(dx, dy, dz));
        }

        public void move(Vect3d motion) {
            Vect3d nextPos = getPosition().add(motion);
            moveTo(nextPos);
        }

        /**
         * Consecutive bounces within one chain of moveTo calls; it resets only when a step
         * completes without a hit.
         */
        private int hitAfterHitCount = 0;

        private void moveTo(Vect3d nextPos) {
            if (this.field_190017_n) { // collision test
                // Starting at 0, three hits in a row raise the count to 3, and the next recursive
                // call removes the particle.
                if (this.hitAfterHitCount > MAX_HIT_AFTER_HIT_AMOUNT) {
                    this.func_187112_i(); // clear after MAX_HIT_AFTER_HIT_AMOUNT times
                    return;
                }
                Vect3d curPos = getPosition();
                BlockPos blockPos = nextPos.toBlockPos();
                BlockState blockState = this.field_187122_b.func_180495_p(blockPos);

                // Only the shape of the block at the destination is traced, from the current
                // position to the target.
                BlockRayTraceResult hit = blockState //
                        .func_196952_d(this.field_187122_b, blockPos) //
                        .func_212433_a(curPos.toVec3d(), nextPos.toVec3d(), blockPos);
                if (hit != null && hit.func_216346_c() != RayTraceResult.Type.MISS) {
                    this.hitAfterHitCount++;
                    Direction.Axis axis = hit.func_216354_b().func_176740_k();
                    Vect3d hitVec = Vect3d.from(hit.func_216347_e());
                    // The part of the step beyond the hit point; it is mirrored on the hit axis
                    // and re-applied from the hit point.
                    Vect3d bounceVec = nextPos.subtract(hitVec);

                    switch (axis) {
                    case X:
                        bounceVec = bounceVec.invertX();
                        this.field_187129_i = -this.field_187129_i;
                        break;
                    case Z:
                        bounceVec = bounceVec.invertZ();
                        this.field_187131_k = -this.field_187131_k;
                        break;
                    case Y:
                        bounceVec = bounceVec.invertY();
                        // horizontal kick back
                        CommonMath.Angle angle = CommonMath.Angle.random();
                        // Turns the remaining upward speed into a horizontal drift in a random
                        // direction; with a vertical speed of 0.1 the drift speed is 0.07.
                        double motion = this.field_187130_j * getOnHitMotionReduction();
                        this.field_187129_i = angle.cos() * motion;
                        this.field_187131_k = angle.sin() * motion;
                        this.field_187130_j = 0.0;
                        // stop colliding and mark as grounded
                        this.field_190017_n = false;
                        this.field_187132_l = true;
                        break;
                    default:
                        this.func_187112_i();
                        return;
                    }

                    nextPos = hitVec.add(bounceVec);
                    // The reflected target can hit again, which is what hitAfterHitCount limits.
                    moveTo(nextPos);

                    return;
                }
            }
            this.hitAfterHitCount = 0;
            setPosition(nextPos);
        }

        /**
         * Overridable factor for the upward speed kept as horizontal drift after a vertical hit.
         */
        protected double getOnHitMotionReduction() {
            return ON_HIT_MOTION_REDICTION;
        }

        protected double getOnHitKickBack() {
            return ON_HIT_KICK_BACK;
        }

        @Override
        public IParticleRenderType func_217558_b() {
            return super.func_217558_b();
        }
    }

    /**
     * Vertical spawn offset from the block's base, from 0 to 0.6.
     */
    private static final FloatBounds dyBounds = new FloatBounds(0, 0.6f);

    @OnlyIn(Dist.CLIENT)
    public static void generateIn(World world, IWind wind, Smoke smoke, BlockPos pos, float factor) {
        world.func_217381_Z().func_76320_a("renderSmoke");

        // Math.round rounds halves up: amount 10 with factor 0.25 gives 2.5, which becomes 3
        // particles.
        int smokeAmount = Math.round(smoke.getAmount() * factor);
        // The horizontal spawn range starts inside the block edges and is then adjusted by reduce
        // with a tenth of the smoke scale.
        FloatBounds dxzBounds = FloatBounds.from(0.125f, 0.875f) //
                .reduce(smoke.getScale() / 10f);

        // One Data is shared by every particle spawned in this call.
        Data data = new Data(wind, smoke);

        for (int i = 0; i < smokeAmount; i++) {
            // determine spawn position
            double dx = dxzBounds.randomBetween().floatValue();
            double dy = dyBounds.randomBetween().floatValue();
            double dz = dxzBounds.randomBetween().floatValue();
            Vect3d smokePos = Vect3d.from(pos).move(dx, dy, dz);
            // create new smoke particle
            world.func_195590_a(data, true, smokePos.x, smokePos.y, smokePos.z, 0, 0, 0);
        }

        // Closes the profiler section opened at the start of this method.
        world.func_217381_Z().func_76319_b();
    }
}
