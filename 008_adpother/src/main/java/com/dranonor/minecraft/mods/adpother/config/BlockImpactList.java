/*
 * Turns config lines of the form "[threshold ->] blockId -> ACTION or replacementId" into lists of
 * actions for each block state, each action carrying a percentage threshold. Each ActionType
 * constant builds an AbstractAction whose perform changes the world at one position and returns
 * whether it did. parseConfigValues rebuilds the map from scratch and passes each parsed action to
 * addAction. addAction files the action under every matched state and every whole block, and keeps
 * each list sorted with the highest threshold first. getActionsFor hands callers a read-only view.
 */
package com.dranonor.minecraft.mods.adpother.config;

import com.dranonor.common.CommonCollect;
import com.dranonor.minecraft.forge.blocks.BlockStatesMap;
import com.dranonor.minecraft.forge.blocks.BlockStatesSet;
import com.dranonor.minecraft.forge.configs.AbstractParsableList;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.compat.DynamicTrees;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BlockImpactList extends AbstractParsableList {

    /**
     * Each constant has a display color and a factory for its action. Only REPLACE reads the data
     * argument.
     */
    public enum ActionType {
        BONEMEAL(TextColor.GREEN) {
            public AbstractAction create(Percentage threshold, Optional<Object> data) {
                return new AbstractAction(this, threshold) {
                    @Override
                    public boolean perform(ServerLevel level, BlockPos pos, BlockState state) {
                        // Every chunk around the target horizontally must already be loaded. If
                        // any is missing, the action returns false rather than loading it.
                        for (ChunkPos chunkPos : GameWorld.Positions.getAroundHoriz(ChunkPos.containing(pos), true)) {
                            if (!level.getChunkSource().hasChunk(chunkPos.x(), chunkPos.z()))
                                return false; // do not load adjacent chunks
                        }
                        Block block = state.getBlock();                      
                        // Leaves go to DynamicTrees when that compat is present. The action
                        // reports success even when the compat is absent or nothing grew.
                        if (block instanceof LeavesBlock) {
                            final BlockState leaves = state;
                            DynamicTrees.getInstance().ifPresent(d -> d.tryGrow(level, pos, leaves));
                            return true;
                        }                       
                        if (!(block instanceof BonemealableBlock)) return false;
                        // When the crop-growth check refuses, no bonemeal is applied.
                        if (!AdPother.getInstance().canCropGrow(level, pos, state, true))
                            return false;
                        // State and block are read again after the check, so the bonemeal test and
                        // call use what is at pos now, not the state that was passed in.
                        state = level.getBlockState(pos);
                        block = state.getBlock();                   
                        if (block instanceof BonemealableBlock crop && crop.isValidBonemealTarget(
                                level, pos, state, BonemealSource.INTERACTION))
                        {
                            try {
                                // Exceptions from the block's bonemeal code are logged and
                                // reported as failure, so they never reach the caller.
                                crop.performBonemeal(level, level.getRandom(), pos, state, BonemealSource.INTERACTION);
                            } catch (Exception e) {
                                AdPother.getInstance().getLogger().error("Unable to bonemeal " + state + " because of " + e);
                                return false;
                            }
                            // Called only after bonemeal has been performed without an exception.
                            AdPother.getInstance().onCropGrowPost(level, pos, state);
                            return true;
                        }
                        return false;
                    }
                };
            }
        },

        KILL(TextColor.RED) {
            @Override
            public AbstractAction create(Percentage threshold, Optional<Object> data) {
                return new AbstractAction(this, threshold) {
                    @Override
                    public boolean perform(ServerLevel level, BlockPos pos, BlockState state) {
                        return level.removeBlock(pos, false);
                    }
                };
            }
        },

        REPLACE(TextColor.YELLOW) {
            @Override
            public AbstractAction create(Percentage threshold, Optional<Object> data) {
                return new AbstractAction(this, threshold) {
                    @Override
                    public boolean perform(ServerLevel level, BlockPos pos, BlockState state) {
                        // Without a Replacement in data this does nothing and returns false.
                        // Parsing always supplies a Replacement for REPLACE.
                        if (data.isPresent() && data.get() instanceof Replacement replacement)
                            return replacement.applyTo(level, pos, state);
                        return false;
                    }
                };
            }
        },

        POLLUTE(TextColor.DARK_AQUA) {
            @Override
            public AbstractAction create(Percentage threshold, Optional<Object> data) {
                return new AbstractAction(this, threshold) {
                    @Override
                    public boolean perform(ServerLevel level, BlockPos pos, BlockState state) {
                        return AdPother.getInstance().blocks.pollutedWater.get().tryPollute(level, pos, state);
                    }
                };
            }
        };

        public final TextColor textColor;

        public abstract AbstractAction create(Percentage threshold, Optional<Object> data);

        ActionType(TextColor textColor) {this.textColor = textColor; }
    }

    public abstract static class AbstractAction {

        public final ActionType type;
        public final Percentage threshold;

        public AbstractAction(ActionType type, Percentage threshold) {
            this.type = type;
            this.threshold = threshold;
        }

        abstract public boolean perform(ServerLevel level, BlockPos pos, BlockState state);
    }

    public static class Replacement {

        public final UnitId id;
        public final boolean copyProperties;

        public static Optional<Replacement> of(UnitId id) {
            // A Replacement is made only when the id matches at least one block state. A null or
            // empty match gives an empty Optional.
            return Optional.ofNullable(id.getAllMatchedBlockStates())
                    .filter(s -> !s.isEmpty()).map(s -> new Replacement(id));
        }

        protected Replacement(UnitId id) {
            this.id = id;
            // The metadata "*", as in "blockId:*", makes the new block take on the old state's
            // properties.
            copyProperties = id.getMetaData().equals("*");
        }

        public boolean applyTo(ServerLevel level, BlockPos pos, BlockState state) {
            // For a tag, each call picks a random block from the tag's fully matched blocks and
            // uses its default state. For a plain id, the first matched state is used.
            BlockState replacement = id.isTag()
                    ? Optional.ofNullable(id.getAllMatchedBlockStates())
                    .map(BlockStatesSet::getBlocksWithAllStates)
                    .flatMap(CommonCollect::getRandomElementFrom)
                    .map(Block::defaultBlockState).orElse(null)
                    : id.getFirstMatchedState();
            if (replacement != null) {
                if (copyProperties)
                    replacement = replacement.getBlock().withPropertiesOf(state);
                // If the block already equals the replacement, this reports success without
                // touching the world. Otherwise it returns setBlockAndUpdate's result.
                return state.equals(replacement) || level.setBlockAndUpdate(pos, replacement);
            }
            return false;
        }
    }

    /**
     * Keyed both by exact states and by whole blocks. The lists stay mutable here and are exposed
     * only read-only.
     */
    protected final BlockStatesMap<List<AbstractAction>> actions = new BlockStatesMap<>();
    private final String comment;

    public BlockImpactList(UnitConfig config, String category, String key, String comment) {
        super(config, category, key, new String[0]);
        this.comment = comment;
    }

    public List<AbstractAction> getActionsFor(BlockState state) {
        // A state with no entry gets an empty immutable list, never null.
        return Optional.ofNullable(actions.get(state))
            .map(Collections::unmodifiableList).orElse(Collections.emptyList());
    }

    @Override
    protected String getComment() {
        return comment;
    }

    @Override
    protected void parseConfigValues() {
        // Cleared so that a reload does not keep entries from the previous config.
        actions.clear();
        for (String value : configValues) {
            List<String> parse = split(value, "->");
            // A two-part line gets "0%" inserted in front. For example, "minecraft:grass -> KILL"
            // becomes "0%", "minecraft:grass", "KILL".
            if (parse.size() == 2) parse.add(0, "0%");
            try {
                // A wrong part count, bad percentage, empty block id, unknown action name or empty
                // replacement id all land in the catch. The line is logged and skipped.
                if (parse.size() != 3) throw new Exception();
                Percentage threshold = Percentage.parse(parse.get(0));
                UnitId blockId = UnitId.from(parse.get(1));
                if (blockId.isEmpty()) throw new Exception();
                String action = parse.get(2);
                // An all-uppercase action is taken as an ActionType name, and valueOf throws on
                // unknown names. Anything else, such as "minecraft:dirt", is read as a replacement
                // block id.
                if (action.equals(action.toUpperCase(Locale.ROOT))) {
                    addAction(blockId, ActionType.valueOf(action).create(threshold, Optional.empty()));
                } else {
                    UnitId replacementId = UnitId.from(action);
                    if (replacementId.isEmpty()) throw new Exception();
                    // A replacement id that matches no states adds nothing and logs no error.
                    Replacement.of(replacementId).ifPresent(r -> {
                        addAction(blockId, ActionType.REPLACE.create(threshold, Optional.of(r)));
                    });
                }
            } catch (Exception e) {
                logParsingError(value);
            }
        }
    }

    protected void addAction(UnitId blockId, AbstractAction action) {
        BlockStatesSet set = blockId.getAllMatchedBlockStates();
        if (set == null) return;
        Consumer<List<AbstractAction>> addAndSort = l -> {
            l.add(action);
            // Sorted in descending order, so thresholds 10%, 50%, 0% become 50%, 10%, 0%. Sorting
            // after each add keeps this order whatever order lines arrive in. List.sort is stable,
            // so equal thresholds keep config order.
            l.sort((v1, v2) -> v2.threshold.compareTo(v1.threshold));
        };
        // Adds the action to one list per whole block the id matches.
        set.getBlocksWithAllStates().stream()
            .map(block -> actions.getBlocksWithAllStates()
                    .computeIfAbsent(block, b -> new ArrayList<>()))
            .forEach(addAndSort);
        // Also adds the action to each individually matched state, so one action can sit in both
        // kinds of entry.
        set.stream()
            .map(state -> actions.computeIfAbsent(state, s -> new ArrayList<>()))
            .forEach(addAndSort);
    }
}
