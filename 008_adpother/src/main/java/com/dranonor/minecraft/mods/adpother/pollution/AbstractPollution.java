/*
 * Keeps one PollutionInfo per pollutant in a concurrent map, and saves or restores that map as an
 * NBT list under "pollutants". getOrCreateInfoFor creates entries when they are first needed,
 * while getInfoFor only looks them up. Empty infos are dropped both when writing and when reading.
 * The whole set counts as empty when every info is empty, which includes having no infos at all.
 */
package com.dranonor.minecraft.mods.adpother.pollution;

import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

import org.jspecify.annotations.NonNull;

public abstract class AbstractPollution {

    protected Map<Pollutant<?>, PollutionInfo> infoForPollutant;

    public AbstractPollution() {
        this.infoForPollutant = new ConcurrentHashMap<>();
    }

    public Stream<PollutionInfo> getInfos() {
        return infoForPollutant.values().stream();
    }

    public boolean isEmpty() {
        return getInfos().allMatch(PollutionInfo::isEmpty);
    }

    public @NonNull PollutionInfo getOrCreateInfoFor(Pollutant<?> pollutant) {
        return infoForPollutant.computeIfAbsent(pollutant, p -> new PollutionInfo(p));
    }

    public Optional<PollutionInfo> getInfoFor(Pollutant<?> pollutant) {
        return Optional.ofNullable(infoForPollutant.get(pollutant));
    }

    public void readFrom(CompoundTag compound) {
        // A missing list leaves the current entries untouched, while a present list, even an empty
        // one, replaces all of them.
        var list = compound.getList("pollutants").orElse(null);
        if (list != null) {
            infoForPollutant.clear();
            for (int i = 0; i < list.size(); ++i) {
                // Each info is built with a null pollutant and is keyed by the pollutant that its
                // readFrom restores from the tag.
                Optional.of(list.getCompound(i))
                    .map(tag -> new PollutionInfo(null).readFrom(tag))
                    .filter(info2 -> !info2.isEmpty())
                    .ifPresent(info -> infoForPollutant.put(info.getPollutant(), info));
            }
        }
    }

    public void writeTo(CompoundTag compound) {
        var list = new ListTag();
        getInfos()
            .filter(info -> !info.isEmpty())
            .forEach(info -> {
                var tag = info.writeTo(new CompoundTag());
                list.add(tag);
            });
        compound.put("pollutants", list);
    }

}
