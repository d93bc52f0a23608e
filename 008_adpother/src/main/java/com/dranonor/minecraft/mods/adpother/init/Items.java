/*
 * Registers the mod's items: the aerometer, one vacuum bag, vacuum tube, respirator and
 * filter-frame block item for each Materials constant, and the polluted-water bucket. Per-material
 * holders are written back onto the Materials constants, so any code reading them shares that enum
 * state. Gas block items are registered separately by registrerGasBlockItems, which must be called
 * with registry keys during registration.
 */
package com.dranonor.minecraft.mods.adpother.init;

import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.items.EquipmentItem;
import com.dranonor.minecraft.forge.items.ForgeBucketItem;
import com.dranonor.minecraft.forge.items.GlassMeter;
import com.dranonor.minecraft.forge.units.ItemsInit;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.blocks.AbstractGas;
import com.dranonor.minecraft.mods.adpother.blocks.Dust;
import com.dranonor.minecraft.mods.adpother.blocks.FilterFrame;
import com.dranonor.minecraft.mods.adpother.items.Aerometer;
import com.dranonor.minecraft.mods.adpother.items.GasBlockItem;
import com.dranonor.minecraft.mods.adpother.items.Respirator;
import com.dranonor.minecraft.mods.adpother.items.VacuumBag;
import com.dranonor.minecraft.mods.adpother.items.VacuumTube;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;

public class Items extends ItemsInit {
    public final DeferredHolder<Item, Aerometer> aerometer;
    public final DeferredHolder<Item, ForgeBucketItem> pollutedWaterBucket;

    public Items(AbstractForgeMod mod) {
        super(mod);
        this.aerometer = register("aerometer", name ->
                new Aerometer(createConfig(name), GlassMeter.Properties.of(name).durability(4)
                        .equipmentSlot(EquipmentSlot.OFFHAND).nameColor(ChatFormatting.GREEN)));
        // These configs are created once, before the loop, so every material's variant of an item
        // shares a single config. Only the properties differ per material.
        var vacuumBagConfig = createConfig("vacuum_bag");
        var vacuumTubeConfig = createConfig("vacuum_tube");
        var respiratorConfig = createConfig("respirator");
        for (Materials material : Materials.values()) {
            // The bag's capacity comes from the material, for example GOLD gives 128 × 2 = 256.
            // Every bag is repaired with the same leather tag.
            material.vacuumBag = register(material.getName() + "_vacuum_bag", name ->
                    new VacuumBag(vacuumBagConfig, VacuumBag.Properties.of(name)
                            .capacity(material.capacity).durability(64).repairMaterial(UnitId.from("#c:leather"))
                            .equipmentSlot(EquipmentSlot.CHEST).equipSound(SoundEvents.ARMOR_EQUIP_LEATHER)));
            // Tube speed and durability come from the material. Its repair material is the
            // material's crafting tag, turned into a tag id by prefixing "#".
            material.vacuumTube = register(material.getName() + "_vacuum_tube", name ->
                    new VacuumTube(vacuumTubeConfig, VacuumTube.Properties.of(name)
                            .speed(material.speed).durability(material.durability)
                            .repairMaterial(UnitId.from("#" + material.crafting.location()))));
            material.respirator = register(material.getName() + "_respirator", name ->
                    new Respirator(respiratorConfig, EquipmentItem.Properties.of(name).durability(material.durability)
                            .repairMaterial(UnitId.from("#c:leather")).equipmentSlot(EquipmentSlot.HEAD)
                            .equipSound(SoundEvents.PLAYER_BREATH)));
            // Reads material.filterFrame, so that block holder must already be assigned when this
            // constructor runs.
            material.filterFrameItem = register(material.filterFrame, (name, block) ->
                    new FilterFrame.BlockItem(block, new net.minecraft.world.item.Item.Properties()));
        }
        // The fluid is looked up through a supplier, so it is resolved only when the bucket asks
        // for it, not while items are being constructed.
        this.pollutedWaterBucket = register("polluted_water_bucket", name ->
                new ForgeBucketItem(name, () -> AdPother.getInstance().fluids.pollutedWaterStill.get()));
    }

    /**
     * Does nothing for any registry other than this one's. For each pollutant that is an
     * AbstractGas, it resolves the pollutant's Lazy, builds a GasBlockItem, adds it as a unit and
     * registers it in the item registry under the mod namespace and the pollutant's name.
     * Pollutants that are not gases get no item.
     */
    public void registrerGasBlockItems(ResourceKey<? extends Registry<?>> key) {
        if (!key.equals(this.registryKey)) return;
        var pollutants = AdPother.getInstance().pollutants;
        pollutants.mapAll().forEach((name, pollutantLazy) -> {
            var pollutant = pollutantLazy.get();
            if (pollutant instanceof AbstractGas gas) {
                net.minecraft.world.item.Item.Properties props = new net.minecraft.world.item.Item.Properties();
                // Every gas item is fire-resistant except Dust.
                if (!(gas instanceof Dust)){
                    props.fireResistant();
                }
                var item = addUnit(name, () -> new GasBlockItem(gas, props));
                // item.get() resolves the new unit at once, so the GasBlockItem is created here
                // rather than on first use.
                Registry.register(BuiltInRegistries.ITEM, this.getMod().getNamespace().location(name), item.get());
            }
        });
    }

}
