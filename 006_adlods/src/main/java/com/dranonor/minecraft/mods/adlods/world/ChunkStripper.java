/*
 * Clears the non-ore blocks out of chunks and later puts them back. stripChunk copies each block
 * that is not air, a block entity or an ore into a per-chunk array and sets it to air above the
 * chunk's bottom layer. dressChunk writes the saved states back and then forgets the chunk. Each
 * server level has its own stripper in a shared map, while one ore set serves all of them and only
 * holds configured ores after enumerateOres has run.
 */
package com.dranonor.minecraft.mods.adlods.world;

import com.dranonor.minecraft.forge.configs.ConfigValue;
import com.dranonor.minecraft.forge.world.ChunkBounds;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adlods.ore.AbstractOre;
import com.dranonor.minecraft.mods.adlods.ore.AbstractOrePlacements;
import com.dranonor.minecraft.mods.adlods.target.AbstractTarget;
import com.dranonor.minecraft.mods.adlods.target.AbstractTargetGenerator;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunkSection;

public class ChunkStripper {

    protected static final Map<ServerLevel, ChunkStripper> STRIPPERS = new ConcurrentHashMap<>();
    protected static final Set<Block> ORE_BLOCKS = ConcurrentHashMap.newKeySet();

    public static ConfigValue<Boolean> dressUnloadedChunks;

    /**
     * Each array is indexed [x][y above the chunk bottom][z]; null marks a skipped block, which
     * dressing leaves as it is.
     */
    protected final Map<ChunkPos, BlockState[][][]> strippedChunks = new ConcurrentHashMap<>();

    public static ChunkStripper getFor(ServerLevel level) {
        ChunkStripper stripper = STRIPPERS.get(level);
        if (stripper == null) {
            stripper = new ChunkStripper();
            STRIPPERS.put(level, stripper);
        }
        return stripper;
    }

    public static void removeFor(ServerLevel level) {
        STRIPPERS.remove(level);
    }

    public static void enumerateOres(AbstractTargetGenerator<? extends AbstractTarget>... generators) {

        // Cleared first so each call rebuilds the set rather than adding to it.
        ORE_BLOCKS.clear();

        List<AbstractOrePlacements> orePlacements = Arrays.stream(generators)
            .map(AbstractTargetGenerator::getTargets).flatMap(Collection::stream)
            .map(AbstractOre::getPlacements).toList();

        orePlacements.stream().map(AbstractOrePlacements::getOreBlocks).forEach(ORE_BLOCKS::addAll);
        // Removal runs after all additions, so a block that is an ore for one placement but
        // replaceable for any placement is left out of the set and gets stripped, unless
        // GameWorld.isOreBlock matches it.
        orePlacements.forEach(placements -> ORE_BLOCKS.removeIf(placements::isReplaceableBlock));
    }

    public boolean shouldIgnoreBlock(ServerLevel level, BlockPos pos, BlockState state) {
        return state.isAir() || state.hasBlockEntity() || ORE_BLOCKS.contains(state.getBlock()) || GameWorld.isOreBlock(level, pos, state);
    }

    public void stripChunk(ServerLevel level, ChunkPos chunkPos) {

        // Stripping the same chunk twice would record the air written the first time and lose the
        // saved blocks.
        if (strippedChunks.containsKey(chunkPos)) return;
        ChunkBounds bounds = ChunkBounds.from(level, chunkPos);
        BlockState[][][] data = new BlockState[16][bounds.getHeight()][16];

        BlockState air = Blocks.AIR.defaultBlockState();
        int bottomLayer = bounds.getY().getMin();

        bounds.forEach(pos -> {

            BlockState state = level.getBlockState(pos);

            if (shouldIgnoreBlock(level, pos, state)) return;

            BlockPos rel = bounds.relative(pos);
            data[rel.getX()][rel.getY()][rel.getZ()] = state;

            // The bottom layer is recorded but keeps its block, so a stripped chunk still has a
            // floor.
            if (pos.getY() != bottomLayer) level.setBlock(pos, air, 50);
        });

        strippedChunks.put(chunkPos, data);
    }

    public void stripChunksAround(ServerLevel level, ChunkPos centerPos) {
        for (ChunkPos chunkPos : GameWorld.Positions.getAroundHoriz(centerPos, true, new ChunkPos[]{centerPos})) {
            stripChunk(level, chunkPos);
        }
    }

    public void dressChunksAround(ServerLevel level, ChunkPos centerPos) {
        for (ChunkPos chunkPos : GameWorld.Positions.getAroundHoriz(centerPos, true, new ChunkPos[]{centerPos})) {
            dressChunk(level, chunkPos);
        }
    }

    public void dressAllChunks(ServerLevel level) {
        // Iterates over a copy because each dressChunk call removes its key from strippedChunks.
        for (ChunkPos chunkPos : new HashSet<>(strippedChunks.keySet())) {
            dressChunk(level, chunkPos);
        }
    }

    public void dressChunk(ServerLevel level, ChunkPos chunkPos) {
        dressChunk(level, level.getChunk(chunkPos.x(), chunkPos.z()));
    }

    public void dressChunk(ServerLevel level, ChunkAccess chunk) {

        ChunkPos chunkPos = chunk.getPos();

        BlockState[][][] data = strippedChunks.get(chunkPos);
        if (level == null || data == null) return;

        ChunkBounds chunkBounds = ChunkBounds.from(level, chunkPos);

        ChunkSource chunkSource = level.getChunkSource();
        boolean chunkLoaded = chunkSource.hasChunk(chunkPos.x(), chunkPos.z());

        // Marked unsaved so the restored blocks are written out with the chunk, even when they go
        // straight into its sections.
        chunk.markUnsaved();

        chunkBounds.forEach(pos -> {

            BlockPos rel = chunkBounds.relative(pos);
            BlockState state = data[rel.getX()][rel.getY()][rel.getZ()];
            if (state == null) return;

            // A chunk that the chunk source holds is updated through setBlock with client updates;
            // otherwise the states go straight into the section, and the light engine is told
            // whether that section is still all air.
            if (chunkLoaded) {
                level.setBlock(pos, state, Block.UPDATE_CLIENTS);
            }
            else {
                // The low four bits give section-local coordinates: x -3 becomes 13 and y -60
                // becomes 4.
                int x = pos.getX() & 0xF;
                int y = pos.getY() & 0xF;
                int z = pos.getZ() & 0xF;
                LevelChunkSection section = chunk.getSection(chunk.getSectionIndex(pos.getY()));
                section.setBlockState(x, y, z, state);
                chunkSource.getLightEngine().updateSectionStatus(pos, section.hasOnlyAir());
            }
        });

        // Dropping the entry lets a later stripChunk capture the chunk afresh.
        strippedChunks.remove(chunkPos);
    }

}
