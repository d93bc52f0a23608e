/*
 * Parses an ore entry into a WeightedOre. The parent parser's pattern, built with a comma
 * separator and positive-integer bounds, gives an id and an optional integer weight. A leading
 * optional '!' marks the entry as a simulation, and the id is resolved to a block state through
 * the supplied mapper.
 */
package com.dranonor.minecraft.mods.adlods.ore;

import static java.util.function.Predicate.not;

import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.configs.Parsers;
import com.dranonor.minecraft.forge.units.UnitId;

import java.util.Optional;
import java.util.function.Function;

import net.minecraft.world.level.block.state.BlockState;

import org.apache.commons.lang3.StringUtils;

public class OreParser extends Parsers.UnitId_OptInteger {
    
    public OreParser(Function<UnitId,Optional<BlockState>> oreMapper) {
        super(IntBounds.INTEGER_POSITIVE,",");
        this.oreMapper = oreMapper;
    }
    
    public Optional<WeightedOre> getOre(CharSequence input) throws Exception {
        UnitId oreId = getId(input);
        // Weight defaults to 1 when no integer is given; an id the mapper cannot resolve yields an
        // empty result.
        int weight = getInteger(input).orElse(1);
        boolean simulation = isSimulation(input);
        return oreMapper.apply(oreId)
            .map(state -> new WeightedOre(state,weight,simulation));
    }
    
    public boolean isSimulation(CharSequence input) throws Exception {
        // True only when the group captured the '!'; an empty capture means a normal entry.
        return getGroup("simulation", input)
            .filter(not(String::isEmpty))
            .isPresent();
    }
    
    @Override
    protected String regex() {
        // The parent's leading ^ anchor is stripped so the simulation group can sit in front, and
        // then the whole pattern is re-anchored.
        String regex = StringUtils.removeStart(super.regex(),"^");
        return "^" + grp("simulation","!?") + regex;
    }
    
    protected final Function<UnitId,Optional<BlockState>> oreMapper;
    
}
