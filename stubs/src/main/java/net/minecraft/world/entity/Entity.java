// Stand-in for Minecraft's Entity: position, motion, rotation, bounding box, riding, air and saved data; only the members the mods call.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity
{
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private int id = ENTITY_COUNTER.incrementAndGet();
    private final EntityType<?> type;
    private final Level level;
    private final RandomSource random = RandomSource.create();
    protected final SynchedEntityData f_19804_;
    protected final SynchedEntityData entityData;

    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private float xRot, yRot;
    private int airSupply;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private UUID uuid = UUID.randomUUID();
    private boolean removed;
    private boolean onGround;
    private boolean shiftKeyDown;

    /** Position at the start of the current tick (xo, yo, zo). */
    public double f_19854_, f_19855_, f_19856_;
    /** Position of the last tick (xOld, yOld, zOld). */
    public double f_19790_, f_19791_, f_19792_;
    /** Rotation at the start of the current tick (yRotO, xRotO). */
    public float f_19859_, f_19860_;
    /** fallDistance */
    public float f_19789_;

    public Entity(final EntityType<?> type, final Level level)
    {
        this.type = type;
        this.level = level;
        this.airSupply = getMaxAirSupply();
        this.f_19804_ = new SynchedEntityData(this);
        this.entityData = f_19804_;
        defineSynchedData();
        setPos(0, 0, 0);
    }

    public int getId() { return id; }

    public EntityType<?> getType() { return type; }

    public boolean is(final net.minecraft.tags.TagKey<EntityType<?>> tag) { return net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.isInTag(tag, type); }

    public net.minecraft.world.damagesource.DamageSources damageSources() { return new net.minecraft.world.damagesource.DamageSources(); }

    public EntityType<?> m_6095_() { return getType(); }

    public Level level() { return level; }

    public Level m_9236_() { return level(); }

    public RandomSource getRandom() { return random; }

    public RandomSource m_217043_() { return getRandom(); }

    public Component getName() { return Component.translatable(type.getDescriptionId()); }

    public Component m_7755_() { return getName(); }

    public boolean isSpectator() { return m_5833_(); }

    public boolean m_5833_() { return false; }

    /** The game moves an entity once a tick: the old position and rotation are kept first, then the base tick runs. */
    public void tick()
    {
        tickCount++;
        f_19790_ = f_19854_ = x;
        f_19791_ = f_19855_ = y;
        f_19792_ = f_19856_ = z;
        f_19860_ = xRot;
        f_19859_ = yRot;
        baseTick();
    }

    //==================================================================================================================
    // Synced data and saving: subclasses define their values and save their own fields.

    public SynchedEntityData getEntityData() { return f_19804_; }

    public SynchedEntityData m_20088_() { return getEntityData(); }

    protected void defineSynchedData() { m_8097_(); defineSynchedData(new SynchedEntityData.Builder(f_19804_)); }

    /** The 1.20.5+ form: the values are defined through the builder. */
    protected void defineSynchedData(final SynchedEntityData.Builder builder) {}

    protected void m_8097_() { }

    protected void addAdditionalSaveData(final CompoundTag tag)
    {
        m_7380_(tag);
        final net.minecraft.world.level.storage.TagValueOutput output = net.minecraft.world.level.storage.TagValueOutput.createWithoutContext(net.minecraft.util.ProblemReporter.DISCARDING);
        addAdditionalSaveData(output);
        tag.merge(output.buildResult());
    }

    /** The 1.21.6 form: the entity's own values written to an output. */
    protected void addAdditionalSaveData(final net.minecraft.world.level.storage.ValueOutput output) { }

    protected void m_7380_(final CompoundTag tag) { }

    protected void readAdditionalSaveData(final CompoundTag tag)
    {
        m_7378_(tag);
        readAdditionalSaveData(net.minecraft.world.level.storage.TagValueInput.create(net.minecraft.util.ProblemReporter.DISCARDING, level.registryAccess(), tag));
    }

    /** The 1.21.6 form: the entity's own values read from an input. */
    protected void readAdditionalSaveData(final net.minecraft.world.level.storage.ValueInput input) { }

    protected void m_7378_(final CompoundTag tag) { }

    public CompoundTag saveWithoutId(final CompoundTag tag)
    {
        tag.put("Pos", listOf(Tag.TAG_DOUBLE, x, y, z));
        tag.put("Motion", listOf(Tag.TAG_DOUBLE, deltaMovement.x, deltaMovement.y, deltaMovement.z));
        tag.put("Rotation", listOf(Tag.TAG_FLOAT, yRot, xRot));
        tag.putFloat("FallDistance", f_19789_);
        tag.putInt("Air", airSupply);
        addAdditionalSaveData(tag);
        return tag;
    }

    public CompoundTag m_20240_(final CompoundTag tag) { return saveWithoutId(tag); }

    private static ListTag listOf(final byte type, final Number... values)
    {
        final ListTag list = new ListTag();
        for(Number value : values)
            list.add(NumericTag.of(type, value));
        return list;
    }

    /** No packet of its own: the stand-in's sides share entities in-process. */
    public Packet<ClientGamePacketListener> getAddEntityPacket() { return m_5654_(); }

    public Packet<ClientGamePacketListener> m_5654_() { return null; }

    //==================================================================================================================
    // Position, motion and size

    public double getX() { return x; }

    public double m_20185_() { return getX(); }

    public double getY() { return y; }

    public double m_20186_() { return getY(); }

    public double getZ() { return z; }

    public double m_20189_() { return getZ(); }

    public Vec3 position() { return new Vec3(x, y, z); }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public BlockPos m_20183_() { return blockPosition(); }

    /** Moves the entity and its bounding box. */
    public void setPos(final double x, final double y, final double z)
    {
        setPosRaw(x, y, z);
        setBoundingBox(makeBoundingBox());
    }

    public void m_6034_(final double x, final double y, final double z) { setPos(x, y, z); }

    /** Moves the entity but leaves its bounding box where it was. */
    public void setPosRaw(final double x, final double y, final double z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_20343_(final double x, final double y, final double z) { setPosRaw(x, y, z); }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public Vec3 m_20184_() { return getDeltaMovement(); }

    public void setDeltaMovement(final Vec3 motion) { this.deltaMovement = motion; }

    public void setDeltaMovement(final double x, final double y, final double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public void m_20334_(final double x, final double y, final double z) { setDeltaMovement(x, y, z); }

    public float getBbWidth() { return type.getWidth(); }

    public float m_20205_() { return getBbWidth(); }

    public float getBbHeight() { return type.getHeight(); }

    public float m_20206_() { return getBbHeight(); }

    /** Eyes stand at 85% of the height, as for most of the game's entities. */
    public float getEyeHeight() { return getBbHeight() * 0.85f; }

    public float m_20192_() { return getEyeHeight(); }

    /** Box of the entity's size standing at its position, centred on X and Z. */
    protected AABB makeBoundingBox()
    {
        final double half = getBbWidth() / 2d;
        return new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
    }

    public AABB getBoundingBox() { return bb; }

    public AABB m_20191_() { return getBoundingBox(); }

    public void setBoundingBox(final AABB bb) { this.bb = bb; }

    public void m_20011_(final AABB bb) { setBoundingBox(bb); }

    //==================================================================================================================
    // Rotation and view: yaw 0 looks south (+Z), 90 west; pitch 90 looks straight down.

    public float getXRot() { return xRot; }

    public float m_146909_() { return getXRot(); }

    public float getYRot() { return yRot; }

    public float m_146908_() { return getYRot(); }

    public void setXRot(final float xRot) { this.xRot = xRot; }

    public void m_146926_(final float xRot) { setXRot(xRot); }

    public void setYRot(final float yRot) { this.yRot = yRot; }

    public void m_146922_(final float yRot) { setYRot(yRot); }

    /** The horizontal direction the entity faces. */
    public Direction getDirection() { return Direction.fromYRot(yRot); }

    public Direction m_6350_() { return getDirection(); }

    /** Eye position blended between the start of the tick and now. */
    public Vec3 getEyePosition() { return getEyePosition(1.0F); }

    public Vec3 getEyePosition(final float partialTicks)
    {
        return new Vec3(lerp(partialTicks, f_19854_, x), lerp(partialTicks, f_19855_, y) + getEyeHeight(),
                lerp(partialTicks, f_19856_, z));
    }

    public Vec3 m_20299_(final float partialTicks) { return getEyePosition(partialTicks); }

    /** Unit vector of the look direction, blended between the start of the tick and now. */
    public Vec3 getViewVector(final float partialTicks)
    {
        final double pitch = Math.toRadians(lerp(partialTicks, f_19860_, xRot));
        final double yaw = Math.toRadians(lerp(partialTicks, f_19859_, yRot));
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 m_20252_(final float partialTicks) { return getViewVector(partialTicks); }

    private static double lerp(final float factor, final double from, final double to) { return from + (to - from) * factor; }

    //==================================================================================================================
    // Riding

    public boolean startRiding(final Entity vehicle)
    {
        if(vehicle == this || this.vehicle != null)
            return false;
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public Entity getVehicle() { return vehicle; }

    public List<Entity> getPassengers() { return List.copyOf(passengers); }

    public List<Entity> m_20197_() { return getPassengers(); }

    /** The bottom of the riding stack this entity is part of (itself when it rides nothing). */
    public Entity getRootVehicle()
    {
        Entity root = this;
        while(root.vehicle != null)
            root = root.vehicle;
        return root;
    }

    public Entity m_20201_() { return getRootVehicle(); }

    /** Passengers, their passengers and so on, each before its own passengers. */
    public Iterable<Entity> getIndirectPassengers()
    {
        final List<Entity> all = new ArrayList<>();
        for(Entity passenger : passengers)
        {
            all.add(passenger);
            passenger.getIndirectPassengers().forEach(all::add);
        }
        return all;
    }

    public Iterable<Entity> m_146897_() { return getIndirectPassengers(); }

    public boolean hasIndirectPassenger(final Entity entity)
    {
        for(Entity passenger : getIndirectPassengers()) if(passenger == entity) return true;
        return false;
    }

    /** force skips no check here; the game's riding event is not posted by the stand-in. */
    public boolean startRiding(final Entity vehicle, final boolean force, final boolean sendEvent)
    {
        if(!startRiding(vehicle))
            return false;
        vehicle.positionRider(this);
        return true;
    }

    public boolean isPassenger() { return vehicle != null; }

    @Nullable
    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }

    public void stopRiding()
    {
        if(vehicle != null)
        {
            final Entity old = vehicle;
            vehicle = null;
            old.removePassenger(this);
        }
    }

    public void ejectPassengers()
    {
        for(final Entity passenger : List.copyOf(passengers))
            passenger.stopRiding();
    }

    protected void removePassenger(final Entity passenger)
    {
        passengers.remove(passenger);
    }

    /** Moves a passenger to where it rides: by default on top of this entity. */
    public final void positionRider(final Entity passenger)
    {
        if(passengers.contains(passenger))
            positionRider(passenger, Entity::setPos);
    }

    protected void positionRider(final Entity passenger, final MoveFunction move)
    {
        move.accept(passenger, x, y + getBbHeight(), z);
    }

    /** The game ticks a passenger through its vehicle: it keeps its place on the vehicle. */
    public void rideTick()
    {
        tick();
        if(vehicle != null)
            vehicle.positionRider(this);
    }

    @FunctionalInterface
    public interface MoveFunction
    {
        void accept(Entity entity, double x, double y, double z);
    }

    //==================================================================================================================
    // Identity, removal and state

    public UUID getUUID() { return uuid; }

    public UUID m_20148_() { return getUUID(); }

    /** A player's entity takes the id of its profile, the same on the server and on its client. */
    public void setUUID(final UUID uuid) { this.uuid = uuid; }

    /** A client's copy of an entity takes the id the server gave it. */
    public void setId(final int id) { this.id = id; }

    public boolean isRemoved() { return removed; }

    /** Takes the entity out of its level, dropping what it rides and what rides it. */
    public void discard()
    {
        removed = true;
        ejectPassengers();
        stopRiding();
        level.removeEntity(this);
    }

    public boolean isAlive() { return !removed; }

    public boolean onGround() { return onGround; }

    public void setOnGround(final boolean onGround) { this.onGround = onGround; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public boolean m_6144_() { return isShiftKeyDown(); }

    public void setShiftKeyDown(final boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    /** A sneaking entity crouches. */
    public boolean isCrouching() { return shiftKeyDown; }

    public Vec3 getLookAngle() { return getViewVector(1.0F); }

    public double distanceToSqr(final net.minecraft.world.phys.Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }

    public double distanceToSqr(final double x, final double y, final double z)
    {
        final double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20275_(final double x, final double y, final double z) { return distanceToSqr(x, y, z); }

    //==================================================================================================================
    // Air

    public int getMaxAirSupply() { return m_6062_(); }

    public int m_6062_() { return 300; }

    public int getAirSupply() { return airSupply; }

    public int m_20146_() { return getAirSupply(); }

    public void setAirSupply(final int air) { this.airSupply = air; }

    /** Ticks the entity has lived. */
    public int tickCount;

    /** Y at the start of the tick, as clients interpolate it. */
    public double yo;

    public boolean isVehicle() { return !passengers.isEmpty(); }

    /** The horizontal direction the entity faces. */
    public net.minecraft.core.Direction getMotionDirection() { return net.minecraft.core.Direction.fromYRot(yRot); }

    /** The stand-in keeps no fluid heights: the eyes are in the fluid of the block holding them. */
    public boolean isEyeInFluid(final net.minecraft.tags.TagKey<net.minecraft.world.level.material.Fluid> fluid) { return level.getFluidState(BlockPos.containing(getEyePosition(1.0F))).is(fluid); }

    public boolean isInWater() { return level.getFluidState(blockPosition()).is(net.minecraft.tags.FluidTags.WATER); }

    public boolean isInLava() { return level.getFluidState(blockPosition()).is(net.minecraft.tags.FluidTags.LAVA); }

    public boolean fireImmune() { return false; }

    /** Drops the stack as an item entity at the entity, the offset higher; null when there is nothing to drop. */
    @Nullable
    public net.minecraft.world.entity.item.ItemEntity spawnAtLocation(final net.minecraft.server.level.ServerLevel level, final net.minecraft.world.item.ItemStack stack, final float offsetY)
    {
        if(stack.isEmpty()) return null;
        final net.minecraft.world.entity.item.ItemEntity item = new net.minecraft.world.entity.item.ItemEntity(level, x, y + offsetY, z, stack);
        return level.addFreshEntity(item) ? item : null;
    }

    public double distanceToSqr(final Entity other) { return distanceToSqr(other.getX(), other.getY(), other.getZ()); }

    /** Whether the other entity collides with this one as with a block (boats, shulkers). */
    public boolean canBeCollidedWith(final Entity entity) { return false; }

    public boolean ignoreExplosion(final net.minecraft.world.level.Explosion explosion) { return false; }

    /** The part of the tick every entity runs (fire, air, portals): a living burns (LivingEntity). */
    public void baseTick() {}

    /** Ticks the entity still burns. */
    protected int remainingFireTicks;

    public void setRemainingFireTicks(final int ticks) { remainingFireTicks = ticks; }

    public boolean isAttackable() { return true; }

    /** NeoForge: the entity was added to a level and not yet removed from it. */
    public boolean isAddedToLevel() { return level != null && level.getEntities(net.minecraft.world.level.entity.EntityTypeTest.forClass(Entity.class), e -> e == this).size() > 0; }
}
