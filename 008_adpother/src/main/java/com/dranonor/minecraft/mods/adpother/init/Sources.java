/*
 * Registers every pollution source as a lazily built unit with its own config named after it, and
 * stores the Lazy handles in public fields. init creates the registrations, so those fields stay
 * null until it has run. onPostInit then resolves each source and copies its enabled flag from the
 * enabled map, matched by the same name. Factory adapts each source constructor that takes a
 * UnitConfig.
 */
package com.dranonor.minecraft.mods.adpother.init;

import com.dranonor.common.Lazy;
import com.dranonor.minecraft.forge.configs.ConfigValue;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.IGameMod;
import com.dranonor.minecraft.forge.init.ReloadableUnitsInit;
import com.dranonor.minecraft.mods.adpother.sources.AnimalBurning;
import com.dranonor.minecraft.mods.adpother.sources.AnimalDying;
import com.dranonor.minecraft.mods.adpother.sources.AnimalFeeding;
import com.dranonor.minecraft.mods.adpother.sources.Explosion;
import com.dranonor.minecraft.mods.adpother.sources.HostileMobBurning;
import com.dranonor.minecraft.mods.adpother.sources.HostileMobDying;
import com.dranonor.minecraft.mods.adpother.sources.LavaTouchingWater;
import com.dranonor.minecraft.mods.adpother.sources.PlayerBurning;
import com.dranonor.minecraft.mods.adpother.sources.PlayerDying;
import com.dranonor.minecraft.mods.adpother.sources.PlayerEating;
import com.dranonor.minecraft.mods.adpother.sources.SourceBase;

import java.util.HashMap;
import java.util.Map;

public class Sources extends ReloadableUnitsInit<SourceBase> {

    interface Factory<T> {T create(UnitConfig config);}

    /**
     * Keyed by the names given to addNew; the code here only reads it, in onPostInit.
     */
    public final Map<String, ConfigValue<Boolean>> enabled = new HashMap<>();

    public Sources(IGameMod mod) {super(mod);}

    /**
     * The config is created inside the supplier, so it exists only once the returned Lazy is first
     * resolved.
     */
    protected <T extends SourceBase> Lazy<T> addNew(String name, Factory<T> factory) {
        return addUnit(name, () -> factory.create(createConfig(name)));
    }

    public Lazy<Explosion> explosion;
    public Lazy<LavaTouchingWater> lavaTouchingWater;

    public Lazy<AnimalBurning> animalBurning;
    public Lazy<AnimalDying> animalDying;
    public Lazy<AnimalFeeding> animalFeeding;

    public Lazy<HostileMobBurning> hostileMobBurning;
    public Lazy<HostileMobDying> hostileMobDying;

    public Lazy<PlayerBurning> playerBurning;
    public Lazy<PlayerDying> playerDying;
    public Lazy<PlayerEating> playerEating;

    @Override
    protected final void init() {

        explosion = addNew("explosion", Explosion::new);
        lavaTouchingWater = addNew("lava_touching_water", LavaTouchingWater::new);

        animalBurning = addNew("animal_burning", AnimalBurning::new);
        animalDying = addNew("animal_dying", AnimalDying::new);
        animalFeeding = addNew("animal_feeding", AnimalFeeding::new);

        hostileMobBurning = addNew("hostile_mob_burning", HostileMobBurning::new);
        hostileMobDying = addNew("hostile_mob_dying", HostileMobDying::new);

        playerBurning = addNew("player_burning", PlayerBurning::new);
        playerDying = addNew("player_dying", PlayerDying::new);
        playerEating = addNew("player_eating", PlayerEating::new);
    }

    @Override
    public void onPostInit() {
        // After the base post-init, each name from mapAll needs an entry in enabled, since a
        // missing one makes enabled.get return null and the flag lookup throw
        // NullPointerException; source.get also builds any source not yet resolved.
        super.onPostInit();

        //  apply the configured enabled flag to each source
        mapAll().forEach((name, source) -> source.get().setEnabled(enabled.get(name).get()));
    }
}
