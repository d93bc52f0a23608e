package com.dranonor.minecraft.mods.adpother.emissions;

import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.mods.adpother.sources.Emitter;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Emits pollution at the position of an entity
 */
public class EntityEmission implements IScheduledEmission {
	
	/**
	 * Static, so one value scales every entity emission whose emitter has no separate rate
	 * control.
	 */
	public static float rate = 1;
	
	private final Entity entity;
	private final Emitter emitter;
	private final GameTime updateInterval;
	protected boolean exists = true;
	
	public EntityEmission(Entity entity, Emitter emitter) {
		this.entity = entity;
		this.emitter = emitter;
		this.updateInterval = GameTime.second();
	}
	
	public static EntityEmission from(Entity entity, Emitter emitter) {
		return new EntityEmission(entity, emitter);
	}
	
	@Override
	public void update() {
		// The kill runs before the exists check, so a flagged entity ends the emission in the same
		// call. Nothing sets exists back to true.
		if (getEntity().field_70128_L) kill();
		if (!exists()) return;
		Entity entity = getEntity();
		World world = entity.func_130014_f_();
		if (!getUpdateInterval().pastIn(world)) return; // Update only once per interval
		BlockPos pos = entity.func_180425_c();
		if (!world.func_175697_a(pos, 1)) return; // Block has to be loaded
		Emitter emitter = getEmitter();
		if (!emitter.isIdentified(entity)) return; // Emitter must recognize the entity
		if (emitter.isActive(entity)) { // Emit only while the emitter is active for the entity
			// Base factor per emit. For example, with rate 2 the emitter receives 0.02.
			float factor = 0.01f;
			// Global rate factor applies unless the emitter controls its own rate
			if (!emitter.hasSeparateRateControl())
				factor *= rate;
			emitter.emitAt(world, pos, factor);
		}
	}
	
	public void kill() {
		exists = false;
	}
	
	@Override
	public boolean exists() {
		return exists;
	}
	
	@Override
	public GameTime getUpdateInterval() {
		return updateInterval;
	}
	
	public Entity getEntity() {
		return entity;
	}
	
	public Emitter getEmitter() {
		return emitter;
	}
	
}
