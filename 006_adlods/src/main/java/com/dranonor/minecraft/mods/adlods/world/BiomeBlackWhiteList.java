/*
 * Restricts positions by biome with two independent black/white lists, one checked at the position
 * itself and one at the surface above it. The constructor reads both config arrays, parse sorts
 * each entry into the surface or underground set and expands tags into biome IDs, and isAllowed
 * requires a position to pass every list that has entries.
 */
package com.dranonor.minecraft.mods.adlods.world;

import com.dranonor.common.CommonCollect.BlackWhiteList;
import com.dranonor.minecraft.forge.configs.IHaveConfig;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.world.BiomeId;
import com.dranonor.minecraft.forge.world.Biomes;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

import org.apache.commons.lang3.StringUtils;

public class BiomeBlackWhiteList {

    protected enum BiomeType {SURFACE, UNDERGROUND}

    protected final Map<BiomeType, BlackWhiteList<BiomeId>> biomes = new EnumMap<>(BiomeType.class);

    public BiomeBlackWhiteList(UnitConfig config, String category, String comment) {

        category = IHaveConfig.expandClassCategory(Biomes.class, category);
        if (config != null) config.setCategoryComment(category, comment +
            "\nBiome is specified by its registry name (case-insensitive) or by its tag with '#' prefix." +
            "\nExamples: minecraft:forest, #snowy" +
            "\nEach biome must be on a separate line without any delimiters." +
            "\nIf the whitelist is set, the blacklist will be ignored." +
            "\nEnclose the biome ID in underscores to specify a surface biome instead of an underground one (example: _minecraft:beach_)"
        );

        Map<BiomeType, Set<BiomeId>> black = parse(UnitConfig.getStrArray(config, category, "blackList", new String[0], ""));
        Map<BiomeType, Set<BiomeId>> white = parse(UnitConfig.getStrArray(config, category, "whiteList", new String[0], ""));

        // parse seeds every type with an empty set, so black.get and white.get are never null
        // here, even when a config array has no entries.
        for (BiomeType type : BiomeType.values()) biomes.put(type, new BlackWhiteList<>(black.get(type).stream().toList(), white.get(type).stream().toList()));
    }

    /**
     * True only when both the surface and underground lists are empty, in which case isAllowed
     * accepts every position.
     */
    public boolean isEmpty() {
        for (BlackWhiteList<BiomeId> list : biomes.values()) {
            if (!list.isEmpty()) return false;
        }
        return true;
    }

    public boolean isAllowed(LevelAccessor level, BlockPos pos) {

        BlackWhiteList<BiomeId> undergroundBiomes = biomes.get(BiomeType.UNDERGROUND);
        // An empty list imposes no restriction, so its check is skipped instead of being asked
        // about the biome.
        if (!undergroundBiomes.isEmpty()) {
            if (!undergroundBiomes.isAllowed(BiomeId.from(level, pos))) return false;
        }

        BlackWhiteList<BiomeId> surfaceBiomes = biomes.get(BiomeType.SURFACE);
        if (!surfaceBiomes.isEmpty()) {
            // The surface biome is read at the top of the MOTION_BLOCKING_NO_LEAVES heightmap for
            // the same column, so a position underground is judged by the biome above it.
            BlockPos surfacePos = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos);
            return surfaceBiomes.isAllowed(BiomeId.from(level, surfacePos));
        }

        return true;
    }

    protected Map<BiomeType, Set<BiomeId>> parse(String[] strings) {

        String underscore = "_";
        Map<BiomeType, Set<BiomeId>> biomes = new EnumMap<>(BiomeType.class);
        for (BiomeType type : BiomeType.values()) biomes.computeIfAbsent(type, k -> new HashSet<>());

        for (String str : strings) {

            str = str.trim();
            if (str.isEmpty()) continue;

            // A surface entry needs both a leading and a trailing underscore: "_minecraft:beach_"
            // becomes SURFACE "minecraft:beach", while "_minecraft:beach" stays UNDERGROUND as
            // written.
            BiomeType type = str.startsWith(underscore) && str.endsWith(underscore) ? BiomeType.SURFACE : BiomeType.UNDERGROUND;
            if (type == BiomeType.SURFACE) {
                str = StringUtils.unwrap(str, underscore);
            }

            // The '#' check runs after unwrapping, so "_#snowy_" expands the tag into the surface
            // set; empty IDs from tags or names are dropped.
            if (str.startsWith("#")) {
                biomes.get(type).addAll(Biomes.byTag(str).filter(id -> !id.isEmpty()).toList());
            }
            else {
                Optional.of(Biomes.getByName(str)).filter(id -> !id.isEmpty()).ifPresent(biomes.get(type)::add);
            }
        }

        return biomes;
    }

}
