package com.dranonor.minecraft.mods.adpother.events;

import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.impacts.AbstractPollutionImpacts;
import com.dranonor.minecraft.mods.adpother.items.Aerometer;
import com.dranonor.minecraft.mods.adpother.pollution.GasExplosion;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;

import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Handlers are found by the event bus through the mod id, so each one must stay public and static.
 * Together they turn player actions into pollution emissions.
 */
@EventBusSubscriber(modid = "adpother")
public class PlayerEvents
{
    /**
     * Returns empty when an earlier listener cancelled the event or when the entity is not a
     * server player. Emissions therefore happen only server-side and only for actions that
     * actually went through.
     */
    static Optional<ServerPlayer> getServerPlayer(LivingEvent event)
    {
        if (event instanceof ICancellableEvent cancellable && cancellable.isCanceled())
            return Optional.empty();
        else
            return event.getEntity() instanceof ServerPlayer player ? Optional.of(player) : Optional.empty();
    }

    /**
     * True when the head is inside any pollutant, or when a pollutant can affect the player
     * through air at its current influence.
     */
    private static boolean affectedByPollution(Player player) {
        var pollution = WorldData.getEntityPollution(player);
        return pollution.getPollutants().anyMatch(pollutant ->
                pollution.isHeadInPollutant(pollutant) ||
                pollutant.canAffectEntity(player, AbstractPollutionImpacts.ImpactType.AIR, pollution.getInfluenceOf(pollutant)));
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event)
    {
        // A FALSE use-block result means the block will not react to the click, so no cake is
        // eaten and nothing is emitted.
        if (event.getLevel() instanceof ServerLevel level && event.getUseBlock() != TriState.FALSE)
        {
            var pos = event.getPos();
            var state = level.getBlockState(pos);
            // Eating cake is a block interaction, not an item use, so the Finish handler never
            // sees it. The canEat(false) filter matches the hunger check that decides whether a
            // slice is taken. The fixed amount of 2 is used because there is no item stack to
            // measure.
            if (state.getBlock() == Blocks.CAKE)
                getServerPlayer(event)
                    .filter(pl -> pl.canEat(false))
                    .ifPresent(pl -> AdPother.getInstance().sources.playerEating.get().emitFrom(pl, 2));
        }
    }

    /**
     * Runs at lowest priority so other listeners act first. Only items with the EAT animation
     * count, so drinking does not emit.
     */
    @SubscribeEvent(priority= EventPriority.LOWEST)
    public static void onFinishUsing(LivingEntityUseItemEvent.Finish event)
    {
        ItemStack stack = event.getItem();
        if (stack.getUseAnimation() == UseAnim.EAT)
            getServerPlayer(event).ifPresent(player ->
                AdPother.getInstance().sources.playerEating.get().emitFrom(player, stack));
    }

    /**
     * Lowest priority lets a cancellation by any other listener suppress the emission. Exactly one
     * source fires per death: fire deaths use playerBurning and all other deaths use playerDying.
     */
    @SubscribeEvent(priority= EventPriority.LOWEST)
    public static void onDeath(LivingDeathEvent event)
    {
        var sources = AdPother.getInstance().sources;
        if (event.getSource().is(DamageTypeTags.IS_FIRE))
            getServerPlayer(event).ifPresent(player ->
                sources.playerBurning.get().emitFrom(player, 1));
        else
            getServerPlayer(event).ifPresent(player ->
                    sources.playerDying.get().emitFrom(player, 1));
    }

    /**
     * The entity can be null when a tooltip is built without a player. Highest priority places the
     * respirator lines before text added by other listeners.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onInventoryTooltip(final ItemTooltipEvent event)
    {
        var stack = event.getItemStack();
        Player player = event.getEntity();
        if (player == null || stack.isEmpty()) return;
        var respirator = AdPother.getInstance().respirators.get(stack).orElse(null);
        if (respirator != null && player.level() != null)
            respirator.appendHoverText(stack, Item.TooltipContext.of(player.level()), event.getToolTip(), event.getFlags());
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerBreaksBlock(BlockEvent.BreakEvent event)
    {
        // A cancelled break leaves the block in place, so nothing is emitted.
        if (event.isCanceled())
            return;
        Player player = event.getPlayer();
        if (event.getPlayer().isCreative())
            return;
        var level = player.level();
        if (level == null || !GameWorld.isServerSide(level))
            return;
        // Silk touch drops the block intact, so it counts as not broken. getOrThrow throws if silk
        // touch is missing from the enchantment registry.
        var lookup = level.holderLookup(Registries.ENCHANTMENT);
        var silkTouchLevel = EnchantmentHelper.getItemEnchantmentLevel(
                lookup.getOrThrow(Enchantments.SILK_TOUCH),player.getMainHandItem());
        if (silkTouchLevel > 0) {
            return;
        }
        var pos = event.getPos();
        var state = level.getBlockState(pos);
        WorldEvents.onBlockBroken(level, pos, state);
    }

    /**
     * The torch ignition check runs on a longer interval than the pollution sync, which keeps the
     * cost of explosion checks per player low.
     */
    private static final GameTime PLAYER_UPDATE_INTERVAL = GameTime.quaterSecond();
    private static final GameTime IGNITION_FROM_TORCH_CHECK_INTERVAL = GameTime.second();

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event)
    {
        // Server work: gas ignition from a held torch and syncing the player's pollution to nearby
        // clients.
        if (event.getEntity() instanceof ServerPlayer player
            && player.level() instanceof ServerLevel level)
        {
            if (IGNITION_FROM_TORCH_CHECK_INTERVAL.pastIn(level))
                GasExplosion.fromHeldTorch(player).tryExplode();
            if (PLAYER_UPDATE_INTERVAL.pastIn(level))
                WorldData.SyncEntityPollutionWithClientsAround(level, player);
        }
        // Client work: any aerometer in the main or off hand refreshes its reading from the
        // carrying player.
        if (event.getEntity() instanceof Player clientPlayer && ForgeEntity.isClientSide(clientPlayer))
            for (var stack : clientPlayer.getHandSlots())
                if (stack.getItem() instanceof Aerometer aerometer)
                    aerometer.updateClientSideCarrier(stack, clientPlayer);
    }
}
