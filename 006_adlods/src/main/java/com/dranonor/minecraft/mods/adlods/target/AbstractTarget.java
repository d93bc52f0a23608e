/*
 * Base for rare, configurable generation targets that may spawn further targets after them.
 * Configuration supplies enablement, a rarity turned into a per-chunk chance, an indicator and a
 * list of descendants. Generation flows from a chunk to random columns, then to a start position
 * and size, then to the subclass's part-aware generate. The outcome, including how much was
 * deferred, is stored in the world's target data; an indicator may be placed, and qualifying
 * descendants are generated around it.
 */
package com.dranonor.minecraft.mods.adlods.target;

import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.ForgeDranonor;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.world.ChunkBounds;
import com.dranonor.minecraft.forge.world.Dimensions;
import com.dranonor.minecraft.mods.adlods.deposit.Deposit;
import com.dranonor.minecraft.mods.adlods.ore.AbstractOre;
import com.dranonor.minecraft.mods.adlods.ore.Indicator;
import com.dranonor.minecraft.mods.adlods.world.WorldTargets;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;

public abstract class AbstractTarget extends AbstractOre {
    
    // NOTE: Like other types of generators, targets are generated on a per chunk basis.
    // Since this means that there are times when a target exceeds the bounds of a single chunk,
    // when generating targets, consideration is paid to the possibility of which additional
    // chunks that a generation may span into and which of them have already been processed in
    // order to prevent unnecessary overwriting or placing of additional instances.
    
    public static class Properties<T extends Properties<T>> extends AbstractOre.Properties<T> {
        
        protected Properties(final Class<T> selfClass,final String name) {
            super(selfClass);
            this.name = name;
            // Targets retry up to 16 random columns per chunk unless configured otherwise.
            miscellaneous.maxAttempts(16);
        }
        
        public T dimensionByName() {
            // Example: 'nether_gold' or 'gold_nether' selects the Nether and 'end_x' selects the
            // End; any other name falls back to the Overworld. The Nether prefix and suffix are
            // checked first.
            if (name.startsWith("nether_") || name.endsWith("_nether")) {
                return dimension(Dimensions.THE_NETHER);
            } else if (name.startsWith("end_") || name.endsWith("_end")) {
                return dimension(Dimensions.THE_END);
            }
            return dimension(Dimensions.OVERWORLD);
        }
        
        public T disabled() {
            this.enabled = false;
            return self;
        }
        
        public T rarity(int rarity) {
            this.rarity = rarity;
            return self;
        }

        public T indicators(String... indicators) {
            this.indicators = indicators;
            return self;
        }
        
        public final String name;
        public boolean enabled = true;
        public int rarity = 0;
        public String[] indicators = new String[0];
        
    }
    
