/*
 * Holds the config-driven placement list for one ore. Plain entries feed a weighted ore list used
 * on any block in replaceableBlocks. "target -> replacement" entries map the target's block states
 * to their own weighted lists. parseConfigValues rebuilds the replacement map from configValues,
 * and pickOreFor checks that map before falling back to the plain list. oreBlocks gathers every
 * block that any entry can place, and putAll merges another instance's ores, blocks and
 * replacements into this one.
 */
package com.dranonor.minecraft.mods.adlods.ore;

import com.dranonor.common.CommonCollect;
import com.dranonor.minecraft.forge.blocks.BlockStatesMap;
import com.dranonor.minecraft.forge.blocks.BlockStatesSet;
import com.dranonor.minecraft.forge.configs.AbstractParsableList;
import com.dranonor.minecraft.forge.configs.IHaveConfig;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adlods.AdLods;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractOrePlacements
    extends AbstractParsableList
    implements IHaveConfig {

    /**
     * Help text for the four accepted entry forms. parseConfigValues splits on "->", and the part
     * after any arrow goes to OreParser.
     */
    public static final String SYNTAX = """
         Syntax:
              Block: %s
              Block with weight: %s
              Replacement: %s
              Replacement with weight: %s
    """
        .formatted(
            "blockId",
            "blockId, weight",
            "targetId -> replacementId",
            "targetId -> replacementId, weight");

    //-----------------------------------------------------------------

    protected final OreParser oreParser;
    /**
     * The set passed in by the caller, held as given; it decides where plain ores may go.
     */
    protected final BlockStatesSet replaceableBlocks;
    /**
     * Keyed both per state and per block (through getBlocksWithAllStates), so addReplacement fills
     * both views.
     */
    protected final BlockStatesMap<CommonCollect.WeightedList<WeightedOre>> replacements;
    protected final CommonCollect.WeightedList<WeightedOre> ores;
    protected final Set<Block> oreBlocks;

    //-----------------------------------------------------------------

    protected AbstractOrePlacements(
        UnitConfig config, String category, String key, String[] defaultPlacements,
        BlockStatesSet replaceableBlocks,
        Function<UnitId, Optional<BlockState>> oreMapper) {
        super(config, category, key, defaultPlacements);

        this.oreParser = new OreParser(oreMapper);
        this.replaceableBlocks = replaceableBlocks;
        this.replacements = new BlockStatesMap<>();
        this.ores = new CommonCollect.WeightedList<>();
        this.oreBlocks = new HashSet<>();
    }

    //-----------------------------------------------------------------

    public UnitConfig getConfig() {
        return config;
    }

    /**
     * A state is replaceable if it is in the plain set or has a replacement entry.
     */
    public boolean isReplaceable(BlockState state) {
        return replaceableBlocks.contains(state) || replacements.containsKey(state);
    }

    public boolean isReplaceableBlock(Block block) {
        return replaceableBlocks.contains(block) || replacements.containsKey(block);
    }

    public Set<Block> getOreBlocks() {
        return Collections.unmodifiableSet(oreBlocks);
    }

    /**
     * For example, a state with its own replacement list gets a random pick from that list. If
     * that yields nothing, the general list is used only when the state is also in
     * replaceableBlocks. A state found in neither gives empty.
     */
    public Optional<WeightedOre> pickOreFor(BlockState replaceableBlock, Random random) {
        var pickedOre = Optional.ofNullable(replacements.get(replaceableBlock))
            .flatMap(ores -> ores.getRandom(random));
        if (pickedOre.isEmpty() && replaceableBlocks.contains(replaceableBlock)) {
            pickedOre = pickOre(random);
        }
        return pickedOre;
    }

    public Optional<WeightedOre> pickOre(Random random) {
        return ores.getRandom(random);
    }

    /**
     * Plain ores are useless without plain replaceable blocks, so the placements count as empty
     * unless replacements exist or both plain parts are non-empty.
     */
    public boolean isEmpty() {
        return ((replaceableBlocks.isEmpty() || ores.isEmpty()) && replacements.isEmpty());
    }

    //-----------------------------------------------------------------

    @Override
    protected void parseConfigValues() {
        this.replacements.clear();
        for (var string : configValues) {
            List<String> split = split(string, "->");
            try {
                var i = 0;
                BlockStatesSet replaceableBlocks = null;
                // Two parts mean "target -> ore", and the ore is then read from index 1. Any other
                // count but one, such as "a -> b -> c", is logged as invalid.
                if (split.size() == 2) {
                    var targetId = Optional.of(split.get(0))
                        .map(UnitId::from)
                        .filter(UnitId::notEmpty)
                        .orElseThrow(() -> new Exception("Invalid targetId"));
                    i = 1;
                    replaceableBlocks = targetId.getAllMatchedBlockStates();
                } else if (split.size() != 1) {
                    throw new Exception("Invalid format");
                }
                WeightedOre ore = oreParser.getOre(split.get(i)).orElse(null);
                // An entry whose ore the parser cannot resolve is skipped without a log.
                if (ore != null) {
                    if (replaceableBlocks != null) {
                        addReplacement(replaceableBlocks, ore);
                    } else {
                        addOre(ore);
                    }
                }
            } catch(Exception e) {
                oreParser.logError(AdLods.getInstance(), "placement", string, e);
            }
        }
    }

    public void addOre(WeightedOre ore) {
        ores.add(ore);
        oreBlocks.add(ore.getBlockState().m_60734_());
    }

    public void addOreBlocks(Collection<Block> oreBlocks) {
        this.oreBlocks.addAll(oreBlocks);
    }

    /**
     * The ore is added under each block whose every state matches and under each matched state, so
     * lookups by block or by state both find it.
     */
    public void addReplacement(BlockStatesSet replaceableBlocks, WeightedOre ore) {
        oreBlocks.add(ore.getBlockState().m_60734_());

        replaceableBlocks.getBlocksWithAllStates().stream()
            .map(block -> replacements.getBlocksWithAllStates()
                .computeIfAbsent(block, b -> new CommonCollect.WeightedList<>()))
            .forEach(list -> list.add(ore));

        replaceableBlocks.stream()
            .map(state -> replacements
                .computeIfAbsent(state, s -> new CommonCollect.WeightedList<>()))
            .forEach(list -> list.add(ore));
    }

    /**
     * Merges ores, oreBlocks and replacement entries from another instance. This instance's own
     * replaceableBlocks set is left as it is.
     */
    public void putAll(AbstractOrePlacements another) {
        another.ores.getElements().forEach(ores::add);
        this.oreBlocks.addAll(another.oreBlocks);
        this.replacements.putAll(another.replacements);
    }

    //-----------------------------------------------------------------

}
