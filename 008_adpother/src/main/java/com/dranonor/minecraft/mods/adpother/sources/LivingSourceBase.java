/*
 * A base for pollution sources driven by living entities, optionally filtered by a configurable
 * entity list. emitFrom checks the list, scales the caller's factor by the entity's weight, and
 * emits at an outlet block behind the entity. The list is created in the constructor only when a
 * list name was given. Its data is loaded later, in onPostInit, which also saves the config.
 */
package com.dranonor.minecraft.mods.adpother.sources;

import com.dranonor.common.CommonMath;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.IPostInit;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.mods.adpother.config.EntityBlackWhiteList;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

/***************************************
 * Common pollution source for config-able livings
 **************************************/

public class LivingSourceBase<E extends LivingEntity> extends SourceBase implements IPostInit {
    protected final Optional<EntityBlackWhiteList> livings;

    /**
     * A builder with self-typed generics, so that calls chained from SourceBase.Properties keep
     * returning this type. livingsListName stays empty, which means no list, unless livingsList is
     * called.
     */
    public static class Properties<T extends LivingSourceBase.Properties<T>> extends SourceBase.Properties<T> {
        public String livingsListName = "";

        public static LivingSourceBase.Properties<?> of() {
            return new LivingSourceBase.Properties<>(LivingSourceBase.Properties.class);
        }

        protected Properties(Class<T> selfClass) {
            super(selfClass);
        }

        public T livingsList(String name) {
            livingsListName = name;
            return self;
        }
    }

    public LivingSourceBase(UnitConfig config, LivingSourceBase.Properties<?> props) {
        super(config, props);
        this.livings = props.livingsListName.isEmpty() ?
            Optional.empty() :
            Optional.of(new EntityBlackWhiteList(config, "", props.livingsListName));
    }

    public void emitFrom(E living, float factor) {
        // Entities the list rejects emit nothing; with no list, every entity passes.
        if (livings.isPresent() && !livings.get().isAllowed(living)) return;
        float weight = ForgeEntity.getWeight(living, false);
        float amount = factor * weight;
        // Skips emission when factor times weight is almost zero. For example, a factor of 0.5 on
        // a weight of 0 gives 0, and nothing is emitted.
        if (CommonMath.isAlmostZero(amount)) return;
        emitAt(living.level(), getOutletPosition(living), amount);
    }

    public BlockPos getOutletPosition(E living) {
        final Direction dir = living.getDirection().getOpposite();
        final BlockPos livingPos = living.blockPosition();
        // The outlet is the block opposite the facing direction. It is used only on a server level
        // where it is entity-ticking and empty; otherwise the entity's own block is used.
        final BlockPos behindPos = livingPos.relative(dir);
        if ((living.level() instanceof ServerLevel level) &&
            (level.isPositionEntityTicking(behindPos) && level.isEmptyBlock(behindPos)))
            return behindPos;
        return livingPos;
    }

    public void onPostInit() {
        if (livings.isPresent()) {
            livings.get().loadData();
            saveConfig();
        }
    }
}
