/*
 * Maps filter items to a capacity and a byproduct item, parsed from config lines of the form
 * "materialID, capacity, byproductID". parseConfigValues rebuilds the map on each load. The
 * ItemStack queries look up the stack's item in the map, returning false, zero or the fallback
 * stack when that item is not a material.
 */
package com.dranonor.minecraft.mods.adpother.config;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.units.UnitId;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;

public class FilterMaterials extends AbstractParsableList {

    protected class MaterialData {

        public final int capacity;
        public final Item byproduct;

        public MaterialData(int capacity, Item byproduct) {
            this.capacity = capacity;
            this.byproduct = byproduct;
        }
    }

    /**
     * Because this is a concurrent map, the key-set view handed out by getMaterials can be
     * iterated during a reload without a ConcurrentModificationException. That view may show a
     * partly rebuilt map.
     */
    protected final Map<Item, MaterialData> materials = new ConcurrentHashMap<>();

    public FilterMaterials(UnitConfig config, String category) {
        super(config, category, "filterMaterials", new String[]{});
    }

    // ^ PUBLIC

    public Set<Item> getMaterials() {
        // The returned set is read-only but live, so later reloads show through it.
        return Collections.unmodifiableSet(materials.keySet());
    }

    protected Optional<MaterialData> getData(ItemStack stack) {
        return Optional.ofNullable(materials.get(stack.func_77973_b()));
    }

    public boolean contains(ItemStack stack) {
        return getData(stack).isPresent();
    }

    public ItemStack getByproductFor(ItemStack stack, int amount) {
        return getData(stack).map(data -> new ItemStack(data.byproduct, amount)).orElse(ItemStack.field_190927_a);
    }

    public int getCapacityFor(ItemStack stack) {
        return getData(stack).map(data -> data.capacity).orElse(0);
    }

    // *** AbstractParsableList

    @Override protected String getComment() {
        return "List of materials which can be used to filter this pollutant." +
                "\nFormat: materialID, capacity, byproductID" +
                "\n<materialID> - the id of the material that will be used to filter this pollutant," +
                "\n<capacity> - how many pollutant blocks each piece of material can filter," +
                "\n<byproduct> - the byproduct of the used filter material.";
    }

    @Override protected void parseConfigValues() {
        materials.clear();
        for (String string : configValues) {
            List<String> split = splitArgs(string);
            // a missing byproduct defaults to air
            if (split.size() == 2) split.add("minecraft:air");
            // Trace: "x:f, 16" splits to [x:f, 16] and gains the default byproduct, then capacity
            // 16 is stored for each item the id matches. A single part, or an empty material id,
            // is logged and skipped.
            boolean error = split.size() < 3;
            if (!error) {
                UnitId materialId = UnitId.from(split.get(0));
                UnitId byproductId = UnitId.from(split.get(2));
                error = materialId.isEmpty();
                if (!error) {
                    Integer capacity = null;
                    Item byproduct = null;
                    try {
                        capacity = Integer.parseInt(split.get(1));
                        // A capacity of 0 or less, or a non-number such as "ten", marks the line
                        // as an error and it is logged.
                        if (capacity <= 0) {
                            error = true;
                        }
                        // A byproduct id that matches nothing falls back to a fixed item instead
                        // of failing the line.
                        byproduct = Optional.ofNullable(byproductId.getFirstMatchedItem()).orElse(Items.field_190931_a);
                    } catch (Exception e) {
                        error = true;
                    }
                    if (!error) {
                        // One config line can register many items, and all of them share the same
                        // data object. A later line that matches the same item overwrites its
                        // entry.
                        Collection<Item> allMatched = materialId.getAllMatchedItems();
                        if (allMatched != null && byproduct != null) {
                            for (Item item : allMatched) {
                                materials.put(item, new MaterialData(capacity, byproduct));
                            }
                        }
                    }
                }
            }
            if (error) {
                logParsingError(string);
            }
        }
    }
}
