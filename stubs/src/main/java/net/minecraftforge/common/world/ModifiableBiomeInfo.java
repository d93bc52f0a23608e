// Stand-in for Forge's ModifiableBiomeInfo: NeoForge's, under Forge's name.
package net.minecraftforge.common.world;

public class ModifiableBiomeInfo extends net.neoforged.neoforge.common.world.ModifiableBiomeInfo
{
    protected ModifiableBiomeInfo() {}
}
