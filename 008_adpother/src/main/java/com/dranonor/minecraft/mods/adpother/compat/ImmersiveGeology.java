/*
 * Builds emitter property sets for a group of machines, each as a fluent Emitter.Properties chain
 * declaring its trigger, related blocks and pollutant amounts. The ball mill reuses the crusher
 * emitter and changes only the logic state class name it reads.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

public class ImmersiveGeology {
  public static Emitter.Properties<?> bloomery() {
    return Emitter.Properties.fuel("furnace/burnTime0").enumIdAsRelatedBlocks();
  }

  /**
   * Shares ImmersiveEngineering.fuelBurner(), so any change there also changes this furnace.
   */
  public static Emitter.Properties<?> reverberationFurnace() {
    return ImmersiveEngineering.fuelBurner();
  }

  public static Emitter.Properties<?> bulkBlastFurnace() {
    // The metadata filter matches only blocks whose multiblockslave state is false.
    return Emitter.Properties.tile("active")
        .metadata("[multiblockslave=false]")
        .relatedBlocks("immersivegeology:bulk_blast_furnace:*")
        .carbon(5).sulfur(0.5f);
  }

  public static Emitter.Properties<?> ballMill() {
    return Emitter.Properties.tile("")
        .metadata("[multiblockslave=false]")
        .customFactory(BallMill::new)
        .relatedBlocks("immersivegeology:ballmill:*")
        .dust(4);
  }

  public static class BallMill extends ImmersiveEngineering.Crusher {
    public BallMill(UnitConfig config, Emitter.Properties<?> props) {
      super(config, props);
    }

    /**
     * The string must name the state class exactly, including the $ separator for the nested
     * class.
     */
    @Override
    protected String getLogicStateClass() {
      return "com.igteam.immersivegeology.common.block.multiblocks.logic.BallmillLogic$State";
    }
  }
}
