/*
 * Owns the loaded targets of one category and drives their world generation as a feature
 * registered through a biome modifier. loadData rebuilds the target list from config files, and
 * the anchor index is built lazily from these targets on the first placement. For each chunk, new
 * targets are first chosen from placed features, from structures starting in the chunk and from
 * each target's own chance. Then deferred remainders of earlier targets recorded for this chunk
 * are resumed, with updated results written back to the world's target data.
 */
package com.dranonor.minecraft.mods.adlods.target;

import com.dranonor.common.CommonPath;
import com.dranonor.minecraft.forge.ForgeDranonor;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.data.IReloadableData;
import com.dranonor.minecraft.forge.world.AbstractGenerator;
import com.dranonor.minecraft.mods.adlods.world.WorldTargets;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.common.world.ModifiableBiomeInfo;

public abstract class AbstractTargetGenerator<T extends AbstractTarget> extends AbstractGenerator implements IReloadableData {
    
    public AbstractTargetGenerator(AbstractForgeMod mod,String category) {
        super(mod);
        this.category = category;
        // Config files for this category live in a subfolder named after it.
        this.configsDir = mod.getConfigsDir().resolve(category);
    }
    
    protected abstract T createTarget(UnitConfig config,String name);
    
    protected abstract void createDefaultTargets(Path configsPath);
    
    public List<T> getTargets() {
        return Collections.unmodifiableList(targets);
    }
    
    public Path getConfigsDir() {
        return configsDir;
    }
    
    public String getCategory() {
        return category;
    }
    
    public void loadData() {
        // Both are cleared before reloading. createDefaultTargets runs before parseTargets, which
        // then builds a target from each custom config file found in the folder, named after the
        // file.
        anchors.clear();
        targets.clear();
        createDefaultTargets(getConfigsDir());
        parseTargets(getConfigsDir());
    }
    
    protected void parseTargets(Path dir) {
        for (Path path : UnitConfig.listCustomConfigs(dir,null)) {
            String name = CommonPath.getFileNameOnly(path);
            T target = createTarget(new UnitConfig(path.toFile()),name);
            addTarget(target);
        }
    }
    
    public Optional<T> findByName(String name) {
        for (T target : targets) if (target.name.equals(name)) return Optional.of(target);
        return Optional.empty();
    }
    
    public boolean addTarget(T target) {
        // Disabled, invalid and duplicate-named targets are refused with false; for duplicates,
        // the target added first stays.
        if (!target.isEnabled()) return false;
        if (!target.isValid()) return false;
        if (findByName(target.getName()).isPresent()) return false;
        return targets.add(target);
    }
    
    public boolean removeTarget(T target) {
        return targets.remove(target);
    }
    
