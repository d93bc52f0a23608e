/*
 * Static handlers that turn player actions into pollution effects. Eating cake or food, dying
 * (with fire damage told apart) and survival block breaking without silk touch each trigger an
 * emission, either through the mod's sources or through WorldEvents. Handlers that take the
 * event's canceled flag use it to return early or to yield no player. Emission work needs a
 * ServerPlayer or ServerLevel. On the client, each player tick only refreshes aerometers held in
 * either hand. The file also appends respirator text to item tooltips.
 */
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
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class PlayerEvents
{
    /**
     * Yields the entity only when the event is not canceled and the entity is a ServerPlayer, so
     * client-side players and non-players give an empty Optional. The emitting handlers below go
     * through this check.
     */
    static Optional<ServerPlayer> getServerPlayer(LivingEntity entity, boolean canceled)
    {
        if (canceled)
            return Optional.empty();
        else
            return entity instanceof ServerPlayer player ? Optional.of(player) : Optional.empty();
    }

    /**
     * True when any pollutant in the player's entity pollution either covers the player's head or
     * can affect the player through the air at that pollutant's current influence.
     */
    private static boolean affectedByPollution(Player player) {
        var pollution = WorldData.getEntityPollution(player);
        return pollution.getPollutants().anyMatch(pollutant ->
                pollution.isHeadInPollutant(pollutant) ||
                pollutant.canAffectEntity(player, AbstractPollutionImpacts.ImpactType.AIR, pollution.getInfluenceOf(pollutant)));
    }

    public static void onRightClickBlock(Level world, Player clicking, BlockPos pos, boolean useBlock, boolean canceled)
    {
        if (world instanceof ServerLevel level && useBlock)
        {
            var state = level.getBlockState(pos);
            // Only the cake block counts here. canEat(false) holds only while the player can still
            // eat, so clicks that would not eat a slice emit nothing; the emission amount is 2.
            if (state.getBlock() == Blocks.CAKE)
                getServerPlayer(clicking, canceled)
                    .filter(pl -> pl.canEat(false))
                    .ifPresent(pl -> AdPother.getInstance().sources.playerEating.get().emitFrom(pl, 2));
        }
    }

    public static void onFinishUsing(ItemStack stack, LivingEntity entity)
    {
        // Only items whose use animation is EAT count. The whole stack is passed so the emission
        // can depend on the food eaten. There is no canceled flag here, so false is passed.
        if (stack.getUseAnimation() == UseAnim.EAT)
            getServerPlayer(entity, false).ifPresent(player ->
                AdPother.getInstance().sources.playerEating.get().emitFrom(player, stack));
    }

    public static void onDeath(LivingEntity entity, DamageSource source, boolean canceled)
    {
        var sources = AdPother.getInstance().sources;
        // Fire-tagged damage goes to the burning source and all other deaths go to the dying
        // source, each with amount 1.
        if (source.is(DamageTypeTags.IS_FIRE))
            getServerPlayer(entity, canceled).ifPresent(player ->
                sources.playerBurning.get().emitFrom(player, 1));
        else
            getServerPlayer(entity, canceled).ifPresent(player ->
                    sources.playerDying.get().emitFrom(player, 1));
    }

    public static void onInventoryTooltip(final ItemStack stack, final Item.TooltipContext context, final Consumer<Component> tooltip, final TooltipFlag flag)
    {
        // Empty stacks are skipped before the respirator lookup. Only stacks that the respirator
        // registry recognises get hover text, using the default tooltip display.
        if (stack.isEmpty()) return;
        var respirator = AdPother.getInstance().respirators.get(stack).orElse(null);
        if (respirator != null)
            respirator.appendHoverText(stack, context, TooltipDisplay.DEFAULT, tooltip, flag);
    }

    public static void onPlayerBreaksBlock(LevelAccessor world, Player player, BlockPos pos, BlockState state, boolean canceled)
    {
        // Canceled breaks, creative-mode breaks, client-side breaks and breaks with a silk-touch
        // main-hand item all return before any emission, in that order.
        if (canceled)
            return;
        if (player.isCreative())
            return;
        var level = player.level();
        if (level == null || !GameWorld.isServerSide(level))
            return;
        // Silk touch is resolved through the level's enchantment registry; getOrThrow throws if
        // the entry is absent.
        var lookup = level.holderLookup(Registries.ENCHANTMENT);
        var silkTouchLevel = EnchantmentHelper.getItemEnchantmentLevel(
                lookup.getOrThrow(Enchantments.SILK_TOUCH),player.getMainHandItem());
        if (silkTouchLevel > 0) {
            return;
        }
        WorldEvents.onBlockBroken(level, pos, state);
    }

    /**
     * Both intervals are tested against the level's time with pastIn, so the checks below run at
     * most every quarter second and every second respectively.
     */
    private static final GameTime PLAYER_UPDATE_INTERVAL = GameTime.quaterSecond();
    private static final GameTime IGNITION_FROM_TORCH_CHECK_INTERVAL = GameTime.second();

    public static void onPlayerTick(Player ticking)
    {
        if (ticking instanceof ServerPlayer player
            && player.level() instanceof ServerLevel level)
        {
            // Once per second the torch the player holds is checked for a gas explosion. Every
            // quarter second the player's pollution data is sent to nearby clients.
            if (IGNITION_FROM_TORCH_CHECK_INTERVAL.pastIn(level))
                GasExplosion.fromHeldTorch(player).tryExplode();
            if (PLAYER_UPDATE_INTERVAL.pastIn(level))
                WorldData.SyncEntityPollutionWithClientsAround(level, player);
        }
        // Runs on the client as well, independent of the server branch above: any Aerometer in
        // either hand refreshes its carrier state.
        if (ForgeEntity.isClientSide(ticking))
            for (var stack : ticking.getHandSlots())
                if (stack.getItem() instanceof Aerometer aerometer)
                    aerometer.updateClientSideCarrier(stack, ticking);
    }
}
