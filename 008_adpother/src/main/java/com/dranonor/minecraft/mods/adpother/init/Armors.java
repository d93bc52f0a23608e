/*
 * A UnitsInit typed for ForgeArmor whose only code hands the mod info to the parent constructor.
 */
package com.dranonor.minecraft.mods.adpother.init;

import com.dranonor.minecraft.forge.ForgeMod;
import com.dranonor.minecraft.forge.combat.ForgeArmor;
import com.dranonor.minecraft.forge.units.UnitsInit;

public class Armors extends UnitsInit<ForgeArmor>
{
    public Armors(ForgeMod modInfo)
    {
        super(modInfo);
    }
}
