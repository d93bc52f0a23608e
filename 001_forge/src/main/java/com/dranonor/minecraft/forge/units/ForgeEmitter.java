/*
 * Holds an emitter's settings. A fluent Properties builder collects defaults, and the constructor
 * asks the unit's config for each one, with the property as the default, to fix the type, active
 * tag, identity tag and related block ids. The related ids stay as text until the block states are
 * first asked for. At that point onPostInit resolves them into a set and caches it. The getter and
 * onPostInit are both synchronized, so the set is built and read under the same lock.
 */
package com.dranonor.minecraft.forge.units;

import com.dranonor.common.KeyValuePair;
import com.dranonor.minecraft.forge.blocks.BlockStatesSet;
import com.dranonor.minecraft.forge.blocks.IEmitter;
import com.dranonor.minecraft.forge.configs.IHaveConfig;
import com.dranonor.minecraft.forge.configs.UnitConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.world.level.block.state.BlockState;

/**
 * An emitter's settings (type, active and identity tags, related blocks): the defaults its properties
 * give, overridden by its config file.
 */
public class ForgeEmitter implements IEmitter, IHaveConfig
{
    /**
     * Builder whose setters return self typed as the subclass T, so a chain keeps the subclass's
     * own methods.
     */
    public static class Properties<T extends Properties<T>>
    {
        public final T self;
        public UnitId id = UnitId.EMPTY;
        public IEmitter.Type type;
        public String activeTag = "";
        public KeyValuePair identityTag = KeyValuePair.EMPTY;
        public String fuelTag = "";
        public final List<String> relatedBlocks = new ArrayList<>();
        /**
         * These flags are read only by emptyToEnumId, so they must be set earlier in the chain
         * than that call.
         */
        private boolean enumIdAsTag;
        private boolean enumIdAsRelatedBlocks;

        @SuppressWarnings("unchecked")
        protected Properties(final Class<T> selfClass, final IEmitter.Type type)
        {
            // The unchecked cast holds only when T is the concrete class of this object; selfClass
            // itself is not stored.
            this.self = (T) this;
            this.type = type;
        }

        public static Properties<?> with(final IEmitter.Type type)
        {
            return new Properties<>(Properties.class, type);
        }

        public T id(final String id) { return id(UnitId.from(id)); }

        public T id(final UnitId id)
        {
            this.id = id;
            return self;
        }

        /**
         * Only the meta is swapped; the mod id, name and tag flag are kept, so the id must be set
         * first. stateActive and the two below it pass a property selector here.
         */
        public T metadata(final String metadata) { return id(new UnitId(id.getModId(), id.getRegName(), metadata, id.isTag())); }

        /** The id the constant's name gives becomes a tag. */
        public T enumIdAsTag()
        {
            enumIdAsTag = true;
            return self;
        }

        /** The block the constant's name gives is also a related block. */
        public T enumIdAsRelatedBlocks()
        {
            enumIdAsRelatedBlocks = true;
            return self;
        }

        public T emptyToEnumId(final Enum<?> e, final boolean metaAll)
        {
            // With enumIdAsTag the derived id is a tag, and enumId then drops the "*" meta, since
            // a tag takes none.
            final UnitId enumId = RelatedUnit.Properties.enumId(e, metaAll, enumIdAsTag);
            // The related block is added even when an id was already set; only the id itself is
            // left alone when it is not empty.
            if (enumIdAsRelatedBlocks) relatedBlocks.add(enumId.toString());
            if (id.isEmpty()) id(enumId);
            return self;
        }

        public T activeStateHardcoded() { return activeTag(TAG_HARDCODED); }

        public T activeTag(final String activeTag)
        {
            this.activeTag = activeTag;
            return self;
        }

        public T identityTag(final KeyValuePair identityTag)
        {
            this.identityTag = identityTag;
            return self;
        }

        public T fuelTag(final String fuelTag)
        {
            this.fuelTag = fuelTag;
            return self;
        }

        public T relatedBlocks(final String... relatedBlocks)
        {
            this.relatedBlocks.addAll(Arrays.asList(relatedBlocks));
            return self;
        }

        public T stateActive() { return metadata("[active=true]"); }

        public T stateLit() { return metadata("[lit=true]"); }

        public T statePowered() { return metadata("[powered=true]"); }
    }

    @Nullable
    private final UnitConfig config;
    private final UnitId id;
    private final IEmitter.Type type;
    private final String activeTag;
    private final KeyValuePair identityTag;
    private final String[] relatedBlockIds;
    @Nullable
    private Set<BlockState> relatedBlocks;

    public ForgeEmitter(@Nullable final UnitConfig config, final Properties<?> props)
    {
        this.config = config;
        this.id = props.id;
        final String category = getClassCategory();
        this.type = IEmitter.Type.getFrom(config, category, props.type, COMMENT_TYPE);
        this.activeTag = UnitConfig.getStr(config, category, "activeTag", props.activeTag, COMMENT_ACTIVE_STATE_TAG);
        // The identity tag round-trips through text: its toString is the default, and the config's
        // text is parsed back.
        this.identityTag = KeyValuePair.parse(UnitConfig.getStr(config, category, "identityTag", props.identityTag.toString(), COMMENT_IDENTITY_TAG));
        // The related ids are copied into an array once, so later additions to props.relatedBlocks
        // never reach this emitter.
        this.relatedBlockIds = UnitConfig.getStrArray(config, category, "relatedBlocks", props.relatedBlocks.toArray(new String[0]), COMMENT_RELATED_BLOCKS);
    }

    @Override
    @Nullable
    public UnitConfig getConfig() { return config; }

    @Override
    public UnitId getRelatedId() { return id; }

    @Override
    public String getActiveTag() { return activeTag; }

    @Override
    public KeyValuePair getIdentityTag() { return identityTag; }

    @Override
    public IEmitter.Type getType() { return type; }

    /**
     * The states of the related blocks, resolved once the registries and tags are filled.
     */
    @Override
    public synchronized Set<BlockState> getRelatedBlocks()
    {
        // Resolves on first use when onPostInit has not run yet; after that the cached set is
        // returned until onPostInit replaces it.
        if (relatedBlocks == null) onPostInit();
        return relatedBlocks;
    }

    @Override
    public synchronized void onPostInit()
    {
        final BlockStatesSet states = new BlockStatesSet();
        // One id can match many states (a tag gives every state of its blocks), and an id that
        // matches nothing adds nothing.
        for (final String related : relatedBlockIds) states.addAll(UnitId.from(related).getAllMatchedBlockStates());
        // The field is assigned only after every id is resolved, so a reader holding the same lock
        // never sees a half-filled set.
        relatedBlocks = states;
    }
}
