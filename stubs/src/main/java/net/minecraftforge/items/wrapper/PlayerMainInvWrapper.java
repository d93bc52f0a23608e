// Stand-in for Forge's PlayerMainInvWrapper: the 36 main slots of a player's inventory (hotbar first) as an item handler.
package net.minecraftforge.items.wrapper;

import java.util.Arrays;

import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.items.ItemStackHandler;

public class PlayerMainInvWrapper extends RangedWrapper
{
    public PlayerMainInvWrapper(final Inventory inventory)
    {
        super(new ItemStackHandler(Arrays.asList(inventory.items)) { }, 0, inventory.items.length);
    }
}
