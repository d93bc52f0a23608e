/*
 * Base item that keeps its UnitConfig and offers static helpers for wearing out stacks, finding
 * inventory slots and reading fuel time. Its Properties hold a vanilla Item.Properties that
 * subclass builders fill in, and the constructor passes it to BaseItem, so every builder setter
 * must run before the item is made. damageItem ties into DamageableItem by refreshing the stack's
 * stored durability before applying damage.
 */
package com.dranonor.minecraft.forge.items;

import com.dranonor.minecraft.forge.configs.IHaveConfig;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.units.UnitProperties;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.registries.ForgeRegistries;

public class ForgeItem extends BaseItem implements IHaveConfig {

    private final UnitConfig config;

    public static class Properties<T extends Properties<T>> extends UnitProperties<T> {

        public final Item.Properties vanillaProps = new Item.Properties();

        public static Properties<?> of(String name) {
            return new Properties<>(Properties.class, name);
        }

        protected Properties(Class<T> selfClass, String name) {
            super(selfClass, name);
        }

    }

    public ForgeItem(UnitConfig config, Properties<?> properties) {
        super(properties.vanillaProps);
        this.config = config;
    }

    @Override
    public UnitConfig getConfig() {
        return config;
    }

    public static ResourceLocation getRegistryName(Item item) {
        return ForgeRegistries.ITEMS.getKey(item);
    }

    public static <T extends LivingEntity> void damageItem(int amount, ItemStack stack, boolean breakItem, @Nullable T damager, @Nullable Consumer<T> onBroken) {
        var player = (damager instanceof ServerPlayer p) ? p : null;
        // Only a ServerPlayer damager whose m_7500_ is false wears the item; any other damager, or
        // none, leaves the stack untouched.
        if(player==null || player.m_7500_()){
            return;
        }
        Item item = stack.m_41720_();
        // Runs before the damage call so the tag's maxDamage, which DamageableItem.getMaxDamage
        // reads, already holds the current configured durability.
        if(item instanceof DamageableItem di)
            di.updateDurability(stack, player);
        if (stack!=null && stack.m_41763_()) {
            if (stack.m_220157_(amount, player.m_217043_(), player)) {
                stack.m_41721_(stack.m_41776_());
            }
            // On break, onBroken runs, the m_41774_(1) and m_41721_(0) steps run only when
            // breakItem is true, and a stat is awarded to the player.
            if(isBroken(stack)) {
                if(damager!=null && onBroken!=null)
                    onBroken.accept(damager);

                if(breakItem) {
                    stack.m_41774_(1);
                    stack.m_41721_(0);
                }

                if(player!=null)
                    player.m_36246_(Stats.f_12983_.m_12902_(item));
            }
        }
    }

    public static boolean isBroken(ItemStack stack) {
        return stack.m_41763_() && stack.m_41773_()>=stack.m_41776_();
    }

    public static boolean notBroken(ItemStack stack) {
        return !isBroken(stack);
    }

    public static Optional<Integer> indexIn(Inventory inventory, Predicate<ItemStack> filter) {
        // Scans from slot 0 upward and returns the first match: with matches in slots 3 and 7 the
        // result is 3, and with no match it is empty.
        for (int slot = 0, size = inventory.m_6643_(); slot < size; slot++) {
            var itStack = inventory.m_8020_(slot);
            if(filter.test(itStack))
                return Optional.of(slot);
        }
        return Optional.empty();
    }

    /**
     * Ticks the stack burns as furnace fuel, as the loader's fuel lookup answers; 0 when it is no fuel.
     */
    public static int getMaxBurnTime(ItemStack stack) {
        return ForgeHooks.getBurnTime(stack, null);
    }

    /**
     * Damages the stack by amount but never past its last point: a stack that reaches it stays as a
     * broken item (onBroken is told) instead of being destroyed.
     */
    public static void hurtNotDestroy(ItemStack stack, int amount, @Nullable ServerLevel level, @Nullable LivingEntity owner, Consumer<Item> onBroken) {
        if (!stack.isDamageableItem() || amount <= 0 || isBroken(stack)) return;
        // For example, max 100, damage 95 and amount 10 give min(100, 105) = 100, which is broken,
        // so onBroken fires once. Later calls return at the guard above, as do non-positive
        // amounts.
        stack.setDamageValue(Math.min(stack.getMaxDamage(), stack.getDamageValue() + amount));
        if (isBroken(stack)) onBroken.accept(stack.getItem());
    }
}
