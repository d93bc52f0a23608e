/*
 * Base for units tied to a single UnitId. Properties builds the id fluently, and the constructor
 * falls back to the id the config file's name gives when the properties left it empty. onPostInit
 * does nothing here, so subclasses can override it.
 */
package com.dranonor.minecraft.forge.units;

import com.dranonor.minecraft.forge.configs.IHaveConfig;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.IPostInit;

import java.util.Locale;

import javax.annotation.Nullable;

/**
 * A unit bound to the blocks or items its id names, backed by its config file. A unit whose
 * properties give no id takes it from its config file's name.
 */
public abstract class RelatedUnit implements IRelatedUnit, IHaveConfig, IPostInit
{
    public static class Properties<T extends Properties<T>>
    {
        public final T self;
        public UnitId id = UnitId.EMPTY;

        @SuppressWarnings("unchecked")
        protected Properties(final Class<T> selfClass)
        {
            this.self = (T) this;
        }

        public T id(final String id)
        {
            return id(UnitId.from(id));
        }

        public T id(final UnitId id)
        {
            this.id = id;
            return self;
        }

        public T metadata(final String metadata)
        {
            // Only the meta changes; the mod id, name and tag flag are kept, so the id has to be
            // set before the meta.
            return id(new UnitId(id.getModId(), id.getRegName(), metadata, id.isTag()));
        }

        public T metaAll()
        {
            return metadata(UnitId.META_ALL);
        }

        /**
         * An empty id becomes the one the constant's name gives ("modid$name", or "name" of minecraft).
         */
        public T emptyToEnumId(final Enum<?> e, final boolean metaAll)
        {
            // An id that is already set is left alone, and the id derived here is never a tag.
            if (id.isEmpty()) id(enumId(e, metaAll, false));
            return self;
        }

        public static UnitId enumId(final Enum<?> e, final boolean metaAll, final boolean isTag)
        {
            // For example, a constant named MYMOD$COPPER_ORE gives mymod:copper_ore. IRON_ORE has
            // no '$', so it gives minecraft:iron_ore. With metaAll the meta is "*", unless isTag
            // is set.
            final String name = e.name().toLowerCase(Locale.ROOT);
            final int i = name.indexOf('$');
            // When i is -1, substring(i + 1) is the whole name.
            return new UnitId(i < 0 ? "minecraft" : name.substring(0, i), name.substring(i + 1), metaAll && !isTag ? UnitId.META_ALL : "", isTag);
        }
    }

    @Nullable
    protected final UnitConfig config;
    private final UnitId relatedId;

    protected RelatedUnit(@Nullable final UnitConfig config, final UnitId id)
    {
        this.config = config;
        // An empty id with a config is taken from the config file's name; an empty id without a
        // config stays empty.
        this.relatedId = id.isEmpty() && config != null ? UnitId.from(config.getConfigFile().toPath()) : id;
    }

    protected RelatedUnit(@Nullable final UnitConfig config, final Properties<?> props)
    {
        this(config, props.id);
    }

    @Override
    public UnitId getRelatedId()
    {
        return relatedId;
    }

    @Override
    @Nullable
    public UnitConfig getConfig()
    {
        return config;
    }

    @Override
    public void onPostInit()
    {
    }
}
