package com.dranonor.minecraft.forge.init;

import com.dranonor.minecraft.forge.blocks.IEmitter;
import com.dranonor.minecraft.forge.core.IGameMod;
import com.dranonor.minecraft.forge.data.INBTSource;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.LevelReader;

/**
 * Emitters: block, tile and fuel emitters are bound to the block states their id (and related blocks)
 * name, entity emitters to the entity type their id names.
 */
public abstract class EmittersInit<U extends IEmitter, E extends Enum<E>> extends RelatedUnitsInit<U, E>
{
    protected final Map<EntityType<?>, U> entities = new HashMap<>();

    protected EmittersInit(final IGameMod mod, final Class<E> builtIn)
    {
        super(mod, builtIn);
    }

    @Override
    protected void clearAttachedStates()
    {
        entities.clear();
        super.clearAttachedStates();
    }

    @Override
    protected void attachToStates()
    {
        super.attachToStates();
        streamAll().forEach(emitter ->
        {
            if (emitter.getType().isEntity())
                BuiltInRegistries.ENTITY_TYPE.getOptional(emitter.getRelatedId().toIdentifier()).ifPresent(type -> entities.put(type, emitter));
            else
                emitter.getRelatedBlocks().forEach(state -> allStates.putIfAbsent(state, emitter));
        });
    }

    public Optional<U> get(final Entity entity)
    {
        attach();
        return Optional.ofNullable(entities.get(entity.getType()));
    }

    /**
     * The emitter of the block at pos; a tile emitter only when the block entity there is the one it
     * identifies.
     */
    public Optional<U> get(final LevelReader level, final BlockPos pos)
    {
        return get(level.getBlockState(pos)).filter(emitter -> !emitter.getType().isTile()
            || emitter.isIdentified(INBTSource.of(level.getBlockEntity(pos))));
    }
}
