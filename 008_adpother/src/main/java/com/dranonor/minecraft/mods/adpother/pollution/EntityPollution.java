/*
 * Tracks the pollution sampled at an entity's eye position, refreshes it on a tick schedule and
 * turns it into per-pollutant influence, damage and impact kind. The factory picks the client-side
 * subclass on the client and samples once at creation. After that, onUpdate follows the entity: it
 * resamples when the data is outdated and clears the exist flag when the entity dies or its area
 * is not loaded. NetMsg carries a serialized snapshot keyed by entity id and replays it into the
 * receiver's copy for that entity.
 */
package com.dranonor.minecraft.mods.adpother.pollution;

import com.dranonor.common.CommonTime.Interval;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.math.Percentage;
import com.dranonor.minecraft.forge.network.AbstractNetMsg;
import com.dranonor.minecraft.forge.network.IConnection;
import com.dranonor.minecraft.forge.units.ITickableUnit;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adpother.AdPother;
import com.dranonor.minecraft.mods.adpother.blocks.Pollutant;
import com.dranonor.minecraft.mods.adpother.blocks.PollutedWater;
import com.dranonor.minecraft.mods.adpother.impacts.AbstractPollutionImpacts.ImpactType;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.apache.commons.lang3.ObjectUtils;

public class EntityPollution extends PointPollution implements ITickableUnit {

    private final Entity entity;
    private final GameTime updateInterval;
    /**
     * Starts true, and only kill() clears it; exists() reports this flag.
     */
    protected boolean exist = true;
    
    public EntityPollution(Entity entity, GameTime updateInterval, Interval lifeSpan) {
        // Samples at partial tick 1.0, the same as update().
        super(entity.level(), entity.getEyePosition(1.0f), lifeSpan);
        this.entity = entity;
        this.updateInterval = updateInterval;
    }
    
    public static EntityPollution of(Entity entity) {
        GameTime updateInterval = GameTime.second();
        Interval lifeSpan = Interval.seconds(3.);
        
        EntityPollution pollution = ForgeEntity.isClientSide(entity)
            ? new ClientSideEntityPollution(entity, updateInterval, lifeSpan)
            : new EntityPollution(entity, updateInterval, lifeSpan);
        // Samples once here so a new instance has data before its first tick.
        pollution.update();
        
        return pollution;
    }
    
    public Entity getEntity() {
        return entity;
    }
    
    @Override
    public boolean exists() {
        return exist;
    }
    
    @Override
    public GameTime getUpdateInterval() {
        return updateInterval;
    }
    
    @Override
    public void onUpdate() {
        Entity entity = getEntity();
        // A dead entity ends the unit without resampling.
        if (!entity.isAlive()) {
            kill();
            return;
        }
        
        Level level = getWorldLevel();
        // Ends the unit when there is no level or the area within 1 block of the position is not
        // loaded; otherwise it resamples only when isOutdated() says so.
        if (level != null && GameWorld.isAreaLoaded(level, getBlockPos(), 1)) {
            if (isOutdated()) update();
        } else kill();
    }

    @Override
    public void update() {
        // Moves the sample point to the entity's current eyes before the parent recomputes, so the
        // data follows the entity as it moves.
        setPosition(getEntity().getEyePosition(1.0f));
        super.update();
    }
    
    public void kill() {
        exist = false;
    }
    
    /**
     * Keeps the passing pollutant with strictly greatest influence, so on a tie the earlier one
     * wins. If every influence is zero the result is empty; for example, influences 0, 30% and 30%
     * select the first 30% pollutant.
     */
    public Optional<Pollutant<?>> getDominantPollutant(Predicate<Pollutant<?>> filter) {
        Percentage largestInfluence = Percentage.ZERO;
        Pollutant<?> dominant = null;
        for (Pollutant<?> pollutant : AdPother.getInstance().pollutants.streamAll().toList()) {
            if (filter.test(pollutant)) {
                Percentage influence = getInfluenceOf(pollutant);
                if (influence.compareTo(largestInfluence) > 0) {
                    largestInfluence = influence;
                    dominant = pollutant;
                }
            }
        }
        return Optional.ofNullable(dominant);
    }

