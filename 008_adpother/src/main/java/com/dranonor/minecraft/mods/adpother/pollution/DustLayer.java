/*
 * Describes a block by id together with a range of layer counts, and builds block states from it.
 * The state is looked up from the id on first use and cached as an Optional, so an id that matches
 * nothing stays empty for the life of the object. Each layer count that is set goes through
 * layerBounds.enclose first. The nested Parser and Property read a value of the form id,min-max
 * from config and fall back to the default when parsing fails.
 */
package com.dranonor.minecraft.mods.adpother.pollution;

import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.configs.MultiConfigProperty;
import com.dranonor.minecraft.forge.configs.Parsers;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adpother.AdPother;

import java.util.Optional;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import org.jetbrains.annotations.Nullable;

public class DustLayer {

    public static final IntegerProperty LAYERS = BlockStateProperties.LAYERS;

    public static final DustLayer DEFAULT = new DustLayer(UnitId.from("supplementaries:ash"), IntBounds.between(1, 8));

    public final UnitId blockId;
    public final IntBounds layerBounds;

    /**
     * null means the state has not been looked up yet, while an empty Optional means it was looked
     * up and nothing matched.
     */
    @Nullable private Optional<BlockState> blockState;

    public DustLayer(UnitId blockId, IntBounds layerBounds) {
        this.blockId = blockId;
        this.layerBounds = layerBounds;
    }

    public Optional<BlockState> getBlockState() {
        if (blockState == null) {
            blockState = Optional.ofNullable(blockId.getFirstMatchedState());
            // The error is logged only on the first lookup, when the matched block has no LAYERS
            // property while the range asks for layers. The state is still cached and used as it
            // is.
            if (blockState.isPresent() && !blockState.get().hasProperty(LAYERS) && (layerBounds.length() > 0 || layerBounds.getMax() > 0)) {
                AdPother.getInstance().getLogger().error("DustLayer with blockId=" + blockId + "doesn't represent a block with layers");
            }
        }
        return blockState;
    }

    public boolean isSameBlock(BlockState blockState) {
        // Returns false when the id matched no state.
        return getBlockState().filter(state -> state.is(blockState.getBlock())).isPresent();
    }

    /**
     * Returns the state with its layer count passed through layerBounds.enclose when the block has
     * LAYERS, the plain state when it does not, and empty when the id matched nothing.
     */
    public Optional<BlockState> asLayeredBlock(int layers) {
        if (getBlockState().isPresent()) {
            BlockState state = getBlockState().get();
            if (state.hasProperty(LAYERS)) {
                state = state.setValue(LAYERS, layerBounds.enclose(layers));
            }
            return Optional.of(state);
        } else {
            return Optional.empty();
        }
    }

    /**
     * Adds one layer before enclose, so 3 layers become 4; a state without LAYERS comes back
     * unchanged.
     */
    public BlockState withAddedLayer(BlockState state) {
        if (state.hasProperty(LAYERS)) {
            int layers = state.getValue(LAYERS) + 1;
            return state.setValue(LAYERS, layerBounds.enclose(layers));
        }
        return state;
    }

    @Override public String toString() {
        // Produces the same id,min-max shape that Parser reads, so the default can be written to
        // config and parsed back.
        return blockId.toString() + ", " + layerBounds.getMin() + "-" + layerBounds.getMax();
    }

    protected static class Parser extends Parsers.AbstractParser {
        /**
         * Each missing or unreadable group throws, and so does a digit group too large for
         * Integer.valueOf; Property turns any of these into a fallback to the default.
         */
        public DustLayer parse(CharSequence value) throws Exception {
            UnitId id = getGroup("id", value).map(UnitId::from).filter(UnitId::notEmpty).orElseThrow(() -> new Exception("Invalid id"));
            int min = getGroup("min", value).map(Integer::valueOf).orElseThrow(() -> new Exception("Invalid min size"));
            int max = getGroup("max", value).map(Integer::valueOf).orElseThrow(() -> new Exception("Invalid max size"));
            return new DustLayer(id, IntBounds.between(min, max));
        }
        protected String regex() {
            return "^" +
                    grp("id", unit_id()) +
                    delim(",") +
                    grp("min", digits()) +
                    delim("-") +
                    grp("max", digits()) +
                    "$";
        }
    }

    public static class Property<K> extends MultiConfigProperty.BaseProperty<K, DustLayer> {
        public static <K> Property<K> create(UnitConfig config, String category, String name, DustLayer defaultValue, String comment) {
            Property<K> property = new Property<>(config, category, name, defaultValue, comment);
            // As in the Influence property, the stored default becomes the value read from config.
            property.defaultValue = property.getFrom(config, category, defaultValue);
            return property;
        }
        protected Property(UnitConfig config, String category, String name, DustLayer defaultValue, String comment) {
            super(config, category, name, defaultValue, comment);
        }
        @Override public DustLayer getFrom(UnitConfig config, String category, DustLayer defaultValue) {
            String string = UnitConfig.getStr(config, category, getName(), defaultValue.toString(), getComment());
            Parser parser = new Parser();
            try {return parser.parse(string);}
            catch (Exception e) {
                // A bad value is logged with the raw string and the exception, and the default is
                // returned.
                parser.logError(AdPother.getInstance(), config, "DustLayer", string, e);
                return defaultValue;
            }
        }
    }

}
