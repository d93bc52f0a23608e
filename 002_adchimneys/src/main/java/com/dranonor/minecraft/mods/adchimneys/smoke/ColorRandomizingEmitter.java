/*
 * Replaces each smoke's color with a random RGB value, keeping the emitter's own alpha and the
 * parent smoke's amount, intensity and scale.
 */
package com.dranonor.minecraft.mods.adchimneys.smoke;

import com.dranonor.common.CommonMath;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.configs.UnitConfig;

public class ColorRandomizingEmitter extends Emitter
{
	public ColorRandomizingEmitter(UnitConfig config, Properties<?> props) {
		super(config, props);
	}
	
	@Override public Smoke getSmoke() {
		// Only the RGB bits are drawn (0 to 0xFFFFFF), so the alpha from getColor survives.
		ColorARGB color = ColorARGB.from(CommonMath.Random.between(0, 0xFFFFFF)).withAlpha(getColor().getAlpha());
		Smoke smoke = super.getSmoke();
		return new Smoke(smoke.getAmount(), smoke.getIntensity(), smoke.getScale(), color);
	}
}
