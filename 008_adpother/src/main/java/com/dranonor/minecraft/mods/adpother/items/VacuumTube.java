/*
 * An item that, while held in use, removes gas blocks and gas entities the player looks at and
 * stores them. On the client, onUseTick is gated by suckInterval and ray-traces first for an
 * AbstractGas block, then for the nearest GasEntity. It reports the target to the server with
 * BlockSuckInMsg or EntitySuckInMsg. The server handlers check that the sender is still using a
 * VacuumTube and is in reach, then call suckIn; the source gas is spent only when suckIn stores
 * it. use also broadcasts StartUsingMsg so that nearby clients play the tube's looping sound.
 */
package com.dranonor.minecraft.mods.adpother.items;

import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.items.DamageableItem;
import com.dranonor.minecraft.forge.math.GameBounds;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.network.AbstractNetMsg;
import com.dranonor.minecraft.forge.network.IConnection;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.blocks.AbstractGas;
import com.dranonor.minecraft.mods.adpother.client.UsedItemSoundLoop;
import com.dranonor.minecraft.mods.adpother.entities.GasEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class VacuumTube extends DamageableItem {

    /**
     * Self-typed builder whose values only seed the config defaults read in the VacuumTube
     * constructor.
     */
    public static class Properties<T extends Properties<T>> extends DamageableItem.Properties<T> {
        public float speed;
        public boolean suckIntoInventory;

        public static VacuumTube.Properties<?> of(String key) {
            return new VacuumTube.Properties<>(VacuumTube.Properties.class, key);
        }

        protected Properties(Class<T> selfClass, String key) {
            super(selfClass, key);
        }

        public T speed(float speed) {
            this.speed = speed;
            return self;
        }

        public T suckIntoInventory() {
            this.suckIntoInventory = true;
            return self;
        }
    }

    /**
     * Range of seconds from which suckInterval is derived by interpolating with the configured
     * speed.
     */
    protected static final FloatBounds SUCK_INTERVAL_BOUNDS_IN_SEC = FloatBounds.between(0.25f, 1f);

    protected final GameTime suckInterval;
    protected final float speed;
    protected final boolean canSuckIntoInventory;

    public VacuumTube(UnitConfig config, Properties<?> props) {
        super(config, props);
        final var category = props.name;

        // The config value is read under the category props.name, with props.speed as its default
        // and GameBounds.FACTOR as its bounds. It must be assigned before suckInterval, which is
        // computed from it, and it also serves as the pitch of the suck sound.
        this.speed = UnitConfig.getFloat(getConfig(), category, "speed", props.speed,
                GameBounds.FACTOR.getFloatBounds(),
                "Defines operating speed for the vacuum cleaner.");
        this.suckInterval = GameTime.seconds(SUCK_INTERVAL_BOUNDS_IN_SEC.interpolateDown(speed).floatValue());

        // When false, survival players can only store gas in equipped vacuum bags or pump it out
        // beside themselves. Creative players skip this check in suckIn.
        this.canSuckIntoInventory = UnitConfig.getBool(getConfig(), category, "canSuckIntoInventory",
                props.suckIntoInventory,
                "Defines the ability to suck pollution into a player's inventory");
    }

    // ########################## ItemStack ##################################

    @Override
    public net.minecraft.world.InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Only the server instance broadcasts, to players observing the user's chunk, so that each
        // of them starts the sound loop. Both sides still call startUsingItem so that onUseTick
        // runs.
        if (player instanceof ServerPlayer serverPlayer) {
            new StartUsingMsg(serverPlayer, hand).sendToAllAround(serverPlayer);
        }
        player.startUsingItem(hand);
        return new net.minecraft.world.InteractionResultHolder<>(InteractionResult.CONSUME, player.getItemInHand(hand));
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.BOW;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // The use never expires on its own, so sucking continues until the player releases the use
        // key.
        return Integer.MAX_VALUE;
    }

    @Override
    public void onUseTick(Level level, LivingEntity living, ItemStack stack, int remainingUseDuration) {
        // Target detection is client-only because it depends on the local view. The server acts
        // only on the messages sent from here.
        if (!level.isClientSide() || !(living instanceof Player player)) {
            return;
        }

        // isLocalPlayer keeps other players' copies on this client from sending messages on their
        // behalf.
        if (player.isLocalPlayer() && suckInterval.pastIn(level)) {

            final var blockReach = (float) player.blockInteractionRange();
            final var hit = ForgeEntity.rayTraceBlockBeingLookedAt(living, ClipContext.Block.VISUAL,
                    ClipContext.Fluid.ANY, 1.0f, blockReach);
            if (hit.isPresent()) {
                BlockPos pos = hit.get().getBlockPos();
                BlockState state = level.getBlockState(pos);
                // A gas block in view takes priority: when one is hit, only the block message is
                // sent this tick and entities are not checked.
                if (state.getBlock() instanceof AbstractGas) {
                    new BlockSuckInMsg(pos).sendToServer();
                    return;
                }
            }

            final var entityReach = (float) player.entityInteractionRange();
            final var startVec = living.getEyePosition(1.0F);
            final var lookVec = living.getViewVector(1.0F).scale(entityReach);
            final var endVec = startVec.add(lookVec);
            // The candidate search area is the player's box stretched along the look ray and grown
            // by 1 on each axis, so that entities near the ray are collected.
            final var boundingBox = living.getBoundingBox().expandTowards(lookVec).inflate(1.0D, 1.0D, 1.0D);
            double minDistance = Double.MAX_VALUE;
            Entity closestTarget = null;
            Vec3 closestHit = null;
            for (Entity target : level.getEntitiesOfClass(GasEntity.class, boundingBox)) {
                // Each gas entity's box is enlarged by 0.3 before clipping the eye-to-reach
                // segment. This makes small gas entities easier to hit. The nearest hit, compared
                // by squared distance, wins.
                final var aabb = target.getBoundingBox().inflate(0.3);
                final var hitResult = aabb.clip(startVec, endVec);
                final var entityHit = hitResult.orElse(null);
                if (entityHit == null) {
                    continue;
                }
                final var distance = startVec.distanceToSqr(entityHit);
                if (distance < minDistance) {
                    closestTarget = target;
                    closestHit = entityHit;
                    minDistance = distance;
                }
            }

            if (closestTarget != null && closestHit != null) {
                // A second clip from the eye to the entity hit uses collider shapes. The message
                // is sent only if nothing solid lies between, which means a MISS or null result.
                final var result = level.clip(new ClipContext(startVec, closestHit,
                        ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY, living));
                if (result == null || result.getType() == HitResult.Type.MISS) {
                    new EntitySuckInMsg((GasEntity) closestTarget).sendToServer();
                    return;
                }
            }
        }
    }

    // ********************* Gas Processing *********************

    public boolean suckIn(final AbstractGas gas, final ServerPlayer player) {
        final var level = player.level();
        boolean suckedIn = false;

        //as a primary option prefer equipped vacuum bags
        for (final var stack : ForgeEntity.getEquipmentOn(player)) {
            if (!(stack.getItem() instanceof VacuumBag bag)) {
                continue;
            }
            suckedIn = bag.fill(stack, gas, 1) > 0;
            if (suckedIn) {
                break;
            }
        }
        if (!suckedIn && (canSuckIntoInventory || player.isCreative())) {
            suckedIn = player.getInventory().add(new ItemStack(gas));
        }

        if (!suckedIn) {
            final var toPos = player.blockPosition();
            suckedIn = gas.pump(level, toPos) || gas.pump(level, toPos.above());
        }

        if (suckedIn) {
            // Passing null as the player makes the sound audible to every nearby client, including
            // the user. The pitch follows the configured speed.
            level.playSound(null, player.blockPosition(), SoundEvents.ENDER_DRAGON_FLAP,
                    SoundSource.BLOCKS, 0.1F, speed);
        }
        return suckedIn;
    }

    // ############################# Networking ##################################

    public static class StartUsingMsg extends AbstractNetMsg<StartUsingMsg> {
        public int playerId;
        public InteractionHand hand;

        public StartUsingMsg() {
        }

        @Override
        public IConnection connection() {
            return AdPother.getInstance().getConnection();
        }

        public StartUsingMsg(ServerPlayer player, InteractionHand hand) {
            this.playerId = player.getId();
            this.hand = hand;
        }

        public StartUsingMsg create() {
            return new StartUsingMsg();
        }

        /**
         * Runs only on the client. It does nothing if the player entity with that id is not loaded
         * there.
         */
        public void handle(Level level, Player player) {
            if (level.isClientSide() && level.getEntity(playerId) instanceof Player playerUsingItem) {
                UsedItemSoundLoop.playVacuumTubeSound(playerUsingItem, hand);
            }
        }

        public void sendToAllAround(ServerPlayer player) {
            sendToAllObservingChunk(player.level(), player.blockPosition());
        }
    }

    /**
     * Shared server-side guard for suck requests. The target is only processed while the sender is
     * actively using a VacuumTube, so a stale message after release or a switch of item is
     * ignored.
     */
    static abstract class AbstractSuckInMsg<T extends AbstractSuckInMsg<T>> extends AbstractNetMsg<T> {
        @Override
        public IConnection connection() {
            return AdPother.getInstance().getConnection();
        }

        public abstract void handle(Level world, VacuumTube tool, ServerPlayer player);

        public final void handle(Level level, final Player sender) {
            if (!(sender instanceof ServerPlayer player)) {
                return;
            }
            final var item = player.getUseItem().getItem();
            if (item instanceof VacuumTube) {
                // The tool passed on is the item actually in use on the server, so its speed and
                // inventory setting apply rather than anything claimed by the client.
                this.handle(level, (VacuumTube) item, player);
            }
        }
    }

    public static class EntitySuckInMsg extends AbstractSuckInMsg<EntitySuckInMsg> {

        public int gasEntityId;

        public EntitySuckInMsg() {
        }

        public EntitySuckInMsg(GasEntity gas) {
            this.gasEntityId = gas.getId();
        }

        public EntitySuckInMsg create() {
            return new EntitySuckInMsg();
        }

        /**
         * The id is resolved again on the server. The request is dropped if the entity is gone,
         * not a GasEntity, beyond interaction reach plus 1.0, or carrying a pollutant that is not
         * an AbstractGas.
         */
        public void handle(Level world, VacuumTube tool, ServerPlayer player) {
            final var entity = world.getEntity(gasEntityId);
            if (!(entity instanceof GasEntity gasCarrier)) {
                return;
            }
            if (!player.canInteractWithEntity(gasCarrier, 1.0)) {
                return;
            }
            var gas = gasCarrier.getPollutant().filter(p -> p instanceof AbstractGas).map(p -> (AbstractGas) p);
            if (gas.isPresent() && tool.suckIn(gas.get(), player)) {
                gasCarrier.spend();
            }
        }
    }

    public static class BlockSuckInMsg extends AbstractSuckInMsg<BlockSuckInMsg> {

        public BlockPos pos;

        public BlockSuckInMsg() {
        }

        public BlockSuckInMsg(BlockPos pos) {
            this.pos = pos;
        }

        public BlockSuckInMsg create() {
            return new BlockSuckInMsg();
        }

        public void handle(Level world, VacuumTube tool, ServerPlayer player) {
            // The position comes from the client, so it is checked against the player's block
            // reach with a 1.0 margin. The block is re-read here because it may have changed since
            // the client's ray trace.
            if (pos == null || !player.canInteractWithBlock(pos, 1.0)) {
                return;
            }
            var block = world.getBlockState(pos).getBlock();
            if (block instanceof AbstractGas gas) {
                if (tool.suckIn(gas, player)) {
                    gas.spend(world, pos);
                }
            }
        }
    }

    public GameTime getSuckInterval() {
        return suckInterval;
    }
    
}
