/*
 * Lists ore kinds, each tied to a fixed ARGB colour that is wrapped once in a ColorARGB when the
 * constant is built. Lookups return that colour object, its packed int, or the constant's name in
 * lowercase, with the first letter optionally capitalised.
 */
package com.dranonor.minecraft.mods.adfinders.finder;

import com.dranonor.common.CommonString;
import com.dranonor.minecraft.forge.configs.ColorARGB;

import java.util.Locale;

public enum Ores {

	/**
	 * Every value has FF in its top byte, so each colour is fully opaque. OSMIUM and ZINC share
	 * the same value.
	 */
	ADAMANTIUM(0xFFBA55D3),
	ALUMINUM(0xFFA8504D),
	AMBER(0xFFBD9823),
	AMETHYST(0xFFB62CC8),
	APATITE(0xFF349BDD),
	BAUXITE(0xFF6A2F27),
	CITRINE(0xFFB4791A),
	CHROME(0xFF9A9AA7),
	COAL(0xFF000000),
	COBALT(0xFF2150A5),
	COPPER(0xFFC85509),
	DARK_QUARTZ(0xFF191919),
	DIAMOND(0xFF4AEDD1),
	EMERALD(0xFF00B038),
	GARNET(0xFFB20000),
	GARNIERITE(0xFF8DBE48),
	GOLD(0xFFFFD700),
	IRIDIUM(0xFF807E8E),
	IRON(0xFFDEB887),
	LAPIS(0xFF0000FF),
	LEAD(0xFF3F384C),
	MALACHITE(0xFF157F65),
	MELANITE(0xFF1D1D20),
	MYTHRIL(0xFF3992EC),
	NICKEL(0xFFA09D87),
	NITER(0xFF5B4B35),
	OSMIUM(0xFF6495ED),
	PERIDOT(0xFF68852E),
	PLATINUM(0xFF2173A8),
	QUARTZ(0xFFF3F0E6),
	REDSTONE(0xFFFF0000),
	RUBY(0xFFF00000),
	SAPPHIRE(0xFF3D3D9B),
	SILVER(0xFFE6E6FA),
	TANZANITE(0xFF4E3897),
	TITANIUM(0xFF9370DB),
	TOPAZ(0xFFFFA308),
	TUNGSTEN(0xFF161616),
	SULFUR(0xFFFFFF00),
	TIN(0xFFBBC7CA),
	URANIUM(0xFF00FF00),
	ZINC(0xFF6495ED);

	private final ColorARGB color;

	Ores(int ARGB) {
		color = ColorARGB.from(ARGB);
	}

	public ColorARGB getColor() {
		return color;
	}

	public String getName() {
		// Locale.ROOT keeps the result the same whatever the default locale is, so DARK_QUARTZ
		// always gives dark_quartz.
		return name().toLowerCase(Locale.ROOT);
	}

	public String getName(boolean capitalizeFirstChar) {
		return capitalizeFirstChar ? CommonString.capitalizeFirstChar(getName()) : getName();
	}

	/**
	 * Delegates to the wrapped colour, so it returns whatever ColorARGB.from kept from the
	 * constructor argument.
	 */
	public int getARGB() {
		return color.getARGB();
	}

}
