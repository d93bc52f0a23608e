/*
 * Puts the deposit generator, geode generator, vanilla controller and feature disabler into the
 * feature registry under fixed names, each built lazily by a supplier. reload() refreshes their
 * data in a set order.
 */
package com.dranonor.minecraft.mods.adlods.init;

import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.units.RegistryObjectsInit;
import com.dranonor.minecraft.mods.adlods.deposit.DepositGenerator;
import com.dranonor.minecraft.mods.adlods.geode.GeodeGenerator;
import com.dranonor.minecraft.mods.adlods.ore.FeatureDisabler;
import com.dranonor.minecraft.mods.adlods.vanilla.VanillaController;
import com.dranonor.minecraft.mods.adlods.world.ChunkStripper;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.neoforged.neoforge.registries.DeferredHolder;

public class Features extends RegistryObjectsInit<Feature<?>>
{
  public final DeferredHolder<Feature<?>, DepositGenerator> depositGenerator;
  public final DeferredHolder<Feature<?>, GeodeGenerator> geodeGenerator;
  public final DeferredHolder<Feature<?>, VanillaController> vanillaController;
  public final DeferredHolder<Feature<?>, FeatureDisabler> featureDisabler;

  public Features(AbstractForgeMod mod)
  {
    super(mod, Registries.FEATURE);

    this.depositGenerator = register("deposit_generator", () -> new DepositGenerator(mod));
    this.geodeGenerator = register("geode_generator", () -> new GeodeGenerator(mod));
    this.vanillaController = register("vanilla_controller", () -> new VanillaController(mod));
    this.featureDisabler = register("feature_disabler", () -> new FeatureDisabler(mod));
  }

  /**
   * Resolves each holder with get(), so the registry must already hold these entries. All four
   * load their data before any cross-feature step runs.
   */
  public void reload()
  {
    depositGenerator.get().loadData();
    geodeGenerator.get().loadData();
    vanillaController.get().loadData();
    featureDisabler.get().loadData();
    // Runs after the deposit and geode data are reloaded, so it enumerates ores from the fresh
    // targets. The descendant updates follow this step.
    ChunkStripper.enumerateOres(depositGenerator.get(), geodeGenerator.get());
    depositGenerator.get().updateDescendants();
    geodeGenerator.get().updateDescendants();
  }
}
