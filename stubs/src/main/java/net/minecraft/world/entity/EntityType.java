// Stand-in for Minecraft's EntityType: an entity kind with its factory and size; only the members the mods call.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Every kind built here gets MobCategory.MISC and the category is dropped, unlike the game, where
 * cows are creatures and zombies monsters.
 */
public class EntityType<T extends Entity>
{
    /** Players are made by the server as they join, never from their type. */
    public static final EntityType<Player> PLAYER = register("player", Builder.<Player>of(null, MobCategory.MISC).sized(0.6f, 1.8f));
    /**
     * Built but never registered, unlike the game's item type, which sits in the entity type
     * registry like the others.
     */
    public static final EntityType<ItemEntity> ITEM = Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25f, 0.25f).build("minecraft:item");
    public static final EntityType<net.minecraft.world.entity.animal.Cow> COW = register("cow", Builder.<net.minecraft.world.entity.animal.Cow>of(net.minecraft.world.entity.animal.Cow::new, MobCategory.MISC).sized(0.9f, 1.4f));
    public static final EntityType<net.minecraft.world.entity.monster.Zombie> ZOMBIE = register("zombie", Builder.<net.minecraft.world.entity.monster.Zombie>of(net.minecraft.world.entity.monster.Zombie::new, MobCategory.MISC).sized(0.6f, 1.95f));
    public static final EntityType<net.minecraft.world.entity.projectile.FireworkRocketEntity> FIREWORK_ROCKET = register("firework_rocket",
        Builder.<net.minecraft.world.entity.projectile.FireworkRocketEntity>of(net.minecraft.world.entity.projectile.FireworkRocketEntity::new, MobCategory.MISC).sized(0.25f, 0.25f));

    private static <T extends Entity> EntityType<T> register(final String name, final Builder<T> builder)
    {
        return net.minecraft.core.Registry.register(net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE, new net.minecraft.resources.ResourceLocation(name), builder.build("minecraft:" + name));
    }

    private final EntityFactory<T> factory;
    private final float width, height;
    private final String descriptionId;

    protected EntityType(final EntityFactory<T> factory, final MobCategory category, final float width, final float height, final String id)
    {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.descriptionId = "entity." + id.replace(':', '.');
    }

    /**
     * PLAYER has a null factory in this stub, so create throws NullPointerException for it, where
     * the game's empty factory gives null.
     */
    public T create(final Level level) { return factory.create(this, level); }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    public String getDescriptionId() { return descriptionId; }

    @Override
    public String toString() { return descriptionId; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity>
    {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity>
    {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6f, height = 1.8f;

        private Builder(final EntityFactory<T> factory, final MobCategory category)
        {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(final EntityFactory<T> factory, final MobCategory category)
        {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(final float width, final float height)
        {
            this.width = width;
            this.height = height;
            return this;
        }

        public EntityType<T> build(final String id) { return new EntityType<>(factory, category, width, height, id); }

        /** How often the server sends the entity's moves to clients: the stand-in's sides share entities. */
        public Builder<T> updateInterval(final int ticks) { return this; }

        /** How far (in chunks) clients see the entity: the stand-in's sides share entities. */
        public Builder<T> clientTrackingRange(final int chunks) { return this; }

        /** NeoForge/Forge names of updateInterval and clientTrackingRange, and whether clients get the motion. */
        public Builder<T> setUpdateInterval(final int ticks) { return updateInterval(ticks); }

        public Builder<T> setTrackingRange(final int chunks) { return clientTrackingRange(chunks); }

        public Builder<T> setShouldReceiveVelocityUpdates(final boolean value) { return this; }

        /** 1.21.2+ types are built with their registry key. */
        public EntityType<T> build(final ResourceKey<EntityType<?>> key) { return build(key.location().toString()); }
    }
}
