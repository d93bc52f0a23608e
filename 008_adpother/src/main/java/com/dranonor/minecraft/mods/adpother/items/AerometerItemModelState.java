/*
 * Chooses the aerometer's item model variant from the pollution seen by its carrier on the client.
 * A broken stack always gives BROKEN. Otherwise the higher of two values decides the state: the
 * grade of the dominant pollutant plus one, and the gas alarm level. A value of 0, no carrier, or
 * non-client pollution data returns null.
 */
package com.dranonor.minecraft.mods.adpother.items;

import com.dranonor.minecraft.forge.configs.INamedEnum;
import com.dranonor.minecraft.forge.items.BaseItem;
import com.dranonor.minecraft.mods.adpother.pollution.ClientSideEntityPollution;
import com.dranonor.minecraft.mods.adpother.pollution.WorldData;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.properties.select.SelectItemModelProperty;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class AerometerItemModelState implements SelectItemModelProperty<AerometerItemModelState.State> {
	
	/**
	 * Serialises State by its names, as defined through INamedEnum.
	 */
	public static final Codec<State> VALUE_CODEC = StringRepresentable.fromValues(State::values);
	public static final SelectItemModelProperty.Type<AerometerItemModelState, State> TYPE = SelectItemModelProperty.Type.create(
			MapCodec.unit(new AerometerItemModelState()),
			AerometerItemModelState.VALUE_CODEC
			);
	
	
	@Override
	public @Nullable State get (
			final ItemStack stack, @Nullable final ClientLevel level, @Nullable final LivingEntity entity, final int seed,
			final ItemDisplayContext displayContext) {
		final boolean broken = BaseItem.isBroken(stack);
		if (broken) return State.BROKEN;
		
		final Optional<Entity> carrier = Aerometer.getCarrierFor(stack);
		if (carrier.isPresent()) {
			if (WorldData.getEntityPollution(carrier.get()) instanceof final ClientSideEntityPollution pollution) {
				// All pollutants are eligible, since the filter accepts everything. Adding 1 maps
				// the lowest grade to GREEN rather than BROKEN; for example, grade ordinal 1 gives
				// 2, which is YELLOW. With no dominant pollutant the value is 0.
				final int pollutionState = pollution.getDominantPollutant(p -> true)
						.map(pollution::getInfluenceOf)
						.map(i -> i.getGrade().ordinal() + 1) // see State enum
						.orElse(0);
				// The alarm ordinal is used directly, so an alarm at ordinal 0 adds no colour.
				final int alarmState = pollution.getGasDetection().getAlarmLevel().ordinal();
				final int maxState = Math.max(pollutionState, alarmState);
				// For example, pollution 2 and alarm 3 give 3, which is RED; values 1 to 3 index
				// GREEN, YELLOW and RED.
				return (maxState > 0)
						? State.values()[maxState]
						: null;
			}
		}
		return null;
	}
	
	@Override
	public Codec<State> valueCodec () {
		return VALUE_CODEC;
	}
	
	@Override
	public SelectItemModelProperty.Type<? extends SelectItemModelProperty<State>, State> type () {
		return TYPE;
	}
	
	
	
	/**
	 * The order of the constants matters, because get selects them by ordinal: 0 is BROKEN and 1
	 * to 3 are the colours.
	 */
	public static enum State implements INamedEnum {
		
		BROKEN,
		
		GREEN,
		YELLOW,
		RED;

	}
	
}
