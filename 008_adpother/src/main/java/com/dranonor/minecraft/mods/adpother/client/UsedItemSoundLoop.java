/*
 * Plays a client-side looping sound bound to a player. The sound lasts only while the player keeps
 * using an item of a given class in a given hand. `shouldStop` re-tests those three conditions.
 * `playVacuumTubeSound` builds such a loop for the vacuum tube, using the bee loop sound at volume
 * 1.0 and pitch 0.5, and queues it through the sound manager.
 */
package com.dranonor.minecraft.mods.adpother.client;

import com.dranonor.minecraft.forge.client.sounds.EntityBoundSoundLoop;
import com.dranonor.minecraft.mods.adpother.items.VacuumTube;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

public class UsedItemSoundLoop extends EntityBoundSoundLoop<Player>
{
	protected final InteractionHand interactionHand;
	/**
	 * This is matched with `isInstance`, so items of subclasses also keep the sound going.
	 */
	protected final Class<?> itemClass;

	public UsedItemSoundLoop(SoundEvent soundEvent,
	                         SoundSource soundSource,
	                         Player player,
	                         InteractionHand interactionHand,
	                         Class<?> itemClass,
	                         float volume, float pitch, int delay
	)
	{
		super(soundEvent, soundSource, player, volume, pitch, delay);
		this.interactionHand = interactionHand;
		this.itemClass = itemClass;
	}

	@Override
	public boolean shouldStop()
	{
		// The sound stops as soon as any one condition fails: the player stops using the item, the
		// use moves to the other hand, or the used item is not of `itemClass`.
		return
				!( entity.isUsingItem() &&
				   entity.getUsedItemHand() == interactionHand &&
				   itemClass.isInstance(entity.getUseItem().getItem())
				);
	}

	// ===========================================================

	public static void playVacuumTubeSound(Player player, InteractionHand interactionHand)
	{
		UsedItemSoundLoop sound = new UsedItemSoundLoop(
				SoundEvents.BEE_LOOP,
				player.getSoundSource(),
				player, interactionHand,
				VacuumTube.class,
				1.0f, 0.5f, 0
		);
		// The loop's own delay is 0, so the wait before it starts comes only from the 5 passed to
		// `playDelayed`.
		Minecraft.getInstance().getSoundManager().playDelayed(sound, 5);
	}
}
