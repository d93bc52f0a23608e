// Stand-in for Minecraft's CreativeModeTab: a tab of the creative inventory and the items it shows; only the members the mods call.
package net.minecraft.world.item;

import java.util.Collection;
import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * A tab's items are listed once, at build, by running the generator with null parameters, whereas
 * Minecraft fills them later when the tab's contents are built; the builder's icon is dropped.
 */
public class CreativeModeTab
{
    private final Component displayName;
    private final List<ItemStack> displayItems;

    public CreativeModeTab(final Component displayName, final Collection<ItemStack> displayItems)
    {
        this.displayName = displayName;
        this.displayItems = List.copyOf(displayItems);
    }

    /**
     * Row and column are ignored here, while Minecraft's builder keeps them.
     */
    public static Builder builder(final Row row, final int column) { return new Builder(); }

    public enum Row { TOP, BOTTOM }

    @FunctionalInterface
    public interface Output
    {
        void accept(ItemStack stack);

        default void accept(final net.minecraft.world.level.ItemLike item) { accept(new ItemStack(item.asItem())); }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator
    {
        void accept(Object parameters, Output output);
    }

    /** Makes a tab; its items are listed when it is built. */
    public static class Builder
    {
        private Component title = Component.literal("");
        private java.util.function.Supplier<ItemStack> icon = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator items = (parameters, output) -> {};

        public Builder icon(final java.util.function.Supplier<ItemStack> icon) { this.icon = icon; return this; }

        public Builder title(final Component title) { this.title = title; return this; }

        public Builder displayItems(final DisplayItemsGenerator items) { this.items = items; return this; }

        public CreativeModeTab build()
        {
            final List<ItemStack> stacks = new java.util.ArrayList<>();
            items.accept(null, stacks::add);
            return new CreativeModeTab(title, stacks);
        }
    }

    public Component getDisplayName() { return displayName; }

    public Component m_40786_() { return getDisplayName(); }

    public Collection<ItemStack> getDisplayItems() { return displayItems; }

    public Collection<ItemStack> m_260957_() { return getDisplayItems(); }
}
