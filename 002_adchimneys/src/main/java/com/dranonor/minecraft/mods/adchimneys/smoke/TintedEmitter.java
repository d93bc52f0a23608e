/*
 * Tints smoke toward the dye color of the block it comes from, and widens the related-unit lookup
 * to dye-named variants of a block. Each active isActive call refreshes sourceColor from the block
 * entity. getSmoke then adds that color when dyeTintedSmoke is on, so it relies on the color found
 * by the last active check. getRelatedId lazily wraps the parent's id in a UnitId whose block-tag
 * lookup builds its block list from each dye name paired with the tag path.
 */
package com.dranonor.minecraft.mods.adchimneys.smoke;

import com.dranonor.minecraft.forge.ForgeDranonor;
import com.dranonor.minecraft.forge.blocks.ForgeBlock;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.forge.units.UnitId;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.Nullable;

public class TintedEmitter extends Emitter
{
	@Nullable
	private UnitId relatedId;
	
	/**
	 * Read once from config; it defaults to true.
	 */
	protected final boolean dyeTintedSmoke;
	/**
	 * Stays null when no dye-prefixed block was found.
	 */
	@Nullable protected ColorARGB sourceColor;
	
	public TintedEmitter(UnitConfig config, Properties<?> props) {
		super(config, props);
		String category = getClassCategory();
		this.dyeTintedSmoke = UnitConfig.getBool(config, category, "dyeTintedSmoke", true,
			"Whether smoke is slightly tinted based on the dye of its source block");
	}
	
	@Override public Smoke getSmoke() {
		Smoke smoke = super.getSmoke();
		return dyeTintedSmoke && sourceColor != null
			? smoke.withAdditionColor(sourceColor.withAlpha(ColorARGB.Channel.from(17)))
			: smoke;
	}
	
	@Override public boolean isActive(INBTSource<?> nbtSource) {
		boolean active = super.isActive(nbtSource);
		// Inactive checks leave the previous sourceColor in place.
		if (active) updateSourceColor(nbtSource);
		return active;
	}
	
	protected void updateSourceColor(INBTSource<?> nbtSource) {
		this.sourceColor = getSourceColor(nbtSource).orElse(null);
	}
	
	protected Optional<ColorARGB> getSourceColor(INBTSource<?> nbtSource) {
		// Matching is by name prefix, taking the first DyeColor in enum order; for example, a
		// block path "red_chimney" yields the map color of RED.
		if (nbtSource.source().isPresent() && nbtSource.source().get() instanceof BlockEntity be) {
			String name = ForgeBlock.getRegistryName(be.getBlockState().getBlock()).getPath();
			for (var dyeColor : DyeColor.values()) {
				if (name.startsWith(dyeColor.getName())) {
					var color = ColorARGB.from(dyeColor.getMapColor().col);
					return Optional.of(color);
				}
			}
		}
		return Optional.empty();
	}
	
	@Override public UnitId getRelatedId() {
		// Built once and cached, so super.getRelatedId runs only on the first call.
		if (relatedId == null) {
			UnitId id = super.getRelatedId();
			this.relatedId = new UnitId(id.getModId(), id.getRegName(), id.getMetaData(), id.isTag())
			{
				@Nullable @Override
				protected <T> List<T> getAllTaggedIn(DefaultedRegistry<T> registry, TagKey<T> key) {
					// Only block tags are redirected; other registries use the parent lookup.
					if (registry == BuiltInRegistries.BLOCK) {
						try {
							String modId = key.location().getNamespace();
							String regName = key.location().getPath();
							// Dye names that match no block state are dropped by the nonNull
							// filter.
							List<Block> blocks = Arrays.stream(DyeColor.values())
								.map(dc -> UnitId.from(modId, new String[]{dc.getName(), regName}))
								.map(UnitId::getFirstMatchedState).filter(Objects::nonNull)
								.map(BlockBehaviour.BlockStateBase::getBlock).toList();
							//noinspection unchecked
							return (List<T>)blocks;
						} catch (Exception e) {
							// Any failure is logged and falls through to the parent lookup.
							ForgeDranonor.debugMsg(e.toString());
						}
					}
					return super.getAllTaggedIn(registry, key);
				}
			};
		}
		return relatedId;
	}
}
