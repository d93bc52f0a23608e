/*
 * Registers one creative mode tab that lists every item the mod registers. It uses the large brick
 * chimney as its icon and takes its title from a translation key.
 */
package com.dranonor.minecraft.mods.adchimneys.init;

import com.dranonor.minecraft.forge.init.RegistryObjectsInit;
import com.dranonor.minecraft.forge.registries.IRegistryObject;
import com.dranonor.minecraft.mods.adchimneys.AdChimneys;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class CreativeTabs extends RegistryObjectsInit<CreativeModeTab>
{
    public final IRegistryObject<CreativeModeTab> chimneys;


    public CreativeTabs(AdChimneys mod)
    {
        super(mod, Registries.CREATIVE_MODE_TAB);

        // Icon and contents are suppliers, so the blocks and items are read only when the tab is
        // built or shown. The contents follow the stream order of mod.items.
        chimneys = register(
                "advanced_chimneys",
                key -> CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0)
                        .icon(() -> new ItemStack(mod.blocks.large_brick_chimney.get()))
                        .title(Component.translatable("tabs.adchimneys.advanced_chimneys"))
                        .displayItems((features, output) -> mod.items.streamAll().forEach(output::accept))
                        .build());
    }
}
