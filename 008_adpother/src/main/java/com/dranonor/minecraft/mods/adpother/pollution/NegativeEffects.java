/*
 * Holds two kinds of potion effects for living entities. Direct effects are given at an amplifier
 * the caller supplies. Global effects are tied to a pollution-percentage threshold, and their
 * amplifier grows with how far pollution exceeds that threshold. The add methods fill in defaults
 * builder-style; parseFrom then passes those defaults to the config, reads back what the config
 * holds and replaces both collections with the parsed result. Both update methods act only on the
 * server side and use the shared duration.
 */
package com.dranonor.minecraft.mods.adpother.pollution;

import com.dranonor.common.Args;
import com.dranonor.common.CommonString;
import com.dranonor.common.CommonTime;
import com.dranonor.minecraft.forge.ForgeMain;
import com.dranonor.minecraft.forge.configs.ForgeConfig;
import com.dranonor.minecraft.forge.configs.IHaveConfig;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.math.ForgeTime;
import com.dranonor.minecraft.forge.units.UnitId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class NegativeEffects
{
	/**
	 * Five seconds converted to server ticks, used as the length of every effect that either
	 * update method applies.
	 */
	protected int duration = (int) ForgeTime.inServerTicks( CommonTime.Time.fromSeconds(5.0) );
	
	/**
	 * Maps each global potion to its pollution threshold in percent; calling addGlobal again for
	 * the same potion overwrites the earlier threshold.
	 */
	protected Map<Potion, Integer> global = new HashMap<>();
	protected List<Potion> direct = new ArrayList<>();
	
	public NegativeEffects addDirect(Potion effect) {
		direct.add(effect);
		return this;
	}
	
	public NegativeEffects addGlobal(Potion effect, int threshold)
	{
		global.put(effect, threshold);
		return this;
	}
	
	public void updateDirectOn(EntityLivingBase living, int amplifier) {
		if( ForgeEntity.isServerSide(living) )
			for( Potion potion : direct )
				living.func_70690_d( new PotionEffect(potion, this.duration, amplifier) );
	}
	
	public void updateGlobalOn(EntityLivingBase living, float percentage) {
		if( ForgeEntity.isServerSide(living) )
			for( Map.Entry<Potion, Integer> entry : this.global.entrySet() ) {
				Potion potion = entry.getKey();
				int threshold = entry.getValue();
				addEffectOn(living, potion, this.duration, percentage, threshold);
			}
	}
	
	public void addEffectOn(EntityLivingBase living, Potion potion, int duration, float pollutionPercentage, float thresholdPercentage)
	{
		// A zero or negative threshold disables the effect, which also keeps the division below
		// from dividing by zero. Example: pollution 75 with threshold 30 gives floor(2.5) - 1 = 1,
		// which is level II, while pollution exactly 30 gives amplifier 0.
		if( thresholdPercentage > 0 && pollutionPercentage >= thresholdPercentage ) {
			int amplifier = 0;
			amplifier = MathHelper.func_76141_d(pollutionPercentage / thresholdPercentage) - 1;
			if(amplifier < 0)
				amplifier = 0;
			living.func_70690_d( new PotionEffect(potion, duration, amplifier) );
		}
	}
	
	public void parseFrom(ForgeConfig config, String category)
	{
		category = IHaveConfig.expandClassCategory( getClass(), category );
		
		{
			// The current direct potions are turned into registry-name strings and passed as the
			// default values for the "direct" key.
			String[] array = this.direct.stream().map( pot -> pot.getRegistryName().toString() ).collect( Collectors.toList() ).toArray( new String[0] );
			array = ForgeConfig.getStrArray(config, category, "direct", array, 
					"Defines direct contact effects.");
			this.direct = parseDirect(array);
		}
		
		{
			// Each global entry becomes its registry name joined with its threshold by Args.join,
			// passed as the default for the "global" key that parseGlobal reads back.
			String[] array = this.global.entrySet().stream()
				.map( pot -> Args.join( pot.getKey().getRegistryName().toString(), pot.getValue().toString() ) ) 
				.collect( Collectors.toList() )
				.toArray( new String[0] );	
			array = ForgeConfig.getStrArray(config, category, "global", array, 
					"Defines global effects (within a chunk).\n"
					+ "Syntax: <potionID>, <pollutionThreshold>\n"
					+ "Pollution threshold is the minimum percentage of pollution in a chunk to cause this effect.");
			this.global = parseGlobal(array);
		}
		
		ForgeConfig.save(config);
	}
	
	/**
	 * Blank entries and names missing from the potion registry are skipped without logging;
	 * duplicate names are kept, so the same potion would be applied more than once per update.
	 */
	protected List<Potion> parseDirect(String[] array)
	{
		List<Potion> result = new ArrayList<Potion>();
		
		for( String str : array ) {
			str = str.trim();
			if( str.isEmpty() ) continue;
			
			UnitId id = UnitId.from(str);
			Potion potion = ForgeRegistries.POTIONS.getValue( id.toResLoc() );
			if(potion == null) continue;
			
			result.add(potion);
		}

		return result;
	}
	
	protected Map<Potion, Integer> parseGlobal(String[] array)
	{
		Map<Potion, Integer> result = new HashMap<Potion, Integer>();
		
		for( String str : array ) {
			str = str.trim();
			if( str.isEmpty() ) continue;
			String[] split = str.split(",");
			
			// First half, potion effect name.
			UnitId id = UnitId.from(split[0].trim());
			
			// Second half, pollution percentage threshold.
			int threshold = 0;
			// A missing threshold part leaves the threshold at 0, which addEffectOn treats as
			// disabled. An empty id or an unparsable number is logged, but an unknown potion name
			// is dropped silently.
			boolean error = id.isEmpty();
			if( split.length > 1)
				try {
					threshold = Integer.parseInt( split[1].trim() );
				} catch (Exception e) {
					error = true;
				}
			
			if( !error ) {
				Potion potion = ForgeRegistries.POTIONS.getValue( id.toResLoc() );
				if(potion == null) continue;
				
				result.put(potion, threshold);
			}
			else {
				ForgeMain.instance.getLogger().error("Unable to parse pollutant global effect from " + CommonString.quoted(str));
			}
		}

		return result;
	}
}
