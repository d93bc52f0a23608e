// Stand-in for Minecraft's DataComponents: the vanilla item stack components the mods read.
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;

public final class DataComponents
{
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data");
    public static final DataComponentType<PotionContents> POTION_CONTENTS = register("potion_contents");
    public static final DataComponentType<FoodProperties> FOOD = register("food");
    public static final DataComponentType<net.minecraft.world.item.enchantment.ItemEnchantments> ENCHANTMENTS = register("enchantments");

    private DataComponents() {}

    private static <T> DataComponentType<T> register(final String name)
    {
        // Unlike the game's, these component types are built without persistent or network codecs.
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, new ResourceLocation(name), DataComponentType.create());
    }
}
