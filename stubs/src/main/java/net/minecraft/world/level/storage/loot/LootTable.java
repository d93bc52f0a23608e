// Stand-in for Minecraft's LootTable: what a block or entity drops. The mods generate none.
package net.minecraft.world.level.storage.loot;

public class LootTable
{
    public static class Builder
    {
        public LootTable build() { return new LootTable(); }
    }
}
