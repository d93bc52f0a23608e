package com.dranonor.minecraft.mods.adpoles.entities;

import com.dranonor.minecraft.forge.configs.ConfigValue;
import com.dranonor.minecraft.forge.math.Vect3d;
import com.dranonor.minecraft.mods.adpoles.AdPoles;
import com.dranonor.minecraft.mods.adpoles.blocks.PoleBlock;
import com.dranonor.minecraft.mods.adpoles.data.Pole;
import com.dranonor.minecraft.mods.adpoles.network.HolderMsg;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The grip of a player on a pole: the player rides it, and it carries the player along the pole
 * column. It slides in the pole's slide direction (down, or up on a powered pole) and climbs
 * against it, as the rider's keys ask, within the speed limits of the pole's material. Turning the
 * view spins the rider around the pole.
 */
public class Holder extends Entity
{
    /**
     * Client options, set by AdPoles.clientConfigInit (null where no client config is read).
     */
    public static ConfigValue<Boolean> switchToThirdPersonView;
    public static ConfigValue<Boolean> basicSlidingControl;

    /**
     * Distance from the pole's axis to the rider's: half a player's width plus the pole's radius.
     */
    static final double RIDER_DISTANCE = 0.4;

    /**
     * What the rider asks for, sent from the client by HolderMsg.
     */
    public enum PlayerAction
    {
        /** No key: the grip brakes until the rider hangs still. */
        HOLD,
        /** Speeds up in the pole's slide direction. */
        SLIDE,
        /** Speeds up against the pole's slide direction. */
        CLIMB,
        DISMOUNT,
        JUMP
    }

    private PlayerAction action = PlayerAction.HOLD;
    /**
     * Vertical speed in blocks per tick, positive upwards.
     */
    private float velocity;
    /**
     * Speed around the pole in blocks per tick, positive turning like the yaw.
     */
    private float spinVelocity;
    /**
     * The yaw of a rider facing the pole from where it hangs.
     */
    private float spinAngle;

    // Client side only: what was last sent, and the camera to restore.
    @Nullable
    private PlayerAction sentAction;
    private float lastRiderYaw = Float.NaN;
    private float sentDeltaYaw;
    @Nullable
    private CameraType previousCamera;

    /**
     * The factory of the entity type: the type's builder knows it only as a type of some entity.
     */
    public Holder(final EntityType<?> type, final Level level)
    {
        super(type, level);
    }

    /**
     * A grip of the player on the pole at the position, at the player's height, where the player faces it.
     */
    public Holder(final Level level, final Player player, final BlockPos pos)
    {
        this(AdPoles.getInstance().entities.holder.get(), level);
        final Vect3d center = PoleBlock.getCenterWithY(pos, player.getY());
        setPos(center.x, center.y, center.z);
        spinAngle = player.getYRot();
    }

    //==================================================================================================================
    // Rider's input, handed over by HolderMsg

    public void updateSlideAcceleration(final PlayerAction action)
    {
        this.action = action;
    }

    /**
     * The rider turned the view by deltaYaw degrees: the rider goes around the pole as far, as fast
     * as the pole allows.
     */
    public void updateSpinVelocity(final float deltaYaw)
    {
        final float limit = getPole().map(pole -> pole.getMaxVelocity(Pole.SpeedLimits.SPINNING)).orElse(0f);
        spinVelocity = Mth.clamp((float) (Math.toRadians(deltaYaw) * RIDER_DISTANCE), -limit, limit);
    }

    //==================================================================================================================
    // Ticking

    @Override
    public void tick()
    {
        super.tick();
        final Entity rider = getFirstPassenger();
        if (level().isClientSide())
        {
            if (rider instanceof LocalPlayer player)
                clientTick(player);
            return;
        }
        if (rider == null)
        {
            discard();
            return;
        }
        final Optional<Pole> pole = getPole();
        if (pole.isEmpty() || !pole.get().isRidableFor(rider))
        {
            release();
            return;
        }
        accelerate(pole.get());
        slide(rider);
        spinAngle += (float) Math.toDegrees(spinVelocity / RIDER_DISTANCE);
        positionRider(rider, Entity::setPos);
    }

