/*
 * Implements an aerometer item that records, on the client, which entity carries each undamaged
 * aerometer stack, using the carriers map. Ticks in an inventory or as a dropped item call
 * updateClientSideCarrier, which adds the stack and its entity to the map and prunes stale entries
 * at most once every 10 seconds. getCarrierFor reads that map, and the tooltip uses it to list the
 * carrier's live pollution readings. On the server, a dropped aerometer pushes its own entity
 * pollution to nearby clients every 4 seconds.
 */
package com.dranonor.minecraft.mods.adpother.items;

import com.dranonor.common.CommonTime;
import com.dranonor.minecraft.forge.client.Tooltip;
import com.dranonor.minecraft.forge.configs.ConfigValue;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.items.BaseItem;
import com.dranonor.minecraft.forge.items.GlassMeter;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.pollution.EntityPollution;
import com.dranonor.minecraft.mods.adpother.pollution.PollutionInfo;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class Aerometer extends GlassMeter {
	
	public static final float THICKNESS = 0.08f;
	/**
	 * Shown as a value in the detailed tooltip.
	 */
	public static final int GAS_DETECTION_RADIUS = 8;
	
	public static ConfigValue<Integer> beepInterval;
	public static ConfigValue<Double> beepVolume;
	public static ConfigValue<Double> beepPitch;
	
	/**
	 * Time of the last prune, shared by every stack of this item instance; it is null until the
	 * first client update, so the first call always prunes.
	 */
	private CommonTime.Stamp lastCleaning;


	
	public Aerometer (final UnitConfig config, final GlassMeter.Properties<?> props) {
		super(config, props);
	}

	
	
	/*
	 ****************
	 * Static Logic *
	 **************** */
	
	public static Optional<Entity> getCarrierFor (final ItemStack stack) {
		// Returns empty for a stack of another item, and for an aerometer that has no entry in the
		// map.
		if (stack.getItem() instanceof final Aerometer meter)
			return Optional.ofNullable(meter.carriers.get(stack));
		return Optional.empty();
	}
	
	/**
	 * Scans every slot index of the inventory and returns the matching stacks in slot order, or an
	 * empty list if there are none.
	 */
	public static List<ItemStack> findInInventoryOf (final Player player) {
		final List<ItemStack> found = new ArrayList<>();
		final Inventory inventory = player.getInventory();
		
		for (int i = 0; i < inventory.getContainerSize(); i++) {
			final ItemStack stack = inventory.getItem(i);
			if (stack.getItem() instanceof Aerometer)
				found.add(stack);
		}
		
		return found;
	}
	
	/**
	 * Checks only the hand slots, so an aerometer stored elsewhere in the inventory is not
	 * returned.
	 */
	public static List<ItemStack> findInHandsOf (final Player player) {
		final List<ItemStack> found = new ArrayList<>();
		
		for (final EquipmentSlot slot : EquipmentSlotGroup.HAND.slots()) {
			final ItemStack stack = player.getItemBySlot(slot);
			if (stack.getItem() instanceof Aerometer)
				found.add(stack);
		}
		
		return found;
	}


	
	/*
	 ************
	 * Base API *
	 ************ */

	@Override
	public void inventoryTickClient (final ItemStack stack, final Level level, final Entity entity, @Nullable final EquipmentSlot slot) {
		// On the client, an inventory tick only records the carrier.
		updateClientSideCarrier(stack, entity);
	}
	
	/**
	 * Tracks which entity carries this aerometer on the client to display its sensors correctly.
	 */
	public void updateClientSideCarrier (final ItemStack stack, final Entity entity) {
		// The client-side check is needed because itemEntityTick calls this method on both sides;
		// a broken stack is never added to the map.
		if (ForgeEntity.isClientSide(entity) && BaseItem.notBroken(stack)) {
			carriers.put(stack, entity);
			
			// Any client update may trigger the prune, but the stamp limits it to one run per 10
			// seconds.
			if ((lastCleaning == null) || CommonTime.Interval.passedFrom(lastCleaning).moreThan(CommonTime.Interval.seconds(10.0))) {
				cleanUselessStacks();
				lastCleaning = CommonTime.Stamp.now();
			}
		}
	}
	
	/**
	 * @return True if provided entity is known on the client to carry an aerometer.
	 */
	public boolean isClientSideCarrier (final Entity entity) {
		// An entry counts only if the recorded carrier equals the entity and that entity still
		// holds the stack, so a stale entry left before the next prune gives no false positive.
		for (final Map.Entry<ItemStack, Entity> entry : carriers.entrySet()) {
			final ItemStack stack = entry.getKey();
			final Entity carrier = entry.getValue();
			if (entity.equals(carrier) && ForgeEntity.hasStack(entity, stack))
				return true;
		}
		return false;
	}

	@Override
	public void itemEntityTick (final ItemStack stack, final ItemEntity entity) {
		if (entity.level() instanceof final ServerLevel level) {
			// The 4-second gate keeps the sync from running on every tick.
			if (GameTime.seconds(4).noShift().pastFor(entity))
				WorldData.SyncEntityPollutionWithClientsAround(level, entity);
		}
		
		// On the server this call does nothing, because updateClientSideCarrier checks the side.
		updateClientSideCarrier(stack, entity);
	}
	
	/**
	 * Removes entries whose stack is empty or no longer held by its carrier.
	 */
	private void cleanUselessStacks () {
		// Removing through the iterator lets entries be deleted while the map is being traversed.
		final Iterator<Map.Entry<ItemStack, Entity>> iterator = carriers.entrySet().iterator();
		while (iterator.hasNext()) {
			final Map.Entry<ItemStack, Entity> entry = iterator.next();
			final ItemStack stack = entry.getKey();
			final Entity entity = entry.getValue();
			
			// Keep the entry while the entity still carries the stack:
			if (!stack.isEmpty() && ForgeEntity.hasStack(entity, stack))
				continue;
			
			// Remove useless entry:
			iterator.remove();
		}
	}
	
	
	
	/*
	 ****************
	 * Tooltip Text *
	 **************** */
	
	@Override
	public void appendHoverText (
			final ItemStack stack, final Item.TooltipContext context, final TooltipDisplay display,
			final Consumer<Component> consumer, final TooltipFlag flag) {
		
		final Tooltip tip = Tooltip.of(AdPother.getInstance(), "aerometer", consumer);
		
		// The detailed view shows only fixed explanation lines; the short view shows live readings
		// instead.
		if (tip.showDetails()) {
			tip.add(ChatFormatting.DARK_AQUA, "gas_detection_radius", GAS_DETECTION_RADIUS);
			
			tip.add("needles",       ChatFormatting.RESET, ChatFormatting.YELLOW);
			tip.add("red_triangle",  ChatFormatting.RESET, ChatFormatting.RED);
			tip.add("beeps",         ChatFormatting.RESET, ChatFormatting.DARK_AQUA);
			tip.add("threshold",     ChatFormatting.RESET, ChatFormatting.DARK_PURPLE);
		} else {
			if (BaseItem.notBroken(stack)) {
				// No readings appear until the stack has been recorded with a carrier by a client
				// tick.
				final Optional<Entity> carrier = getCarrierFor(stack);
				
				if (carrier.isPresent()) {
					final EntityPollution pollution = WorldData.getEntityPollution(carrier.get());
					// Adds one line per pollutant found in the carrier's pollution infos, each
					// with its coloured influence.
					pollution.getInfos().map(PollutionInfo::getPollutant).forEach(pollutant -> {
						final var influence = pollution.getInfluenceOf(pollutant);
						tip.addRaw(pollutant.getColoredName() + ": " + influence.toColoredText());
					});
				}
			}
			
			tip.holdShiftForDetails();
		}
		
		// The base tooltip lines are added after the aerometer's own lines.
		super.appendHoverText(stack, context, display, consumer, flag);
	}
	
}