    public AbstractTarget(final UnitConfig config,final Properties<?> props) {
        super(config,props);
        final String category = getClassCategory();
        this.name = props.name;
        this.enabled = UnitConfig.readConfigEnabled(config,props.enabled);
        this.rarity = UnitConfig.getInt(config,category,"rarity",props.rarity,Deposit.Rarity.BOUNDS,"Rarity (in chunks). The higher the value, the rarer the generation will be.\n"
            + "Example: a value of 1000 means that generation will occur approximately once every 1000 chunks.\n");
        // The chance is 1 in rarity per chunk, so a rarity of 1000 gives about 0.1%.
        this.chance = Percentage.value(Percentage.from(1,rarity).getValue());
        this.indicator = new Indicator(config,category,props.indicators);
        // Descendants start with no defaults and are read from this target's config category.
        this.descendants = Descendants.createAndLoad(config,category,new String[0]);
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public String getName() {
        return name;
    }
    
    public Percentage getChance() {
        return chance;
    }
    
    public abstract int pickSizeToGenerate(WorldGenLevel level,BlockPos startPos,Random random);
    
    // USED BY GENERATOR //
    
    public TargetGenResult generateAt(WorldGenLevel level,ChunkPos chunkPos,Random random) {
        final ChunkBounds chunkBounds = ChunkBounds.from(level,chunkPos);
        // Each attempt picks a fresh random column inside the chunk. The first non-empty result
        // wins, and after maxAttempts empty tries the shared EMPTY result is returned.
        for (int attempts = 0; attempts < getMiscellaneous().maxAttempts; attempts++) {
            final TargetGenResult result = generateAt(level,
                chunkBounds.getX().randomBetween(random),
                chunkBounds.getZ().randomBetween(random),
                random
            );
            if (result.isEmpty()) continue;
            return result;
        }
        return TargetGenResult.EMPTY;
    }
    
    public TargetGenResult generateAt(WorldGenLevel level,int posX,int posZ,Random random) {
        // The start height is drawn from the altitude bounds for this specific column, and the
        // size is then picked for that start.
        final BlockPos startPos = new BlockPos(posX, altitudeBounds().get(level,posX,posZ).randomBetween(random), posZ);
        final int size = pickSizeToGenerate(level,startPos,random);
        return generateAt(level,startPos,size,false,random);
    }
    
    public TargetGenResult generateAt(WorldGenLevel level,BlockPos startPos,int size,boolean testing,Random random) {
        final String target = getClass().getSimpleName(), name = getName();
        // Testing skips only the dimension check and the indicator; the result is still saved and
        // descendants still run.
        if (!testing && !inAllowedDimenstion(level)) {
            ForgeDranonor.debugMsg(target + ": " + name + " is not in allowable dimension");
            return TargetGenResult.none(target,name,startPos);
        }
        final int count = generate(level,startPos,size,testing,random);
        // Whatever part of the requested size was not placed right away is recorded as the
        // deferred remainder; for example, size 40 with 25 placed leaves 15 deferred.
        TargetGenResult result = new TargetGenResult(target,name,startPos,count,size-count,false);
        if (!testing && !result.isEmpty()) {
            result = tryPlaceIndicator(level,startPos,result);
        }
        // Saved even when nothing was placed.
        WorldTargets.get(level.m_6018_()).saveGenResult(result);
        ForgeDranonor.debugMsg(result.toString());
        if (!result.isEmpty()) {
            // The fresh result acts as both origin and parent, so the already-generated check in
            // generateDescendants skips nothing here.
            generateDescendants(level,new ChunkPos(startPos),random,result,result);
        }
        return result;
    }
    
    @Override
    protected int generate(WorldGenLevel level,BlockPos startPos,int size,boolean testing,Random random) {
        // A direct generation is part 0, with the start position doubling as its origin.
        return generate(level,startPos,startPos,size,testing,random,0);
    }
    
    protected abstract int generate(WorldGenLevel level,BlockPos originPos,BlockPos startPos,int size,boolean testing,Random random,int part);
    
    protected void generateDescendants(WorldGenLevel level,ChunkPos chunkPos,Random random,TargetGenResult origin,TargetGenResult parent) {
        if (parent.isEmpty()) return; // nothing generated
        final Set<String> successfulGroups = new HashSet<>();
        for (Descendants.Descendant descendant : descendants.shuffledList(random)) {
            if (successfulGroups.contains(descendant.group())) continue; // group exclusion
            // When a deferred pass extends an earlier result, origin is the stored result before
            // the pass and parent is the updated one. A descendant whose threshold the origin
            // already met was handled when the origin was generated, so only thresholds newly
            // crossed by the parent trigger it.
            final boolean alreadyGenerated = !origin.isEmpty() && !origin.equals(parent) && origin.completeness().isGreaterOrEqualTo(descendant.threshold());
            if (alreadyGenerated || !parent.completeness().isGreaterOrEqualTo(descendant.threshold())) continue;
            // The descendant's own chance is rolled only after the threshold checks pass.
            if (!descendant.chance().takeChance(random)) continue;
            final AbstractTarget target = descendant.target();
            final ChunkBounds chunkBounds = ChunkBounds.from(level,chunkPos);
            final IntBounds offset = target.getMiscellaneous().altitudeOffset;
            for (int attempts = 0; attempts < target.getMiscellaneous().maxAttempts; attempts++) {
                final int posX = chunkBounds.getX().randomBetween(random), posZ = chunkBounds.getZ().randomBetween(random);
                // A zero offset places the descendant within its own altitude bounds for the
                // column; any other offset places it relative to the origin's position, by a
                // random amount within the offset bounds.
                final int altitude = offset.equals(IntBounds.ZERO)
                    ? target.altitudeBounds().get(level,posX,posZ).randomBetween(random)
                    : origin.pos.m_123342_() + offset.randomBetween(random);
                final BlockPos startPos = new BlockPos(posX,altitude,posZ);
                final int size = target.pickSizeToGenerate(level,startPos,random);
                // Goes through the full generateAt, so the descendant's own result is saved, it
                // may get an indicator and it may spawn descendants in turn.
                final var result = target.generateAt(level,startPos,size,false,random);
                if (result.isEmpty()) continue;
                // Descendants with an empty group are never recorded, so they never exclude one
                // another; a non-empty group blocks further members of that group for this call.
                if (!descendant.group().isEmpty()) successfulGroups.add(descendant.group());
                break;
            }
        }
    }
    
    public TargetGenResult tryPlaceIndicator(WorldGenLevel level,BlockPos targetPos,TargetGenResult result) {
        // Places an indicator at most once per result. It is skipped if the result already has
        // one, if completeness is below the indicator threshold, or if placement put down no
        // blocks; on success, withIndicator's result is returned.
        return (!result.indicator && result.completeness().isGreaterOrEqualTo(indicator.threshold) &&
            indicator.place(targetPos, Indicator.PlaceContext.of(level,getPlacements(),result.completeness())) > 0)
                ? result.withIndicator() : result;
    }
    
    protected final boolean enabled;
    protected final String name;
    protected final int rarity;
    protected final Percentage chance;
    protected final Indicator indicator;
    protected final Descendants descendants;
    
}