    /**
     * Speeds up or brakes by the pole's acceleration, then keeps the speed within the pole's limits:
     * the sliding limit along the slide direction, the climbing limit against it.
     */
    private void accelerate(final Pole pole)
    {
        final int along = pole.getSlideDirection().getStepY();
        final float acceleration = pole.getAcceleration();
        switch (action)
        {
            case SLIDE -> velocity += acceleration * along;
            case CLIMB -> velocity -= acceleration * along;
            default -> velocity = Math.abs(velocity) <= acceleration ? 0 : velocity - Math.signum(velocity) * acceleration;
        }
        final float alongSpeed = Mth.clamp(velocity * along,
                -pole.getMaxVelocity(Pole.SpeedLimits.CLIMBING), pole.getMaxVelocity(Pole.SpeedLimits.SLIDING));
        velocity = alongSpeed * along;
    }

    /**
     * Moves while the pole goes on. Upwards the pole must stay as long as the rider from the new
     * height; downwards the rider stops at the pole's bottom, and lets go where it stands on something.
     */
    private void slide(final Entity rider)
    {
        if (velocity == 0)
            return;
        final double newY = getY() + velocity;
        final BlockPos newPos = BlockPos.containing(getX(), newY, getZ());
        final Optional<Pole> pole = Pole.get(level(), newPos);
        if (velocity > 0)
        {
            if (pole.isPresent() && pole.get().isLongEnoughFor(rider) && !pole.get().isObstacleAbove(rider))
                setPos(getX(), newY, getZ());
            else
                velocity = 0;
        }
        else if (pole.isPresent())
            setPos(getX(), newY, getZ());
        else
        {
            velocity = 0;
            setPos(getX(), Math.floor(getY()), getZ());
            if (Pole.isObstacleFor(rider, newPos))
                release();
        }
    }

    private Optional<Pole> getPole()
    {
        return Pole.get(level(), blockPosition());
    }

    private void release()
    {
        ejectPassengers();
        discard();
    }

    /**
     * The rider hangs beside the pole, facing it.
     */
    @Override
    protected void positionRider(final Entity passenger, final Entity.MoveFunction move)
    {
        final double yaw = Math.toRadians(spinAngle);
        move.accept(passenger, getX() + Math.sin(yaw) * RIDER_DISTANCE, getY(), getZ() - Math.cos(yaw) * RIDER_DISTANCE);
    }

    //==================================================================================================================
    // Client: the local rider's keys and view

    private void clientTick(final LocalPlayer player)
    {
        if (previousCamera == null && switchToThirdPersonView != null && switchToThirdPersonView.get())
        {
            previousCamera = Minecraft.getInstance().options.getCameraType();
            Minecraft.getInstance().options.setCameraType(CameraType.THIRD_PERSON_BACK);
        }
        final PlayerAction newAction = getActionFrom(player.input.keyPresses);
        final float yaw = player.getYRot();
        final float deltaYaw = Float.isNaN(lastRiderYaw) ? 0 : Mth.wrapDegrees(yaw - lastRiderYaw);
        lastRiderYaw = yaw;
        if (newAction != sentAction || deltaYaw != 0 || sentDeltaYaw != 0)
        {
            sentAction = newAction;
            sentDeltaYaw = deltaYaw;
            new HolderMsg(this, newAction, deltaYaw).sendToServer();
        }
    }

    /**
     * Sneak lets go and jump jumps off. With the basic control forward slides; otherwise forward
     * climbs and back slides.
     */
    static PlayerAction getActionFrom(final Input keys)
    {
        if (keys.shift())
            return PlayerAction.DISMOUNT;
        if (keys.jump())
            return PlayerAction.JUMP;
        if (basicSlidingControl != null && basicSlidingControl.get())
            return keys.forward() ? PlayerAction.SLIDE : PlayerAction.HOLD;
        if (keys.forward())
            return PlayerAction.CLIMB;
        return keys.backward() ? PlayerAction.SLIDE : PlayerAction.HOLD;
    }

    /**
     * On the client, the camera the rider had before comes back.
     */
    @Override
    protected void removePassenger(final Entity passenger)
    {
        super.removePassenger(passenger);
        if (previousCamera != null && passenger instanceof LocalPlayer)
        {
            Minecraft.getInstance().options.setCameraType(previousCamera);
            previousCamera = null;
        }
    }
}
