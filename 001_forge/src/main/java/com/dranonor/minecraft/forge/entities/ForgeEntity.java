/*
 * A base entity class that doubles as a static toolkit for any Entity: the static helpers take an
 * Entity, many of them accept null and return zero values, and many instance methods forward to
 * them with this. Positions live in three triples of fields, read by getCurPosition,
 * getLastTickPosition and getPrevPosition. The tick-progress readers blend last-tick toward
 * current, so a setter that writes only some triples changes what those reads return. Bounding
 * boxes are rebuilt from width and height around a foot position. The same boxes feed centres,
 * collision queries and ray traces.
 */
package com.dranonor.minecraft.forge.entities;

import com.dranonor.minecraft.forge.blocks.ForgeBlock;
import com.dranonor.minecraft.forge.compat.CuriosAPI;
import com.dranonor.minecraft.forge.math.AABBHelper;
import com.dranonor.minecraft.forge.math.GameMath;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.math.Rotation;
import com.dranonor.minecraft.forge.math.Vect3d;
import com.dranonor.minecraft.forge.world.GameWorld;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BrushItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class ForgeEntity extends Entity
{
    public ForgeEntity(EntityType<?> entityType, Level level)
    {
        super(entityType, level);
    }

    public ForgeEntity(PlayMessages.SpawnEntity spawnEntity, Level level)
    {
        // The entity type is looked up by the numeric id in the spawn message, using m_7942_ on
        // the built-in entity type registry.
        super(BuiltInRegistries.ENTITY_TYPE.m_7942_(spawnEntity.getTypeId()), level);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_()
    {
        // The packet comes from Forge's NetworkHooks, which pairs with the
        // PlayMessages.SpawnEntity constructor above on the receiving side.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    public Vect3d getBBCenter()
    {
        return GameMath.getBBCenter(getBB());
    }

    public static boolean isEating(LivingEntity living)
    {
        // Whenever m_6117_ is false the result is false, whatever the entity holds.
        if (living.m_6117_())
        {
            ItemStack item = living.m_21120_(living.m_7655_());
            return item.m_41614_();
        }

        return false;
    }

    public static boolean isHostileMob(Entity entity)
    {
        return entity instanceof Enemy;
    }

    public static Vect3d getCenteredPosTo(BlockPos pos)
    {
        // Example: for block (3, 64, -2) the result keeps getBlockCenter's x and z and sets y to
        // 64, the block's bottom y.
        return GameWorld.getBlockCenter(pos).withY(pos.m_123342_());
    }

    public static Vect3d getCenterPosition(Entity entity)
    {
        return GameMath.getBBCenter(getBB(entity));
    }

    public static Vect3d getCenterPosition(Entity entity, float tickProgress)
    {
        // The box is placed at the position blended between last-tick and current by tickProgress,
        // and its centre is returned.
        return GameMath.getBBCenter(getBB(entity, getCurPosition(entity, tickProgress)));
    }

    public static InteractionHand otherHand(InteractionHand hand)
    {
        // Any value other than MAIN_HAND maps to MAIN_HAND.
        return (hand == InteractionHand.MAIN_HAND) ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
    }

    public static Optional<Entity> getById(Level level, int id)
    {
        // Optional.ofNullable turns a null lookup into an empty result.
        return Optional.ofNullable(level.m_6815_(id));
    }

    public static ResourceLocation getRegistryName(Entity entity)
    {
        return ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
    }

    public static Vect3d getMotion(Entity entity)
    {
        return Vect3d.from(entity.m_20184_());
    }

    public static void setMotion(Entity entity, Vect3d vec)
    {
        entity.m_20334_(vec.x, vec.y, vec.z);
    }

    public void setMotion(Vect3d vec)
    {
        setMotion(this, vec);
    }

    public void move()
    {
        // setPrevPosition writes both the previous and the last-tick fields, so both end up at the
        // old current position. Motion is then added straight onto the position, and this method
        // makes no check of what lies in the way.
        setPrevPosition(getCurPosition());
        setCurPosition(getCurPosition().add(getCurMotion()));
    }

    public Vect3d getCurMotion()
    {
        return Vect3d.from(m_20184_());
    }

    public static void addMotion(Entity entity, Vect3d vec)
    {
        // A null entity or vector does nothing. Example: motion (0, -0.08, 0) plus (0.5, 0, 0)
        // becomes (0.5, -0.08, 0).
        if (entity != null && vec != null)
            setMotion(entity, getMotion(entity).add(vec));
    }

    public void addMotion(Vect3d vec)
    {
        addMotion(this, vec);
    }

    public void addMotion(double dx, double dy, double dz)
    {
        addMotion(Vect3d.from(dx, dy, dz));
    }

    public static void copyAllPositionsWithOffset(Entity source, Entity target, Vect3d offset)
    {
        if (source != null && target != null)
        {
            // All three triples get the same offset, so the target copies the source's blending as
            // well as its place. Last-tick is written after previous because setPrevPosition also
            // overwrites last-tick.
            setPrevPosition(target, getPrevPosition(source).add(offset));
            setLastTickPosition(target, getLastTickPosition(source).add(offset));
            setCurPosition(target, getCurPosition(source).add(offset));
        }
    }

    public static BlockPos getPosition(Entity entity)
    {
        return BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
    }

    public static Vect3d getCurPosition(Entity entity)
    {
        // A null entity reads as Vect3d.ZERO, as it does in the last-tick, previous and next
        // position getters.
        return entity != null
                ? Vect3d.from(entity.m_20185_(), entity.m_20186_(), entity.m_20189_())
                : Vect3d.ZERO;
    }

    public static Vect3d getCurPosition(Entity entity, float tickProgress)
    {
        // Blends the last-tick fields toward the current position with Vect3d.approx. The
        // previous-position fields are not used here.
        return Vect3d.approx(tickProgress, getLastTickPosition(entity), getCurPosition(entity));
    }

    public Vect3d getCurPosition()
    {
        return getCurPosition(this);
    }

    public Vect3d getCurPosition(float tickProgress)
    {
        return getCurPosition(this, tickProgress);
    }

    public static BlockPos getPositionEyes(Entity entity)
    {
        // y is the foot y plus the entity's m_20192_, turned into a block position with x and z.
        double y = entity.m_20186_() + entity.m_20192_();
        return BlockPos.m_274561_(entity.m_20185_(), y, entity.m_20189_());
    }

    public static BlockPos getPositionTop(Entity entity)
    {
        // Adds the full m_20206_ height, so this is the block at the top of the box. isUnderRain
        // and isUnderOpenSky test from here.
        double y = entity.m_20186_() + entity.m_20206_();
        return BlockPos.m_274561_(entity.m_20185_(), y, entity.m_20189_());
    }

    public static Rotation getPrevRotation(Entity entity)
    {
        // Rotation takes pitch first, then yaw, in every rotation getter and setter here.
        return entity != null
                ? new Rotation(entity.f_19860_, entity.f_19859_)
                : Rotation.ZERO;
    }

    public static Rotation getRotation(Entity entity)
    {
        return entity != null
                ? new Rotation(entity.m_146909_(), entity.m_146908_())
                : Rotation.ZERO;
    }

    public static Rotation getRotation(Entity entity, float tickProgress)
    {
        // Blends from the previous rotation toward the current one. Unlike position blending,
        // there is no separate last-tick triple for rotation.
        return getPrevRotation(entity).approx(tickProgress, getRotation(entity));
    }

    public Rotation getRotation(float tickProgress)
    {
        return getRotation(this, tickProgress);
    }

    public Rotation getPrevRotation()
    {
        return getPrevRotation(this);
    }

    public Rotation getCurRotation()
    {
        return getRotation(this);
    }

    public static Vect3d getLastTickPosition(Entity entity)
    {
        return entity != null
                ? Vect3d.from(entity.f_19790_, entity.f_19791_, entity.f_19792_)
                : Vect3d.ZERO;
    }

    public Vect3d getLastTickPosition()
    {
        return getLastTickPosition(this);
    }

    public static Vect3d getPrevPosition(Entity entity)
    {
        return (entity != null)
                ? Vect3d.from(entity.f_19854_, entity.f_19855_, entity.f_19856_)
                : Vect3d.ZERO;
    }

    public Vect3d getPrevPosition()
    {
        return getPrevPosition(this);
    }

    public static Vect3d getNextPosition(Entity entity)
    {
        return (entity != null)
                ? getCurPosition(entity).add(getMotion(entity))
                : Vect3d.ZERO;
    }

    public Vect3d getNextPosition()
    {
        return getNextPosition(this);
    }

    public static void setCurPosition(Entity entity, Vect3d vec)
    {
        if (entity != null && vec != null)
            entity.m_6034_(vec.x, vec.y, vec.z);
    }

    public static void setPosition_NoBB(Entity entity, Vect3d vec)
    {
        if (entity != null && vec != null)
            entity.m_20343_(vec.x, vec.y, vec.z);
    }

    public static void setLastTickPosition(Entity entity, Vect3d vec)
    {
        if (entity != null && vec != null)
        {
            entity.f_19790_ = vec.x;
            entity.f_19791_ = vec.y;
            entity.f_19792_ = vec.z;
        }
    }

    public void setLastTickPosition(Vect3d vec)
    {
        setLastTickPosition(this, vec);
    }

    public static void setPrevPosition(Entity entity, Vect3d vec)
    {
        // This also overwrites the last-tick fields, so a last-tick value that differs must be set
        // afterwards.
        setLastTickPosition(entity, vec);

        if (entity != null && vec != null)
        {
            entity.f_19854_ = vec.x;
            entity.f_19855_ = vec.y;
            entity.f_19856_ = vec.z;
        }
    }

    public void setPrevPosition(Vect3d vec)
    {
        setPrevPosition(this, vec);
    }

    public void setCurPosition(Vect3d vec)
    {
        setCurPosition(this, vec);
    }

    public static void setPrevRotation(Entity entity, Rotation rotation)
    {
        if (entity != null && rotation != null)
        {
            entity.f_19860_ = rotation.pitch;
            entity.f_19859_ = rotation.yaw;
        }
    }

    public void setPrevRotation(Rotation rotation)
    {
        setPrevRotation(this, rotation);
    }

    public static void setRotation(Entity entity, Rotation rotation)
    {
        if (entity != null && rotation != null)
        {
            entity.m_146926_(rotation.pitch);
            entity.m_146922_(rotation.yaw);
        }
    }

    public void setCurRotation(Rotation rotation)
    {
        setRotation(this, rotation);
    }

    public static void setAllPositions(Entity entity, Vect3d vec)
    {
        if (entity != null && vec != null)
        {
            // The previous and last-tick triples take the same value as the current position, so
            // position blends have nothing to blend between right after this call.
            entity.f_19790_ = entity.f_19854_ = vec.x;
            entity.f_19791_ = entity.f_19855_ = vec.y;
            entity.f_19792_ = entity.f_19856_ = vec.z;

            setCurPosition(entity, vec);
        }
    }

    public void setAllPositions(Vect3d vec)
    {
        setAllPositions(this, vec);
    }

    public static void setAllRotations(Entity entity, Rotation rotation)
    {
        if (entity != null && rotation != null)
        {
            entity.f_19860_ = rotation.pitch;
            // The previous field and the current value get the same angle, so rotation blending
            // starts from this value with no jump.
            entity.m_146926_(rotation.pitch);

            entity.f_19859_ = rotation.yaw;
            entity.m_146922_(rotation.yaw);
        }
    }

    public void setAllRotations(Rotation rotation)
    {
        setAllRotations(this, rotation);
    }

    public static float getSize(Entity entity)
    {
        if (entity != null)
        {
            // Width times height, not a volume. Example: 0.6 by 1.8 gives 1.08.
            return entity.m_20205_() * entity.m_20206_();
        }
        return 0;
    }

    public static List<Entity> getRootVehicleWithAllPassengers(Entity entity)
    {
        if (entity != null)
        {
            List<Entity> collection = new ArrayList<>();
            Entity rootVehicle = entity.m_20201_();
            // The root is added last, after everything m_146897_ yields for it. The list returned
            // cannot be modified.
            rootVehicle.m_146897_().forEach(collection::add);
            collection.add(rootVehicle);
            return Collections.unmodifiableList(collection);
        }
        return Collections.emptyList();
    }

    public static float getWeight(Entity entity, boolean includeAllConnected)
    {
        float weight = 0;

        if (entity != null)
        {
            if (includeAllConnected)
            {
                for (Entity connected : getRootVehicleWithAllPassengers(entity))
                {
                    // Each member adds only its own getSize. Passing false keeps the recursion
                    // from expanding the group again.
                    weight += getWeight(connected, false);
                }
            } else
            {
                weight += getSize(entity);
            }
        }

        return weight;
    }

    public static Direction getFacingTo(BlockPos targetPos, LivingEntity entity)
    {
        // Inside 2 blocks on both x and z, height decides: DOWN when the m_20192_ point is more
        // than 2 above the target's y, UP when it is below it at all. Otherwise, or when farther
        // away, m_6350_ decides. Example: entity at (0.5, 70, 0.5) with m_20192_ 1.62 and target
        // (0, 67, 0): 71.62 minus 67 is 4.62, which is more than 2, so the result is DOWN.
        double dist = 2D;

        if (Math.abs(entity.m_20185_() - targetPos.m_123341_()) < dist
                && Math.abs(entity.m_20189_() - targetPos.m_123343_()) < dist)
        {
            double eyeY = entity.m_20186_() + entity.m_20192_();
            if (eyeY - targetPos.m_123342_() > dist)   return Direction.DOWN;
            if (targetPos.m_123342_() - eyeY > 0)   return Direction.UP;
        }

        return entity.m_6350_();
    }

    public static void setFallDistance(Entity entity, float distance, boolean includeAllConnected)
    {
        if (entity != null)
        {
            if (includeAllConnected)
            {
                for (Entity connected : getRootVehicleWithAllPassengers(entity))
                {
                    // As in getWeight, each member of the riding group gets the distance directly.
                    setFallDistance(connected, distance, false);
                }
            } else
            {
                entity.f_19789_ = distance;
            }
        }
    }

    public static void updateBB(Entity entity)
    {
        if (entity != null)
            entity.m_20011_(getBB(entity, getCurPosition(entity)));
    }

    public static AABB getBB(Entity entity, Vect3d position)
    {
        if (entity != null && position != null)
        {
            // The box is centred on x and z with its floor at position.y. Example: width 0.6 and
            // height 1.8 at (10, 64, 5) give x 9.7 to 10.3, y 64 to 65.8 and z 4.7 to 5.3. A null
            // entity or position yields AABBHelper.ZERO.
            double widthHalf = entity.m_20205_() / 2d;
            return new AABB(
                    position.x - widthHalf, position.y, position.z - widthHalf,
                    position.x + widthHalf, position.y + entity.m_20206_(), position.z + widthHalf);
        }
        return AABBHelper.ZERO;
    }

    public static AABB getBB(Entity entity)
    {
        return getBB(entity, getCurPosition(entity));
    }

    public AABB getBB(Vect3d position)
    {
        return getBB(this, position);
    }

    public AABB getBB()
    {
        return getBB(this, getCurPosition());
    }

    public void updateBB()
    {
        updateBB(this);
    }

    public static void stopMoving(Entity entity)
    {
        if (entity != null)
            setMotion(entity, Vect3d.ZERO);
    }

    public void stopMoving()
    {
        stopMoving(this);
    }

    public static boolean isUnderRain(Entity entity)
    {
        BlockPos pos = getPositionTop(entity);
        return ForgeBlock.isUnderRain(entity.m_9236_(), pos);
    }

    public static boolean isUnderOpenSky(Entity entity)
    {
        BlockPos pos = getPositionTop(entity);
        return ForgeBlock.isUnderOpenSky(entity.m_9236_(), pos);
    }

    public static boolean isServerSide(Entity entity)
    {
        if (entity != null)
        {
            // A null entity is neither server nor client side, so both checks return false.
            return GameWorld.isServerSide(entity.m_9236_());
        }
        return false;
    }

    public boolean isServerSide()
    {
        return isServerSide(this);
    }

    public static boolean isClientSide(Entity entity)
    {
        if (entity != null)
        {
            return GameWorld.isClientSide(entity.m_9236_());
        }
        return false;
    }

    public boolean isClientSide()
    {
        return isClientSide(this);
    }

    public <E extends Entity> List<E> getCollidedWithIfMove(Class<E> clazz, Vect3d motion, Predicate<? super E> filter)
    {
        // The box sits at the current position plus the entity's own current motion. This entity
        // is removed from the results on top of the caller's filter.
        return m_9236_().m_6443_(clazz, getBB(getNextPosition()), filter.and(e -> !e.equals(this)));
    }

    public static void setBB(Entity entity, Vect3d minPoint, Vect3d maxPoint)
    {
        if (entity != null && minPoint != null && maxPoint != null)
        {
            entity.m_20011_(new AABB(minPoint.x, minPoint.y, minPoint.z, maxPoint.x, maxPoint.y, maxPoint.z));
        }
    }

    public void setBB(Vect3d minPoint, Vect3d maxPoint)
    {
        setBB(this, minPoint, maxPoint);
    }

    public static boolean hasSwingingPlayerPassenger(Entity entity)
    {
        if (entity != null)
            for (Entity passenger : entity.m_20197_())
            {
                // Only passengers that are Players with f_20911_ set count. A null entity gives
                // false.
                if (passenger instanceof Player && ((Player) passenger).f_20911_)
                    return true;
            }
        return false;
    }

    public boolean hasSwingingPlayerPassenger()
    {
        return hasSwingingPlayerPassenger(this);
    }

    public static boolean hasBrushInHand(LivingEntity entity, InteractionHand hand)
    {
        ItemStack stack = entity.m_21120_(hand);
        return stack.m_41720_() instanceof BrushItem;
    }

    public static boolean hasStack(Entity entity, ItemStack stack)
    {
        // Checks run in order and the first matching type returns. A Player never reaches the
        // LivingEntity loop, so only its inventory is checked, through m_36063_.
        if (entity instanceof ItemEntity itemEntity)
        {
            return itemEntity.m_32055_().equals(stack);
        }

        if (entity instanceof Player player)
        {
            return player.m_150109_().m_36063_(stack);
        }

        if (entity instanceof LivingEntity living)
        {
            // For other living entities, every stack from m_20158_ is compared, and the first
            // equal one gives true.
            for (ItemStack equiped : living.m_20158_())
            {
                if (equiped.equals(stack))
                    return true;
            }
        }

        if (entity instanceof ItemFrame frame)
        {
            return frame.m_31822_().equals(stack);
        }

        return false;
    }

    public static Optional<BlockHitResult> rayTraceBlockBeingLookedAt(
            Entity entity, ClipContext.Block blockMode, ClipContext.Fluid fluidMode,
                                                                               float partialTicks, float reachDistance)
    {
        // The ray starts at m_20299_ for partialTicks and runs along m_20252_ scaled to
        // reachDistance. A MISS result becomes empty.
        Vec3 startVec = entity.m_20299_(partialTicks);
        Vec3 lookVec = entity.m_20252_(partialTicks).m_82490_(reachDistance);
        Vec3 endVec = startVec.m_82549_(lookVec);

        ClipContext context = new ClipContext(startVec, endVec, blockMode, fluidMode, entity);
        BlockHitResult hit = entity.m_9236_().m_45547_(context);

        return hit != null && hit.m_6662_() != HitResult.Type.MISS ?
                Optional.of(hit) : Optional.empty();
    }

    public static Optional<EntityHitResult> rayTraceEntityBeingLookedAt(Entity entity, float partialTicks, float reachDistance)
    {
        Vec3 startVec = entity.m_20299_(partialTicks);
        Vec3 lookVec = entity.m_20252_(partialTicks).m_82490_(reachDistance);
        Vec3 endVec = startVec.m_82549_(lookVec);

        // Candidates come from this entity's box stretched by the look vector and grown by 1 on
        // each side, filtered by EntitySelector.f_20408_ and excluding the entity itself.
        AABB boundingBox = entity.m_20191_().m_82369_(lookVec).m_82377_(1.0, 1.0, 1.0);
        double minDistance = Double.MAX_VALUE;
        Entity closestTarget = null;
        Vec3 closestHit = null;

        for (Entity target : (entity.m_9236_().m_6443_(Entity.class, boundingBox, EntitySelector.f_20408_
                .and(ent -> ent != entity))))
        {
            // Each candidate's box is grown by 0.3 before the segment test. A target whose grown
            // box the segment does not cross is skipped.
            AABB aabb = target.m_20191_().m_82400_(0.3);
            Vec3 hit = aabb.m_82371_(startVec, endVec).orElse(null);

            if (hit != null)
            {
                // Squared distance is enough because only the ordering matters. The nearest hit
                // wins, and on a tie the first one found stays.
                double distance = startVec.m_82557_(hit);
                if (distance < minDistance)
                {
                    closestTarget = target;
                    closestHit = hit;
                    minDistance = distance;
                }
            }
        }

        return closestTarget != null && closestHit != null ?
                Optional.of(new EntityHitResult(closestTarget, closestHit)) :
                Optional.empty();
    }

    public static Iterable<ItemStack> getEquipmentOn(Entity entity)
    {
        List<ItemStack> list = new ArrayList<>();

        if (entity instanceof LivingEntity living)
        {
            // Empty stacks are skipped in both loops. When CuriosAPI.getInstance() is empty, the
            // second loop sees an empty list.
            for (ItemStack stack : living.m_6168_())
            {
                if (!stack.m_41619_())
                {
                    list.add(stack);
                }
            }

            for (ItemStack stack : CuriosAPI.getInstance().map(curios -> curios.getAllSlots(living))
                    .orElse(Collections.emptyList()))
            {
                if (!stack.m_41619_())
                {
                    list.add(stack);
                }
            }
        }

        return list;
    }

    public static Percentage getAirShortage(Entity entity)
    {
        // Example: supply 120 and max 300 give a shortage of 180, passed as Percentage.from(180,
        // 300).
        int supply = entity.m_20146_();
        int max = entity.m_6062_();
        int shortage = max - supply;
        return Percentage.from(shortage, max);
    }

    public static EquipmentSlot getSlotForHand(InteractionHand hand)
    {
        // OFF_HAND maps to OFFHAND, and so would any other non-MAIN_HAND value.
        return hand == InteractionHand.MAIN_HAND ?
                EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    /**
     * Whether the entity is in its level now (added and not removed).
     */
    public static boolean isAddedToLevel(Entity entity) {
        // The identity comparison means another entity registered under the same id does not
        // count.
        return !entity.isRemoved() && entity.level().getEntity(entity.getId()) == entity;
    }
}