    ////////////////////////
    // GENERATION METHODS //
    ////////////////////////
    
    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        // Anchors are built once, on the first placement while they are uninitialized, from the
        // targets present at that moment.
        if (!anchors.initialized()) anchors.initialize(context.m_159774_(),getTargets());
        return super.m_142674_(context);
    }
    
    public boolean generateAt(WorldGenLevel level,ChunkPos chunk,Random random) {
        // Both passes are evaluated before they are combined, so deferred work runs even when new
        // targets succeeded.
        boolean newTargets = tryGenerateNewTargets(level,chunk,random);
        boolean deferredTargets = tryGenerateDeferredTargets(level,chunk,random);
        return newTargets || deferredTargets;
    }
    
    protected boolean tryGenerateNewTargets(WorldGenLevel level,ChunkPos chunk,Random random) {
        List<T> targetsToGenerate = new ArrayList<>();
        // Targets anchored to features already placed in this chunk become candidates, with their
        // indicator threshold used as the chance.
        if (anchors.hasFeatures()) {
            WorldTargets.get(level.m_6018_()).placedFeaturesIn(chunk).map(anchors::targets).flatMap(Optional::stream).flatMap(Collection::stream)
                .filter(target -> target.inAllowedDimenstion(level) && target.indicator.threshold.takeChance(random))
                .forEach(targetsToGenerate::add);
        }
        if (anchors.hasStructures()) {
            // Only structure starts whose start chunk is this chunk count, so a structure spanning
            // many chunks adds its targets once.
            level.m_6018_().m_215010_().m_220477_(chunk,anchors::contain).stream()
                .filter(start -> new ChunkPos(start.m_73601_().m_162394_()).equals(chunk))
                .map(StructureStart::m_226861_).map(anchors::targets).flatMap(Optional::stream).flatMap(Collection::stream)
                .filter(target -> target.inAllowedDimenstion(level) && target.indicator.threshold.takeChance(random))
                .forEach(targetsToGenerate::add);
        }
        // Every target also gets its regular rarity roll, so a target can be listed more than once
        // if it also matched an anchor.
        targets.stream()
            .filter(target -> target.inAllowedDimenstion(level) && target.getChance().takeChance(random))
            .forEach(targetsToGenerate::add);
        if (targetsToGenerate.isEmpty()) return false;
        // Shuffled so the order of generation varies from chunk to chunk rather than following the
        // list order.
        Collections.shuffle(targetsToGenerate,random);
        boolean success = false;
        for (T target : targetsToGenerate) {
            TargetGenResult result = target.generateAt(level,chunk,random);
            if (!result.isEmpty()) success = true;
        }
        if (!success) ForgeDranonor.debugMsg("Failed all attempts to generate " + category + " at " + chunk);
        return success;
    }
    
    public boolean tryGenerateDeferredTargets(WorldGenLevel level,ChunkPos chunk,Random random) {
        boolean success = false;
        var worldTargets = WorldTargets.get(level.m_6018_());
        var updatedResults = new HashMap<BlockPos,TargetGenResult>();
        int part = 0;
        for (var entry : worldTargets.deferred(chunk).entrySet()) {
            var start = entry.getKey();
            var result = entry.getValue();
            // Several entry points in one chunk can belong to the same origin. updatedResults
            // holds that origin's latest result so each entry resumes with what is still deferred;
            // for example, with 10 deferred, the first entry places 4 and the next entry sees 6.
            final TargetGenResult origin = Optional.ofNullable(updatedResults.get(result.pos)).orElse(result);
            final int size = origin.deferred;
            if (size == 0) continue;
            // part counts the entries actually resumed in this chunk, starting at 1, since 0
            // denotes the direct generation.
            part++;
            final T target = findByName(origin.name).orElse(null);
            // The entry is dropped when no loaded target has the recorded name or when the
            // target's class differs from the recorded one.
            if (target == null || !target.getClass().getSimpleName().equals(origin.target)) continue;
            int count = target.generate(level,origin.pos,start,size,false,random,part);
            if (count > 0) {
                success = true;
                // Placed blocks move from the deferred count to the size; for example, size 25 and
                // deferred 15 with 6 placed become 31 and 9.
                result = new TargetGenResult(origin.target,origin.name,origin.pos,
                    origin.size + count,origin.deferred - count,origin.indicator);
                result = target.tryPlaceIndicator(level,start,result);
                updatedResults.put(result.pos,result);
                // Passing the pre-update origin lets generateDescendants skip descendants the
                // origin had already qualified for.
                target.generateDescendants(level,chunk,random,origin,result);
            }
        }
        // Results are saved only after all entries are processed, once per origin position.
        updatedResults.values().forEach(worldTargets::saveGenResult);
        return success;
    }
    
    /////////////////////////////
    // BIOME MODIFIER FUNCTION //
    /////////////////////////////
    
    public void modify(Holder<Biome> biome,BiomeModifier.Phase phase,ModifiableBiomeInfo.BiomeInfo.Builder builder) {
        // Only the ADD phase registers the feature, so it is added once per biome.
        if (phase != BiomeModifier.Phase.ADD) return;
        builder.getGenerationSettings().m_255419_(GenerationStep.Decoration.UNDERGROUND_ORES, placedFeature);
    }
    
    public void updateDescendants() {
        targets.forEach(target -> target.descendants.loadData());
    }
    
    protected final String category;
    protected final Path configsDir;
    protected final Anchors<T> anchors = new Anchors<>();
    protected final List<T> targets = new ArrayList<>();
    
}
