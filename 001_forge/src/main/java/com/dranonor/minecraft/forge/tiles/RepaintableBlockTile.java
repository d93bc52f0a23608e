/*
 * A block entity that displays another block's state, which a player sets by repainting with a
 * brush. tryRepaint checks the brush, the sample block held in the other hand, isProperSample and
 * the required materials. On the server it stores the new target through setTargetBlock, which
 * syncs it to clients. The target travels as shared data under "target_block" and is exposed to
 * rendering via getModelData. Two static config switches decide whether a water bucket and a dye
 * are required, and onPlayerRightClickBlock stops ordinary item use while a brush is held
 * off-hand.
 */
package com.dranonor.minecraft.forge.tiles;

import com.dranonor.minecraft.forge.blocks.ForgeBlock;
import com.dranonor.minecraft.forge.blocks.IPole;
import com.dranonor.minecraft.forge.blocks.ISmokeContainer;
import com.dranonor.minecraft.forge.client.RepaintableBlockModel;
import com.dranonor.minecraft.forge.configs.IConfigValueBuilder;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.items.ForgeItem;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;

import org.jetbrains.annotations.NotNull;

public class RepaintableBlockTile extends ForgeTile {
	/**
	 * Stays null until defineConfig runs, and tryRepaint and hasAllRequiredMaterials call get() on
	 * it, so defineConfig must run first.
	 */
	public static ForgeConfigSpec.ConfigValue<Boolean> requiresWaterBucket;
	public static ForgeConfigSpec.ConfigValue<Boolean> requiresDye;

	/**
	 * Defines both values in the shared "Painting" config section.
	 */
	public static void defineConfig(IConfigValueBuilder builder) {
		// The cast narrows the builder's return to a boolean config value. The default is true, so
		// a bucket is required unless configured otherwise.
		requiresWaterBucket = (ForgeConfigSpec.ConfigValue<Boolean>) builder.comment("Whether repainting needs a water bucket in the inventory").define("requiresWaterBucket", true);
		requiresDye = (ForgeConfigSpec.ConfigValue<Boolean>) builder.comment("Whether repainting needs a dye in the inventory (one is used up)").define("requiresDye", true);
	}

