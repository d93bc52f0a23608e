package com.dranonor.minecraft.mods.adfinders.finder;

import com.dranonor.minecraft.forge.configs.IForgeEnum;

/**
 * Immutable name plus ARGB colour. colored() returns a new Ore and leaves this one unchanged.
 * Without an equals override, two Ores with the same fields are still different objects.
 */
public class Ore {

    /**
     * Each constant becomes an Ore named by getName(). colored() builds a fresh Ore on every call.
     */
    public enum Gems implements IForgeEnum {
        AGATE, AQUAMARINE, AMBER, AMETRINE, AMMOLITE, ALEXANDRITE, ALMANDINE, AMETHYST,
        APATITE, AZURITE, BASTNASITE, BENITOITE, BERYL,
        CALCITE, CARNELIAN, CHRYSOCOLLA, CHRYSOPRASE, CITRINE, CORAL, CRYSTAL,
        DIAMOND,
        EMERALD, EUCLASE,
        FLUORITE, GARNET, GROSSULAR,
        HELIODOR,
        INDICOLITE, IOLITE,
        JADE, JASPER,
        KIMBERLITE, KUNZITE, KYANITE,
        LAPIS, LAZURITE, LEPIDOLITE,
        MAGNESITE, MALACHITE, MELANITE, MOLDAVITE, MOONSTONE, MORGANITE,
        OLIVINE, ONYX, OPAL,
        PERIDOT, PEARL, PHOSPHOPHYLLITE, PYRITE, PYROPE, QUARTZ, QUARTZITE,
        RHODONITE, RUBY,
        SAPPHIRE, SCHEELITE, SODALITE, SPESSARTINE, SPINEL, SPODUMENE, SUGILITE, SUNSTONE,
        TANZANITE, TEKTITE, TOPAZ, TOURMALINE, TURQUOISE,
        VINTEUM,
        WULFENITE,
        ZIRCON;

        public Ore colored(int argb) {
            return Ore.of(getName(), argb);
        }
    }

    public enum Metals implements IForgeEnum {
        AUTUNITE, ADAMANTINE, ADAMANTIUM, ALUMINUM, ARDITE,
        BARITE, BAUXITE, BERYLLIUM, BISMUTH,
        CASSITERITE, CHALCOPYRITE, CHROME, CHROMITE, CINNABAR, COBALT, COBALTITE, COPPER, COOPERITE,
        DILITHIUM,
        GALENA, GARNIERITE, GOLD,
        HEMATITE,
        ILMENITE, IRIDIUM, IRON,
        /**
         * LEPIDOLITE is listed both here and in Gems, so both enums can yield an Ore with the same
         * name.
         */
        LEAD, LEPIDOLITE, LIMONITE, LITHIUM,
        MAGNETITE, MANGANESE, MERCURY, MOLYBDENITE, MOLYBDENUM, MONAZITE, MYTHRIL,
        NEODYMIUM, NICKEL, NIOBIUM,
        OSMIUM,
        PALLADIUM, PENTLANDITE, PITCHBLENDE, PLATINUM, POWELLITE, PYROLUSITE,
        RUTILE,
        SHELDONITE, SILVER, SPHALERITE, STIBNITE,
        TANTALITE, TEALLITE, TETRAHEDRITE, THORIUM, TIN, TITANIUM, TRITANIUM, TUNGSTATE, TUNGSTEN,
        URANIUM, URANINITE,
        VIBRANIUM, VULCANITE,
        YELLORITE,
        ZINC;

        public Ore colored(int argb) {
            return Ore.of(getName(), argb);
        }
    }

    /**
     * Entries follow the same getName()-based naming as Gems and Metals.
     */
    public enum Minerals implements IForgeEnum {
        BENTONITE, BITUMEN,
        CARBONATE,
        GLAUCONITE, GRAPHITE,
        NITER,
        OXIDE,
        PHOSPHATE, PHOSPHOR, PHOSPHORITE, PHOSPHORUS, POTASH,
        REDSTONE, ROCK_SALT,
        SALT, SALTPETER, SILICA, SILICON, SOAPSTONE, SULFATE, SULFUR,
        TALC;

        public Ore colored(int argb) {
            return Ore.of(getName(), argb);
        }
    }

    private final String name;
    private final int argb;

    public Ore(String name, int argb) {
        this.name = name;
        this.argb = argb;
    }

    public static Ore of(String name, int argb) {
        return new Ore(name, argb);
    }

    public Ore colored(int argb) {
        return new Ore(getName(), argb);
    }

    public String getName() {
        return name;
    }

    public int getARGB() {
        return argb;
    }

    /**
     * The high byte 0xFF makes these colours fully opaque. COAL and ANTHRACITE share 0xFF000000,
     * so colour alone does not tell them apart.
     */
    public static final Ore COAL = of("coal", 0xFF000000);
    public static final Ore LIGNITE = of("lignite", 0xFF543B3B);
    public static final Ore ANTHRACITE = of("anthracite", 0xFF000000);
    public static final Ore OILSANDS = of("oilsands", 0xFF070707);
}
