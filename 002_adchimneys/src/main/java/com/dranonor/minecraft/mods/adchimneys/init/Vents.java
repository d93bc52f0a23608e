/*
 * Declares an empty class with no fields, whose no-argument constructor does nothing.
 */
package com.dranonor.minecraft.mods.adchimneys.init;

public class Vents {

  public Vents() { }
}
