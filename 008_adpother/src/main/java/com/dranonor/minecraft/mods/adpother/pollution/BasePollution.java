/*
 * Keeps pollution data per pollutant in a concurrent map and converts it to and from an NBT
 * compound under one list tag. Callers look up infos, creating them lazily, or stream all of them.
 * Empty infos are skipped on both reading and writing.
 */
package com.dranonor.minecraft.mods.adpother.pollution;

import com.dranonor.minecraft.forge.configs.ForgeNBT;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import javax.annotation.Nonnull;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public abstract class BasePollution {

    protected enum Tags {
        POLLUTANTS_LIST,
    }

    /**
     * Being a ConcurrentHashMap, it accepts no null pollutant as a key.
     */
    protected Map<Pollutant<?>, PollutionInfo> infoForPollutant = new ConcurrentHashMap<>();

    public Stream<PollutionInfo> getInfos() {
        return infoForPollutant.values().stream();
    }

    public boolean isEmpty() {
        // True for an empty map, since anyMatch on an empty stream is false.
        return !getInfos().anyMatch(info -> !info.isEmpty());
    }

    @Nonnull
    public PollutionInfo getOrCreateInfoFor(Pollutant<?> pollutant) {
        PollutionInfo info = infoForPollutant.get(pollutant);
        if (info == null) {
            // The new info is stored, so later calls for this pollutant return the same instance.
            info = new PollutionInfo(pollutant);
            infoForPollutant.put(pollutant, info);
        }
        return info;
    }

    public Optional<PollutionInfo> getInfoFor(Pollutant<?> pollutant) {
        return Optional.ofNullable(infoForPollutant.get(pollutant));
    }

    public void readFrom(NBTTagCompound compound) {
        if (compound.func_74764_b(Tags.POLLUTANTS_LIST.name())) {
            // Cleared only inside this branch, so a compound without the list leaves the current
            // data untouched.
            infoForPollutant.clear();
            final NBTTagList list = compound.func_150295_c(Tags.POLLUTANTS_LIST.name(), ForgeNBT.Types.COMPOUND.id);
            for (int i = 0; i<list.func_74745_c(); i++) {
                final NBTTagCompound tag = list.func_150305_b(i);
                // The key comes from the info after it reads the tag; a later entry for the same
                // pollutant replaces an earlier one.
                final PollutionInfo info = new PollutionInfo(null).readFrom(tag);
                if (!info.isEmpty()) {
                    infoForPollutant.put(info.getPollutant(), info);
                }
            }
        }
    }

    public void writeTo(NBTTagCompound compound) {
        final NBTTagList list = new NBTTagList();
        // Empty infos are left out, so the written list may have no entries.
        getInfos().filter(info -> !info.isEmpty()).forEach(
            info -> {
                final NBTTagCompound tag = info.writeTo(new NBTTagCompound());
                list.func_74742_a(tag);
            }
        );
        compound.func_74782_a(Tags.POLLUTANTS_LIST.name(), list);
    }

}
