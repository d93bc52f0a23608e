// Stand-in for Minecraft's Enchantments: the keys of the vanilla enchantments the mods read.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Enchantments
{
    public static final ResourceKey<Enchantment> SILK_TOUCH = register("silk_touch", 1);

    private Enchantments() {}

    /**
     * Loading this class registers each enchantment here, whereas Minecraft's keys only name
     * enchantments from data packs.
     */
    private static ResourceKey<Enchantment> register(final String name, final int maxLevel)
    {
        Registry.register(BuiltInRegistries.ENCHANTMENT, new ResourceLocation(name), new Enchantment(maxLevel));
        return ResourceKey.create(Registries.ENCHANTMENT, new ResourceLocation(name));
    }
}
