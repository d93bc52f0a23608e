/*
 * Client-side entity pollution that adds a per-pollutant influence map and a GasDetection over the
 * entity. Each update runs gas detection before the inherited update. readFrom first reads the
 * inherited fields, then replaces the influences with those stored under "influence". A pollutant
 * without an entry reads as zero influence.
 */
package com.dranonor.minecraft.mods.adpother.pollution;

import com.dranonor.common.CommonTime;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.Entity;

public class ClientSideEntityPollution extends EntityPollution {

    private final Map<Pollutant<?>, Percentage> influenceOfPollutant;
    private final GasDetection gasDetection;

    public ClientSideEntityPollution(Entity entity, GameTime updateInterval, CommonTime.Interval lifeSpan) {
        super(entity, updateInterval, lifeSpan);
        this.influenceOfPollutant = new ConcurrentHashMap<>();
        this.gasDetection = new GasDetection(entity, 8);
    }

    public GasDetection getGasDetection() {
        return gasDetection;
    }

    @Override public void update() {
        getGasDetection().update();
        super.update();
    }

    @Override public Percentage getInfluenceOf(Pollutant<?> pollutant) {
        return Optional.ofNullable(influenceOfPollutant.get(pollutant)).orElse(Percentage.ZERO);
    }

    @Override public void readFrom(CompoundTag compound) {
        super.readFrom(compound);
        // Clearing first means pollutants missing from the new data drop back to zero, and a
        // missing list leaves the map empty.
        influenceOfPollutant.clear();
        compound.getList("influence")
            .stream()
            .flatMap(ListTag::compoundStream)
            .forEach(tag -> Pollutant.readFrom(tag).ifPresent(pollutant -> {
                var percentage = tag.contains("percentage") ? Percentage.value(tag.getFloat("percentage")) : Percentage.ZERO;
                this.influenceOfPollutant.put(pollutant, percentage);
            }));
    }

}
