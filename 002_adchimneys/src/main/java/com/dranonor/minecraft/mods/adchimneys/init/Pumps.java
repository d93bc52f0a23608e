/*
 * Specializes the generic UnitsInit base to Pump units, handing the owning ForgeMod straight to
 * the base constructor.
 */
package com.dranonor.minecraft.mods.adchimneys.init;

import com.dranonor.minecraft.forge.core.ForgeMod;
import com.dranonor.minecraft.forge.units.UnitsInit;
import com.dranonor.minecraft.mods.adchimneys.blocks.Pump;

public class Pumps extends UnitsInit<Pump> {

  public Pumps(final ForgeMod mod) {
    super(mod);
  }
}
