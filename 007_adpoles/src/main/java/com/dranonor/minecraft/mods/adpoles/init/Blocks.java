/*
 * Registers the four pole blocks through the inherited register helper. Iron, glass and wooden
 * poles are plain PoleBlocks, and the redstone pole is a PoweredPoleBlock built with metal
 * properties. All four are exposed as PoleBlock registry objects.
 */
package com.dranonor.minecraft.mods.adpoles.init;

import com.dranonor.minecraft.forge.core.IGameMod;
import com.dranonor.minecraft.forge.init.BlocksInit;
import com.dranonor.minecraft.forge.registries.IRegistryObject;
import com.dranonor.minecraft.mods.adpoles.blocks.PoleBlock;
import com.dranonor.minecraft.mods.adpoles.blocks.PoweredPoleBlock;

public class Blocks extends BlocksInit {
  public final IRegistryObject<PoleBlock> iron_pole;
  public final IRegistryObject<PoleBlock> glass_pole;
  /**
   * Registered in a field initializer, which runs right after super(mod) and therefore before the
   * three poles registered in the constructor body.
   */
  public final IRegistryObject<PoleBlock> redstone_pole = register(
      "redstone_pole", key -> new PoweredPoleBlock(PoleBlock.Properties.ofMetal(key)));
  public final IRegistryObject<PoleBlock> wooden_pole;

  public Blocks(IGameMod mod) {
    super(mod);
    iron_pole = register("iron_pole", key -> new PoleBlock(PoleBlock.Properties.ofMetal(key)));
    glass_pole = register("glass_pole", key -> new PoleBlock(PoleBlock.Properties.ofGlass(key)));
    wooden_pole = register("wooden_pole", key -> new PoleBlock(PoleBlock.Properties.ofWood(key)));
  }
}
