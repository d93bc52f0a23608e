// Stand-in for Minecraft's InventoryChangeTrigger: fires when a player's inventory holds the listed items.
package net.minecraft.advancements.critereon;

import java.util.List;

import net.minecraft.advancements.Criterion;

public class InventoryChangeTrigger
{
    /** items: item ids, or "#tag" for any member of a tag. */
    public record TriggerInstance(List<String> items)
    {
        public static Criterion<TriggerInstance> hasItems(final String... items)
        {
            return new Criterion<>(new TriggerInstance(List.of(items)));
        }
    }
}