	@SuppressWarnings("unused")
	public static void onPlayerRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
		// Only the main-hand event is handled, and only when the player is not m_6144_ and holds a
		// brush in the off hand.
		if (event.getHand() == InteractionHand.MAIN_HAND) {
			if (!event.getEntity().m_6144_() && ForgeEntity.hasBrushInHand(event.getEntity(), InteractionHand.OFF_HAND)) {
				if (event.getLevel().m_7702_(event.getPos()) instanceof RepaintableBlockTile) {
					final Block block = Block.m_49814_(event.getEntity().m_21205_().m_41720_());
					final boolean placeBlock = block instanceof ISmokeContainer || block instanceof IPole;
					// Item use is denied unless the main-hand item's block is an ISmokeContainer
					// or IPole. Those items still go through normal use.
					if (!placeBlock) {
						event.setUseItem(Event.Result.DENY);
					}
				}
			}
		}
	}

	/**
	 * Default target before any repaint. writeSharedData omits the key while m_60795_() holds for
	 * the target.
	 */
	protected BlockState targetBlock = Blocks.f_50016_.m_49966_();

	public RepaintableBlockTile(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	@Override
	public @NotNull ModelData getModelData() {
		return ModelData.builder().with(RepaintableBlockModel.BLOCK_STATE, this.targetBlock).build();
	}

	public void setTargetBlock(BlockState newState) {
		// Compared by identity, so setting the same state instance again does not trigger a sync.
		if (this.targetBlock != newState) {
			this.targetBlock = newState;
			this.syncWithClients();
		}
	}

	public BlockState getTargetBlock() {
		return this.targetBlock;
	}

	public InteractionResult tryRepaint(Player player, InteractionHand hand) {
		if (this.f_58857_ != null && ForgeEntity.hasBrushInHand(player, hand)) {
			InteractionHand otherHand = ForgeEntity.otherHand(hand);
			// The sample is the m_49966_ state of the block made from the item in the non-brush
			// hand.
			BlockState sampleBlock = Block.m_49814_(player.m_21120_(otherHand).m_41720_()).m_49966_();
			// All three checks must pass, and the sample must differ from the current target.
			if (this.getTargetBlock() != sampleBlock && isProperSample(this.f_58857_, this.m_58899_(), sampleBlock) && this.hasAllRequiredMaterials(player)) {
				// State and inventory change only on the server. The sound below plays on both
				// sides.
				if (!this.f_58857_.m_5776_()) {
					this.setTargetBlock(sampleBlock);
					// Uses 1 durability from the brush. The callback handles breaking in the slot
					// matching the hand.
					player.m_21120_(hand).m_41622_(1, player, (owner) -> {
						owner.m_21166_(ForgeEntity.getSlotForHand(hand));
					});

					// Dye is consumed only when required and the player is not m_7500_. One item
					// comes off the first dye stack indexIn finds.
					if (RepaintableBlockTile.requiresDye.get() && !player.m_7500_()) {
						final Inventory inventory = player.m_150109_();
						ForgeItem.indexIn(inventory, (stack) -> stack.m_204117_(Tags.Items.DYES))
								.ifPresent(index -> inventory.m_8020_(index).m_41774_(1));
					}
				}

				this.f_58857_.m_247517_(player, this.m_58899_(), SoundEvents.f_276624_, SoundSource.BLOCKS);
			}

			// Once a brush is in hand, this result is returned even if a check failed, so the
			// click is not passed on.
			return InteractionResult.m_19078_(this.f_58857_.m_5776_());
		}

		return InteractionResult.PASS;
	}

	protected boolean hasAllRequiredMaterials(Player player) {
		// Players with f_35937_ set skip both material checks.
		if (player.m_150110_().f_35937_) {
			return true;
		} else {
			final Inventory inventory = player.m_150109_();
			// Each requirement counts as met either when switched off or when a matching stack
			// exists. For example, with requiresWaterBucket false and a dye present: hasWater is
			// true by short-circuit, hasDye is true, and the result is true.
			boolean hasWater = !RepaintableBlockTile.requiresWaterBucket.get() || ForgeItem.indexIn(inventory, (stack) -> {
				final Item item = stack.m_41720_();
				// Only a BucketItem whose fluid's state matches FluidTags.f_13131_ counts.
				return item instanceof BucketItem bucket && bucket.getFluid().m_76145_().m_205070_(FluidTags.f_13131_);
			}).isPresent();

			boolean hasDye = !RepaintableBlockTile.requiresDye.get() || ForgeItem.indexIn(inventory, (stack) -> {
				return stack.m_204117_(Tags.Items.DYES);
			}).isPresent();

			return hasWater && hasDye;
		}
	}

	protected boolean isProperSample(BlockGetter level, BlockPos pos, BlockState sample) {
		// The sample is tested at this tile's own level and position, not where the sample block
		// came from.
		if (sample.m_60804_(level, pos)) {
			return true;
		} else if (ForgeBlock.isGlass(sample) && ForgeBlock.isGlass(this.m_58900_())) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void readSharedData(CompoundTag compound) {
		// Falls back to the built-in block registry lookup when no level is attached, so reading
		// works before the tile is placed in a level.
		final HolderGetter<Block> blockGetter = Optional.ofNullable(this.f_58857_)
				.map(lvl -> lvl.m_246945_(Registries.f_256747_))
				.orElse(BuiltInRegistries.f_256975_.m_255303_());

		this.targetBlock = NbtUtils.m_247651_(blockGetter, compound.m_128469_("target_block"));
		// Needed so getModelData's new BLOCK_STATE entry reaches the model.
		this.requestModelDataUpdate();

		// Client only: passing the unchanged state to m_7260_ with Block.UPDATE_CLIENTS makes the new
		// target reach rendering.
		if (this.f_58857_ != null && this.f_58857_.m_5776_()) {
			this.f_58857_.m_7260_(this.m_58899_(), this.m_58900_(), this.m_58900_(), Block.UPDATE_CLIENTS);
		}
	}

	@Override
	public CompoundTag writeSharedData(CompoundTag compound) {
		if (!this.targetBlock.m_60795_()) {
			compound.m_128365_("target_block", NbtUtils.m_129202_(this.targetBlock));
		}

		return compound;
	}
}
