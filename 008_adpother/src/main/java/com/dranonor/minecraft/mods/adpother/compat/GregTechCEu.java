/*
 * Builds emitter properties for GregTech CEu machines by layering builders. machine() installs the
 * Machine factory, combustor adds carbon plus a tenth as much sulfur, and crusher adds dust. The
 * multiblock variants also attach related block ids built from casing names through allBlocks.
 * Machine judges activity from the recipe logic status in the serialized block entity.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.data.INBTSource;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

import net.minecraft.nbt.CompoundTag;

public class GregTechCEu
{
    /**
     * Namespace under which allBlocks builds every related block id.
     */
    public static final String MOD_ID = "gtceu";


    /**
     * Every other builder here starts from this one, so all of them share the Machine factory.
     */
    public static Emitter.Properties<?> machine()          {   return Emitter.Properties.tile("#hardcoded").customFactory(Machine::new);                                            }

    /**
     * Example: combustor(2.0f) sets carbon 2.0 and sulfur 0.2.
     */
    public static Emitter.Properties<?> combustor(float c) {   return machine().carbon(c).sulfur(c * 0.1f);                                                                         }
    public static Emitter.Properties<?> crusher(float d)   {   return machine().dust(d);                                                                                            }
    public static Emitter.Properties<?> gasTurbine(float c) {   return machine().carbon(c);                                                                                         }


    public static Emitter.Properties<?> largeGasTurbine(float c, String machineCasing)              {   return gasTurbine(c).relatedBlocks(machineCasingBlocks(machineCasing));                   }
    public static Emitter.Properties<?> largeCrusher(float dust, String machineCasing)              {   return crusher(dust).relatedBlocks(machineCasingBlocks(machineCasing));                   }
    /**
     * The "_maceration_casing" suffix is appended here directly rather than through
     * machineCasingBlocks, so "tungstensteel" becomes "tungstensteel_maceration_casing".
     */
    public static Emitter.Properties<?> macerationTower(float dust, String macerationCasing)        {   return crusher(dust).relatedBlocks(allBlocks(macerationCasing + "_maceration_casing"));   }

    public static Emitter.Properties<?> boiler(float c)                                             {   return combustor(c);                                                                      }
    /**
     * Both the machine casing and the firebox casing count as related blocks, as in largeOven.
     */
    public static Emitter.Properties<?> largeBoiler(float c, String machineCasing, String fireboxC) {   return boiler(c).relatedBlocks(machineCasingBlocks(machineCasing), fireboxCasingBlocks(fireboxC)); }

    public static Emitter.Properties<?> engine(float c)                                 {   return combustor(c);                                                 }
    public static Emitter.Properties<?> largeEngine(float c, String machineCasing)      {   return engine(c).relatedBlocks(machineCasingBlocks(machineCasing));  }

    public static Emitter.Properties<?> brickOven(float c, String bricks)               {   return combustor(c).relatedBlocks(allBlocks(bricks));                }
    /**
     * Coke ovens take fixed block names rather than a casing parameter.
     */
    public static Emitter.Properties<?> cokeOven(float c)                               {   return combustor(c).relatedBlocks(allBlocks("coke_oven_bricks"), allBlocks("coke_oven_hatch")); }
    public static Emitter.Properties<?> largeOven(float c, String machineCasing, String fireboxC)   {   return combustor(c).relatedBlocks(machineCasingBlocks(machineCasing), fireboxCasingBlocks(fireboxC)); }


    private static String machineCasingBlocks(String type) { return allBlocks(type + "_machine_casing"); }
    private static String fireboxCasingBlocks(String type) { return allBlocks(type + "_firebox_casing"); }
    /**
     * Produces the string form of a UnitId in the gtceu namespace with withMetaAll applied; every
     * related-block string here comes from it.
     */
    private static String allBlocks(String name) { return UnitId.from(MOD_ID, name).withMetaAll().toString(); }


    public static class Machine extends Emitter
    {
        /**
         * activeStateHardcoded is applied to props before they reach the Emitter constructor.
         */
        public Machine(UnitConfig config, Emitter.Properties<?> props) { super(config, props.activeStateHardcoded()); }

        @Override
        public boolean isActive(INBTSource<?> nbtSource)
        {
            // A missing "recipeLogic" compound or "status" string reads as empty in Minecraft's
            // CompoundTag, so the machine then counts as inactive rather than failing.
            CompoundTag recipeLogic = nbtSource.serialize().getCompound("recipeLogic");
            // Compared ignoring case, so "working" also counts.
            return recipeLogic.getString("status").equalsIgnoreCase("WORKING");
        }
    }


}
