/*
 * Base for items whose durability and anvil repair materials come from the config, read under the
 * item's name as category. getMaxDamage prefers an int stored under "maxDamage" on the stack's tag
 * and falls back to the configured durability; updateDurability writes the configured value into
 * that tag. When an item is set not to grow repair cost, the static anvil handler passes both
 * anvil inputs to removeRepairPenaltyFor. m_6832_ accepts a second stack when RepairMatcher finds
 * its item among the configured materials.
 */
package com.dranonor.minecraft.forge.items;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.math.GameBounds;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.units.UnitId;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "forgeendertech")
public abstract class DamageableItem extends ForgeItem {

    protected final List<UnitId> repairMaterials;
    private final boolean repairCostGrow;
    private final int durability;

    public static class Properties<T extends Properties<T>> extends ForgeItem.Properties<T> {

        public int durability;
        public UnitId repairMaterial = UnitId.EMPTY;

        public static ForgeItem.Properties<?> of(String name) {
            return new ForgeItem.Properties<>(ForgeItem.Properties.class, name);
        }

        protected Properties(Class<T> selfClass, String name) {
            super(selfClass, name);
        }

        public T repairMaterial(UnitId repairMaterial) {
            this.repairMaterial = repairMaterial;
            return self;
        }

        public T durability(int durability) {
            this.durability = durability;
            vanillaProps.m_41503_(durability);
            return self;
        }

    }

    public DamageableItem(UnitConfig config, Properties<?> props) {
        super(config, props);
        var category = props.name;
        // Config defines
        this.durability = UnitConfig.getInt(getConfig(), category, "durability", props.durability,
                GameBounds.DURABILITY.getIntBounds(), "Defines durability of the item.");
        // Called from the constructor, so a subclass override runs before that subclass's own
        // fields are assigned.
        this.repairMaterials = parseRepairMaterials(getConfig(), category, props.repairMaterial.toString());
        this.repairCostGrow = UnitConfig.getBool(getConfig(), category, "repairCostGrow", false,
                "If true, repair cost will grow for this item after each repair using an anvil.");
    }

    @Override
    public int getMaxDamage(ItemStack stack) {
        String tag = "maxDamage";
        // For example, a tag maxDamage of 50 with a configured durability of 250 gives 50. A null
        // stack, a stack with no tag, or a tag without that key gives 250.
        return stack!=null && stack.m_41782_() && stack.m_41783_().m_128441_(tag)
                ? stack.m_41783_().m_128451_(tag) : durability;
    }

    protected int getDurability() {
        return durability;
    }

    @Override
    public void setDamage(ItemStack stack, int newDamage) {
        super.setDamage(stack, newDamage);
    }

    public void updateDurability(ItemStack stack, ServerPlayer player) {
        stack.m_41784_().m_128405_("maxDamage", getDurability());
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        // A configured durability of 0, or a stored maxDamage of 0, makes the item not damageable.
        return getMaxDamage(stack)>0;
    }

    @Override
    public boolean m_41465_() {
        return true;
    }

    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        // Both anvil inputs are checked, so a DamageableItem in either the left or the right slot
        // is handled.
        for (var stack : new ItemStack[] {event.getLeft(), event.getRight()}) {
            var item = stack.m_41720_();
            if (item instanceof DamageableItem damageable && !damageable.isRepairCostGrow()) {
                removeRepairPenaltyFor(stack);
            }
        }
    }

    public static void removeRepairPenaltyFor(ItemStack stack) {
        stack.m_41749_("RepairCost");
    }

    @Override
    public boolean m_6832_(ItemStack olItemStack, ItemStack iStack) {
        var matcher = RepairMatcher.from(iStack);
        // Returns true on the first configured material that matches the right-hand stack, and
        // with an empty material list nothing repairs the item. The first argument is not
        // consulted.
        for (var material : repairMaterials) {
            if(matcher.matches(material)) {
                return true;
            }
        }
        return false;
    }

    public boolean isRepairCostGrow() {
        return repairCostGrow;
    }

    public Percentage getWearoutPercentage(ItemStack stack) {
        return Percentage.from(stack.m_41773_(), stack.m_41776_());
    }

    protected List<UnitId> parseRepairMaterials(UnitConfig config, String categoryName, String strDefault) {
        String strMaterials = UnitConfig.getStr(config, categoryName, "repair", strDefault,
                "Defines anvil repair materials.\nYou can define several materials by separating them with commas (e.g.: minecraft:leather, #wool)");
        List<UnitId> materials = new ArrayList<>();
        // For example, "minecraft:leather, #wool, " yields two entries. Blank pieces and ids whose
        // notEmpty is false are dropped, and an empty string gives an empty list.
        for (String strMaterial : strMaterials.split(",")) {
            strMaterial = strMaterial.trim();
            if(! strMaterial.isEmpty()) {
                UnitId material = UnitId.from(strMaterial);
                if(material.notEmpty())
                    materials.add(material);
            }
        }
        return materials;
    }

}
