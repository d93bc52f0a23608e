// Stand-in for Minecraft's CraftingInput: the stacks of a crafting grid, row by row.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public class CraftingInput
{
    private final int width;
    private final int height;
    private final List<ItemStack> items;

    private CraftingInput(final int width, final int height, final List<ItemStack> items)
    {
        this.width = width;
        this.height = height;
        this.items = items;
    }

    /**
     * Keeps the full grid as given, unlike Minecraft, which trims empty rows and columns around
     * the items.
     */
    public static CraftingInput of(final int width, final int height, final List<ItemStack> items) { return new CraftingInput(width, height, List.copyOf(items)); }

    public int width() { return width; }

    public int height() { return height; }

    public int size() { return items.size(); }

    public ItemStack getItem(final int index) { return items.get(index); }

    public List<ItemStack> items() { return items; }

    /** The slots that hold something. */
    public int ingredientCount() { return (int) items.stream().filter(stack -> !stack.isEmpty()).count(); }
}
