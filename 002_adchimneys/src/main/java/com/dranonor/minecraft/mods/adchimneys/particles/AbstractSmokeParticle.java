/*
 * Client-side smoke particles. Options carry the wind and smoke settings, a provider turns them
 * into particles, and Instance simulates each particle on every tick. Each tick first checks
 * whether the particle sits inside a chimney block's collision box. That decides whether it ages,
 * whether gravity and friction apply, and whether wind from exposed horizontal sides can drive it.
 * Movement then goes through moveTo, which ray-traces against the destination block's collision
 * shape and bounces off sturdy faces. Once per interval it finds living entities whose eyes are in
 * the smoke and sends poison and inhalation messages to the server.
 */
package com.dranonor.minecraft.mods.adchimneys.particles;

import com.dranonor.common.CommonMath;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.math.Vect3d;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.forge.world.IWind;
import com.dranonor.minecraft.mods.adchimneys.AdChimneys;
import com.dranonor.minecraft.mods.adchimneys.network.SmokeInhalationMsg;
import com.dranonor.minecraft.mods.adchimneys.network.SmokePoisonEffectMsg;
import com.dranonor.minecraft.mods.adchimneys.smoke.Smoke;
import com.dranonor.minecraft.mods.adchimneys.world.WorldData;
import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class AbstractSmokeParticle {

    public static abstract class Options implements ParticleOptions {
        public final IWind wind;
        public final Smoke smoke;

        public Options(IWind wind, Smoke smoke) {
            this.wind = wind;
            this.smoke = smoke;
        }

        /**
         * Both codecs are unit codecs, so every decoded value is the same options object passed
         * in; the wind and smoke it holds are never read from data or network.
         */
        public static <T extends Options> ParticleType<T> simpleParticleType(T options) {
            MapCodec<T> codec = MapCodec.unit(options);
            StreamCodec<RegistryFriendlyByteBuf, T> streamCodec = StreamCodec.unit(options);

            return new ParticleType<>(true) {
                public MapCodec<T> codec() {
                    return codec;
                }

                public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() {
                    return streamCodec;
                }
            };
        }

    }

    @OnlyIn(Dist.CLIENT)
    public static abstract class Provider<T extends Options> implements ParticleProvider<T> {
        protected final SpriteSet sprite;

        public Provider(SpriteSet sprite) {
            this.sprite = sprite;
        }

        @Override
        @Nullable
        public abstract Particle createParticle(T options, ClientLevel level, double x, double y, double z, double dx, double dy, double dz);
    }

    @OnlyIn(Dist.CLIENT)
    public static abstract class Instance extends TextureSheetParticle {
        /**
         * moveTo removes the particle when this many consecutive hits have already been counted
         * and another move starts, i.e. on the call after the third hit in a row.
         */
        protected static final int MAX_HIT_AFTER_HIT_AMOUNT = 2;
        /**
         * Factor applied to the reversed velocity component on a hit, e.g. xd 0.2 becomes -0.06.
         */
        protected static final double ON_HIT_MOTION_REDICTION = 0.3;
        /**
         * Serves both as the minimum upward speed given under open sky and as the minimum
         * horizontal speed after a floor or ceiling hit.
         */
        protected static final double MIN_BOUNCE_MOTION = 0.1;

        /**
         * Recomputed from the block at the particle position at the start of each tick;
         * chimneySize is the smaller horizontal extent of the chimney's collision box, or 1 when
         * the chimney has no collision shape.
         */
        protected boolean insideChimney = true;
        protected float chimneySize = 0;
        protected int ticksInChimney = 0;
        /**
         * Ticks after a bounce during which wind and the open-sky lift are skipped; moveTo sets it
         * to a random 5 to 15.
         */
        protected int ignoreWindDelay = 0;

        /**
         * Game time of the last tick; isAlive compares it with the current game time.
         */
        protected long lastUpdateTime;
        protected final IWind wind;
        protected final SpriteSet animatedSprite;
        protected final BlockPos startPos;
        protected final GameTime poisonEffectUpdateInterval = GameTime.second();

        /**
         * Physics comes from the smoke config, and startPos is recorded so that moveTo ignores
         * collisions in the spawn block. The particle is also counted in the world's smoke
         * location data.
         */
        public Instance(ClientLevel level, IWind wind, Smoke smoke, Vect3d pos, Vect3d motion, float scale, SpriteSet sprite) {
            super(level, pos.x, pos.y, pos.z, motion.x, motion.y, motion.z);

            this.animatedSprite = sprite;
            this.wind = wind;

            setSpriteFromAge(sprite);

            this.hasPhysics = Smoke.canCollide.get();
            this.lastUpdateTime = level.getGameTime();
            this.startPos = getBlockPos();

            WorldData.getData(level).getSmokeLocations().countSmokeParticle(this);
        }

        public abstract void updateAnimatedSprite();

        public Vect3d getPosition() {
            return Vect3d.from(x, y, z);
        }

        public Vect3d getMotion() {
            return Vect3d.from(xd, yd, zd);
        }

        public void setMotion(Vect3d motion) {
            this.xd = motion.x;
            this.yd = motion.y;
            this.zd = motion.z;
        }

        public void setColor(ColorARGB color) {
            setColor(color.getRed().toFloat(), color.getGreen().toFloat(), color.getBlue().toFloat());
        }

        public void setPosition(Vect3d pos) {
            setPos(pos.x, pos.y, pos.z);
        }

        public BlockPos getBlockPos() {
            return BlockPos.containing(x, y, z);
        }

        protected void tryColorizeWith(ColorARGB color) {
            /*
            * CommonMath.Random.result(alpha * coloringFactor)
            * for e.g. alpha = 0.918
            * coloringFactor   resulting chance
            *    0.03 ......... 3%
            *    0.5 .......... 46%
            *    1.0 .......... 92%
            */
            if (Smoke.colorize != null && Smoke.colorize.get()) {
                float alpha = color.getAlpha().toFloat();
                if (CommonMath.Random.result(alpha * Smoke.coloringFactor.get().floatValue())) {
                    setColor(color);
                }
            }
        }

        @Override
        public boolean isAlive() {
            // Treats the particle as dead when more than lifetime ticks of game time pass without
            // a tick, e.g. lifetime 100 and a gap of 150.
            return super.isAlive() && Mth.abs(level.getGameTime() - lastUpdateTime) <= lifetime;
        }

        @Override
        public void tick() {
            lastUpdateTime = level.getGameTime();
            age++;
            // The rest of the tick still runs after remove(), so the particle moves once more.
            if (age >= lifetime) {
                remove();
            }

            BlockPos pos = getBlockPos();
            BlockState state = level.getBlockState(pos);

            if (GameWorld.SmokeContainers.isChimney(level, pos)) {
                VoxelShape shape = state.getCollisionShape(level, pos);
                if (!shape.isEmpty()) {
                    AABB bb = shape.bounds();
                    // The collision box is local to the block, so it is shifted to world
                    // coordinates before testing the particle position.
                    insideChimney = bb.move(pos).contains(x, y, z);
                    chimneySize = (float) Math.min(bb.getXsize(), bb.getZsize());
                }
                else {
                    insideChimney = false;
                    chimneySize = 1;
                }
            }
            else {
                insideChimney = false;
            }

            // particles rising inside a chimney don't age
            if (insideChimney && CommonMath.notZero(yd) && yd > 0) {
                ticksInChimney++;
                // Undoes the increment above, so a particle rising in a chimney never reaches its
                // lifetime there.
                age--;
            }

            // Previous position is stored before moving, for render interpolation.
            xo = x;
            yo = y;
            zo = z;
            updateAnimatedSprite();
            updatePoisonEffect();
            if (ignoreWindDelay > 0) {
                ignoreWindDelay--;
            }

            boolean affectedByWind = false;
            // Wind applies if any horizontal side of the current block is not a sturdy face, is
            // loaded, and its neighbour column has nothing above it.
            if (!insideChimney && ignoreWindDelay <= 0) {
                for (Direction dir : GameWorld.Directions.CLOCKWISE_HORIZONTALS) {
                    BlockPos checkPos = pos.relative(dir);
                    if (!state.isFaceSturdy(level, pos, dir) &&
                        GameWorld.isBlockLoaded(level, checkPos) &&
                        hasNoBlocksAbove(checkPos)) {
                        affectedByWind = true;
                        break;
                    }
                }
            }

            // A particle that is barely rising or is falling under open sky is pushed back up to
            // 0.1. This happens before gravity is subtracted.
            if (yd < 0.01 && ignoreWindDelay <= 0 && hasNoBlocksAbove(pos)) {
                yd = MIN_BOUNCE_MOTION;
            }

            // Inside a chimney, velocity is left unchanged, with no gravity or friction.
            if (!insideChimney) {
                yd -= gravity;
            }

            // Wind replaces horizontal velocity and skips friction; vertical speed keeps its
            // gravity-adjusted value.
            if (affectedByWind) {
                xd = wind.getMotion().x;
                zd = wind.getMotion().z;
            }
            else if (!insideChimney) {
                xd *= friction;
                yd *= friction;
                zd *= friction;
            }
            move(xd, yd, zd);
        }

        public boolean hasNoBlocksAbove(BlockPos pos) {
            // Requires both sky visibility and the motion-blocking heightmap top being at or below
            // the position.
            return level.canSeeSky(pos) && level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, pos).getY() <= pos.getY();
        }

        public boolean isEmitter(BlockPos pos) {
            return AdChimneys.getInstance().emitters.get(level, pos).isPresent();
        }

        public void move(double dx, double dy, double dz) {
            move(Vect3d.from(dx, dy, dz));
        }

        public void move(Vect3d motion) {
            Vect3d nextPos = getPosition().add(motion);
            moveTo(nextPos);
        }

        /**
         * Counts consecutive bounces in one chain of recursive moveTo calls; reset when a move
         * ends without a hit.
         */
        private int hitAfterHitCount = 0;

        /**
         * With physics enabled, the path from the current to the next position is clipped against
         * the destination block's collision shape. Hits that should let smoke through are then
         * discarded. A remaining hit reflects the overshoot and recurses with the new target.
         * Without physics, or with no hit, the position is simply set.
         */
        private void moveTo(Vect3d nextPos) {
            if (hasPhysics) {
                if (hitAfterHitCount > MAX_HIT_AFTER_HIT_AMOUNT) {
                    remove();
                    return;
                }

                Vect3d curPos = getPosition();
                BlockPos blockPos = nextPos.toBlockPos();
                // Moving into a different, unloaded block removes the particle instead of querying
                // it.
                if (!blockPos.equals(getBlockPos()) && !GameWorld.isBlockLoaded(level, blockPos)) {
                    remove();
                    return;
                }

                BlockState state = level.getBlockState(blockPos);
                BlockHitResult rayTrace = state.getCollisionShape(level, blockPos).clip(curPos.toVector3d(), nextPos.toVector3d(), blockPos);

                // Collisions are ignored while the particle is in or entering its spawn block, or
                // sits in an emitter, so smoke can leave its source.
                if (startPos.equals(getBlockPos()) || startPos.equals(blockPos) || isEmitter(getBlockPos())) {
                    rayTrace = null;
                }
                // Faces that are not sturdy let smoke pass through.
                if (rayTrace != null && !state.isFaceSturdy(level, blockPos, rayTrace.getDirection())) {
                    rayTrace = null;
                }
                // A DOWN-face hit is entry from below, which chimneys allow.
                if (rayTrace != null && rayTrace.getDirection().equals(Direction.DOWN) && GameWorld.SmokeContainers.isChimney(level, blockPos)) {
                    rayTrace = null;
                }
                // Vertical faces of emitters let smoke pass.
                if (rayTrace != null && rayTrace.getDirection().getAxis().isVertical() && isEmitter(blockPos)) {
                    rayTrace = null;
                }

                if (rayTrace != null && rayTrace.getType() != HitResult.Type.MISS) {
                    hitAfterHitCount += 1;
                    // Wind and the open-sky lift pause for a random 5 to 15 ticks after each hit.
                    ignoreWindDelay = IntBounds.between(5, 15).randomBetween();
                    Direction.Axis axis = rayTrace.getDirection().getAxis();

                    Vect3d hitLocation = Vect3d.from(rayTrace.getLocation());
                    // The overshoot past the hit point is mirrored on the hit axis and added back
                    // to the hit point. Example: moving from y 0.8 to 1.1 with the hit at 1.0
                    // leaves an overshoot of 0.1, so the new target is 0.9, and yd 0.3 becomes
                    // -0.09.
                    Vect3d bounceVec = nextPos.subtract(hitLocation);
                    double reduction = ON_HIT_MOTION_REDICTION;

                    switch (axis) {
                        case X -> {
                            bounceVec = bounceVec.invertX();
                            xd = -xd * reduction;
                        }
                        case Z -> {
                            bounceVec = bounceVec.invertZ();
                            zd = -zd * reduction;
                        }
                        case Y -> {
                            bounceVec = bounceVec.invertY();
                            // A floor or ceiling hit with almost no horizontal motion scatters the
                            // particle in a random direction at max(yd * 0.3, 0.1). Example: yd
                            // -0.2 on a floor gives -0.06, so the speed is 0.1.
                            if (CommonMath.isAlmostZero(xd * xd + zd * zd)) {
                                CommonMath.Angle angle = CommonMath.Angle.random();
                                double motion = Math.max(yd * reduction, MIN_BOUNCE_MOTION);
                                xd = angle.cos() * motion;
                                zd = angle.sin() * motion;
                            }
                            yd = -yd * reduction;
                        }
                        default -> {
                            remove();
                            return;
                        }
                    }
                    nextPos = hitLocation.add(bounceVec);
                    // The bounced target is tested again, and each further hit counts toward the
                    // limit.
                    moveTo(nextPos);
                    return;
                }
            }

            hitAfterHitCount = 0;
            setPosition(nextPos);
        }

        public abstract ParticleRenderType getRenderType();

        protected void updatePoisonEffect() {
            // Runs at most once per one-second interval.
            boolean isInterval = poisonEffectUpdateInterval.pastIn(level);
            if (isInterval) {
                // Inside a chimney, the box extends down to the lowest chimney block below;
                // otherwise it is the particle box grown by 0.5 on each side.
                AABB aabb = insideChimney ? getBoundingBox().setMinY(GameWorld.SmokeContainers.getBottommostChimney(level, getBlockPos()).getY()) : getBoundingBox().inflate(0.5);
                // Only living entities whose eye position is in the box count, and each one gets
                // both messages.
                level.getEntitiesOfClass(LivingEntity.class, aabb, entity -> entity.isAlive() && aabb.contains(entity.getEyePosition())).forEach(living -> { new SmokePoisonEffectMsg(living).sendToServer(); new SmokeInhalationMsg(living).sendToServer(); });
            }
        }
    }

}
