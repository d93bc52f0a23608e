/*
 * Collects the mod's biome modifiers as lazily built units, one for each of four world-gen feature
 * holders. Each unit is registered under the path of its feature's registry id. Its factory
 * receives that feature holder through a supplier, and the returned Lazy wraps that supplier.
 */
package com.dranonor.minecraft.mods.adlods.init;

import com.dranonor.common.Lazy;
import com.dranonor.minecraft.forge.core.IBiomeModifier;
import com.dranonor.minecraft.forge.init.UnitsInit;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.neoforged.neoforge.registries.DeferredHolder;
import com.dranonor.minecraft.mods.adlods.AdLods;
import com.dranonor.minecraft.mods.adlods.modifiers.DepositGeneratorBM;
import com.dranonor.minecraft.mods.adlods.modifiers.FeatureDisablerBM;
import com.dranonor.minecraft.mods.adlods.modifiers.GeodeGeneratorBM;
import com.dranonor.minecraft.mods.adlods.modifiers.VanillaControllerBM;

import java.util.function.Function;

public class BiomeModifiers extends UnitsInit<IBiomeModifier> {


    // ========================================================================
    // Units
    // ========================================================================


    public final Lazy<DepositGeneratorBM> depositGenerator;
    /**
     * Each field holds the Lazy that add returns for the matching feature holder in the
     * constructor.
     */
    public final Lazy<GeodeGeneratorBM> geodeGenerator;
    public final Lazy<VanillaControllerBM> vanillaController;
    public final Lazy<FeatureDisablerBM> featureDisabler;


    // ========================================================================
    // Constructors
    // ========================================================================


    public BiomeModifiers(final AdLods mod) {
        // The base class must be set up before any add call registers a unit with it.
        super(mod);

        //
        // Core
        //

        this.depositGenerator = add( mod.features.depositGenerator, DepositGeneratorBM::new );
        this.geodeGenerator = add( mod.features.geodeGenerator, GeodeGeneratorBM::new );
        this.vanillaController = add( mod.features.vanillaController, VanillaControllerBM::new );
        this.featureDisabler = add( mod.features.featureDisabler, FeatureDisablerBM::new );
    }


    // ========================================================================
    // Common
    // ========================================================================


    public <U extends IBiomeModifier, RO extends Feature<?>> Lazy<U> add(DeferredHolder<Feature<?>, RO> registryObject,
                                                      Function<DeferredHolder<Feature<?>, RO>, U> objectToUnit) {
        // Only the path of the id is used, so a holder with id example:geode_generator is named
        // geode_generator, and the namespace is dropped.
        String name = registryObject.getId().getPath();
        // The factory is passed as a supplier that captures the holder, so the feature holder is
        // handed to the unit's constructor only when the supplier is called.
        return addUnit(name, () -> objectToUnit.apply(registryObject));
    }

}
