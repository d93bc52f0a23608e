// Stand-in for Minecraft's MenuType: a kind of menu, which makes its client-side copy.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu>
{
    private final MenuSupplier<T> constructor;

    public MenuType(final MenuSupplier<T> constructor) { this.constructor = constructor; }

    public T create(final int containerId, final Inventory inventory) { return constructor.create(containerId, inventory); }

    public interface MenuSupplier<T extends AbstractContainerMenu>
    {
        T create(int containerId, Inventory inventory);
    }

    /**
     * Ignores the flags; Minecraft's MenuType keeps them as its required features.
     */
    public MenuType(final MenuSupplier<T> constructor, final net.minecraft.world.flag.FeatureFlagSet flags) { this(constructor); }
}
