// Stand-in for Minecraft's DamageSource: the cause of damage done to an entity.
package net.minecraft.world.damagesource;

public class DamageSource
{

    private final net.minecraft.resources.ResourceKey<DamageType> type;
    @javax.annotation.Nullable
    private final net.minecraft.world.entity.Entity attacker;

    public DamageSource() { this(DamageTypes.GENERIC, null); }

    public DamageSource(final net.minecraft.resources.ResourceKey<DamageType> type, @javax.annotation.Nullable final net.minecraft.world.entity.Entity attacker)
    {
        this.type = type;
        this.attacker = attacker;
    }

    public boolean is(final net.minecraft.resources.ResourceKey<DamageType> key) { return type.equals(key); }

    /**
     * Reads only the fixed sets in DamageTypeTags, while the game checks the damage type's
     * registry tags.
     */
    public boolean is(final net.minecraft.tags.TagKey<DamageType> tag) { return net.minecraft.tags.DamageTypeTags.contains(tag, type); }

    @javax.annotation.Nullable
    public net.minecraft.world.entity.Entity getEntity() { return attacker; }
}