    public ImpactType getImpactType(Pollutant<?> pollutant) {
        // Contact takes priority over rain, and rain over air, so standing inside the pollutant
        // counts as contact whatever the weather.
        if (isHeadInPollutant(pollutant)) return ImpactType.CONTACT;
        else if (pollutant.isUnderRainOrStorm(getWorldLevel(), getBlockPos())) return ImpactType.RAIN;
        else return ImpactType.AIR;
    }

    public boolean isHeadInPollutant(Pollutant<?> pollutant) {
        // The block state at this position is the pollutant itself.
        if (pollutant.isSamePollutant(getState())) return true;
        
        // Polluted water counts as contact only while the entity's eyes are in water.
        boolean isPollutedWater = PollutedWater.isPollutedWith(pollutant, getWorldLevel(), getBlockPos(), getState());
        if (isPollutedWater && entity.isEyeInFluid(FluidTags.WATER)) return true;
        
        return false;
    }
    
    /**
     * Multiplies the influence fraction by capacity and rounds; for example, 25% of capacity 10
     * gives 2.5, which rounds to 3. On contact, damage is at least 1 even when rounding gives 0.
     */
    public int getDamageFrom(Pollutant<?> pollutant) {
        Percentage influence = getInfluenceOf(pollutant);
        float preciseDamage = influence.toFraction() * pollutant.getPollutionCapacity();
        
        int damage = Math.round(preciseDamage);
        if (getImpactType(pollutant) == ImpactType.CONTACT) damage = Math.max(damage, 1);
        
        return damage;
    }
    
    public Stream<Pollutant<?>> getPollutants() {
        return getInfos().map(PollutionInfo::getPollutant);
    }

    public Percentage getInfluenceOf(Pollutant<?> pollutant) {
        // The base value is the info's percentage for the current biome, or zero when this sample
        // holds no info for the pollutant.
        Percentage influence = getInfoFor(pollutant).map(info -> info.getPercentageIn(getBiomeId())).orElse(Percentage.ZERO);

        // On contact the largest of three measures wins: the sampled share, the amount carried by
        // the block here measured against capacity, and the entity's air shortage.
        if (getImpactType(pollutant) == ImpactType.CONTACT) {
            int amount = pollutant.getCarriedPollutionAmount(getState());

            Percentage directInfluence = Percentage.from(amount, pollutant.getPollutionCapacity());
            Percentage airShortage = ForgeEntity.getAirShortage(entity);
            
            return ObjectUtils.max(influence, directInfluence, airShortage);
        }
        
        return influence;
    }
    
    @Override
    public void readFrom(CompoundTag compound) {
        super.readFrom(compound);
    }

    @Override
    public void writeTo(CompoundTag compound) {
        super.writeTo(compound);
        // Adds one entry for each pollutant present, holding the pollutant's identity and its
        // current influence as a float under "percentage".
        compound.put("influence", getPollutants().map(pollutant -> {
            CompoundTag tag1 = new CompoundTag();
            Pollutant.writeTo(tag1, pollutant);
            tag1.putFloat("percentage", getInfluenceOf(pollutant).getValue());
            return tag1;
        }).collect(Collectors.toCollection(ListTag::new)));
    }
    
    /**
     * A snapshot of one entity's pollution, addressed by the entity's network id.
     */
    public static class NetMsg extends AbstractNetMsg<NetMsg> {
        
        public int entityId;
        public CompoundTag compound;
        
        /**
         * Blank instance returned by create(), to be filled from incoming data.
         */
        public NetMsg() {}
        
        @Override public IConnection connection() {
            return AdPother.getInstance().getConnection();
        }
        
        public NetMsg(EntityPollution pollution) {
            this.entityId = pollution.entity.getId();
            this.compound = new CompoundTag();
            pollution.writeTo(compound);
        }
        
        @Override public NetMsg create() {
            return new NetMsg();
        }

        @Override public void handle(Level level, Player player) {
            // When the entity does not exist on the receiving side, the message is dropped.
            Entity entity = level.getEntity(entityId);
            if (entity == null) return;
            // Loads the snapshot into the receiver's tracked pollution for that entity, then
            // resamples at the entity's current eyes.
            EntityPollution pollution = WorldData.getEntityPollution(entity);
            pollution.readFrom(compound);
            pollution.update();
        }
    }
}
