package com.dranonor.minecraft.forge.configs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Config values that can differ by key (a biome, say): each property has a default (from the unit's own
 * config) and values put for single keys from their own config files.
 */
public final class MultiConfigProperty
{
    private MultiConfigProperty() {}

    public abstract static class BaseProperty<K, V>
    {
        protected final String category;
        protected final String name;
        protected final String comment;
        protected V defaultValue;
        private final Map<K, V> values = new ConcurrentHashMap<>();

        protected BaseProperty(final UnitConfig config, final String category, final String name, final V defaultValue, final String comment)
        {
            this.category = category;
            this.name = name;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        public String getName()
        {
            return name;
        }

        public String getComment()
        {
            return comment;
        }

        /**
         * The value put for the key, else the default.
         */
        public V get(final K key)
        {
            final V value = values.get(key);
            return value != null ? value : defaultValue;
        }

        /**
         * Reads the value from a config (the default fills a missing entry).
         */
        public abstract V getFrom(UnitConfig config, String category, V defaultValue);

        /**
         * Reads the key's value from its config file; it is used only when enabled.
         */
        public void putValueFrom(final UnitConfig config, final K key, final boolean enabled)
        {
            final V value = getFrom(config, category, defaultValue);
            if (enabled) values.put(key, value);
        }

        /**
         * Forgets the values of single keys: every key gets the default again.
         */
        public void resetToDefaultValue()
        {
            values.clear();
        }
    }

    public static class BoolProperty<K> extends BaseProperty<K, Boolean>
    {
        protected BoolProperty(final UnitConfig config, final String category, final String name, final boolean defaultValue, final String comment)
        {
            super(config, category, name, defaultValue, comment);
        }

        /**
         * The default is the value the unit's config gives.
         */
        public static <K> BoolProperty<K> from(final UnitConfig config, final String category, final String name, final boolean defaultValue, final String comment)
        {
            final BoolProperty<K> property = new BoolProperty<>(config, category, name, defaultValue, comment);
            property.defaultValue = property.getFrom(config, category, defaultValue);
            return property;
        }

        @Override
        public Boolean getFrom(final UnitConfig config, final String category, final Boolean defaultValue)
        {
            return UnitConfig.getBool(config, category, name, defaultValue, comment);
        }
    }
}
