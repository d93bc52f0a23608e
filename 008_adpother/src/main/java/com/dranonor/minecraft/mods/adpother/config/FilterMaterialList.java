/*
 * Maps filter material items to how many pollutant blocks one piece can filter and the byproduct
 * it leaves. The data comes from config lines "materialID, capacity[, byproductID]".
 * parseConfigValues rebuilds the map. Every lookup by stack goes through getData, so an unknown
 * item gives capacity 0 and an empty byproduct stack.
 */
package com.dranonor.minecraft.mods.adpother.config;

import com.dranonor.minecraft.forge.configs.AbstractParsableList;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.units.UnitId;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class FilterMaterialList extends AbstractParsableList {

    protected class MaterialData {

        public final int capacity;
        public final Item byproduct;

        public MaterialData(int capacity, Item byproduct) {
            this.capacity = capacity;
            this.byproduct = byproduct;
        }
    }

    /**
     * A concurrent map. The same instance is cleared and refilled in place on each parse while
     * lookups read it.
     */
    protected final Map<Item, MaterialData> materials = new ConcurrentHashMap<>();

    public FilterMaterialList(UnitConfig config, String category) {
        super(config, category, "filterMaterials", new String[0]);
    }

    public Set<Item> getMaterials() {
        // A read-only view of the live key set, so it reflects later reloads.
        return Collections.unmodifiableSet(materials.keySet());
    }

    protected Optional<MaterialData> getData(ItemStack stack) {
        return Optional.ofNullable(materials.get(stack.getItem()));
    }

    public boolean contains(ItemStack stack) {
        return getData(stack).isPresent();
    }

    public ItemStack getByproductFor(ItemStack stack, int amount) {
        // For example, an amount of 3 gives a stack of three byproduct items. Unknown materials
        // give ItemStack.EMPTY.
        return getData(stack).map(m -> new ItemStack(m.byproduct, amount)).orElse(ItemStack.EMPTY);
    }

    public int getCapacityFor(ItemStack stack) {
        return getData(stack).map(m -> m.capacity).orElse(0);
    }

    @Override
    protected String getComment() {
        return "List of materials which can be used to filter this pollutant\n"
                + "Format: materialID, capacity, byproductID\n"
                + "   <materialID> - the ID of the material that will be used to filter this pollutant,\n"
                + "   <capacity> - how many pollutant blocks each piece of material can filter,\n"
                + "   <byproduct> - the byproduct of the used filter material.";
    }

    @Override
    protected void parseConfigValues() {
        materials.clear();
        for (String value : configValues) {
            List<String> parse = splitArgs(value);
            // The byproduct defaults to air, so "minecraft:sand, 64" is read as "minecraft:sand",
            // "64", "minecraft:air".
            if (parse.size() == 2) parse.add("minecraft:air");
            // Fewer than three parts is an error. Parts after the third are ignored.
            boolean error = parse.size() < 3;
            if (!error) {
                UnitId materialId = UnitId.from(parse.get(0));
                UnitId byproductId = UnitId.from(parse.get(2));
                error = materialId.isEmpty();
                if (!error) {
                    Integer capacity = null;
                    Item byproduct = null;
                    try {
                        capacity = Integer.parseInt(parse.get(1));
                        // Zero or negative capacity sets the error flag, so the line is logged and
                        // not stored.
                        if (capacity <= 0) error = true;
                        // A byproduct id that matches nothing falls back to air instead of failing
                        // the line.
                        byproduct = Optional.ofNullable(byproductId.getFirstMatchedItem()).orElse(Items.AIR);
                    } catch (Exception ex) {
                        error = true;
                    }
                    if (!error) {
                        // Each matched item gets its own entry sharing one MaterialData. A later
                        // line for the same item overwrites the earlier one. A null item match
                        // adds nothing and logs nothing.
                        Collection<Item> items = materialId.getAllMatchedItems();
                        if (items != null && byproduct != null)
                            for (Item item : items) {
                                materials.put(item, new MaterialData(capacity, byproduct));
                            }
                    }
                }
            }
            if (error) logParsingError(value);
        }
    }
}
