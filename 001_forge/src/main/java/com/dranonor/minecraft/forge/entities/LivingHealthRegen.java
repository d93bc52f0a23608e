/*
 * Heals living entities of one chosen class a little at a time on the server, once enough time has
 * passed since they were last hurt. The constructor reads the cooldown and the per-update heal
 * amount from the config, saves it, and registers the instance on the Forge event bus.
 * onLivingHurt stamps each hurt entity in a weak map. onLivingUpdate reads that stamp on every
 * tick event before passing getHealAmount to m_5634_. Subclasses can vary the amount per entity by
 * overriding getHealAmount.
 */
package com.dranonor.minecraft.forge.entities;

import com.dranonor.common.CommonTime;
import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.configs.IHaveConfig;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.math.GameTime;
import com.dranonor.minecraft.forge.world.GameWorld;

import java.util.WeakHashMap;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class LivingHealthRegen<L extends LivingEntity> implements IHaveConfig {

    protected final GameTime updateInterval = GameTime.quaterSecond();
    private final UnitConfig config;
    private final Class<L> livingClass;
    private final CommonTime.Interval afterHurtCooldown;
    private final float healOnEachUpdate;
    /**
     * Keys are held weakly, so an entity's stamp goes away once nothing else references the
     * entity; a missing stamp counts as never hurt.
     */
    protected Map<L, CommonTime.Stamp> lastHurtsMap = new WeakHashMap<>();

    public LivingHealthRegen(AbstractForgeMod mod, UnitConfig config, Class<L> livingClass, float afterHurtCooldown, float healOnEachUpdate) {
        this.config = config;
        this.livingClass = livingClass;
        // Config
        var category = getClassCategory();
        // The parameter is reused to hold the configured value, with bounds of 0 to 360 seconds
        // handed to the config reader; for example, 10 becomes a ten-second Interval below.
        afterHurtCooldown = UnitConfig.getFloat(config, category,"afterHurtCooldown", afterHurtCooldown,
                FloatBounds.between(0f, 360f), "Defines the cooldown period of time (in seconds) after being hurt till regeneration start");
        this.afterHurtCooldown = CommonTime.Interval.seconds(afterHurtCooldown);
        this.healOnEachUpdate = UnitConfig.getFloat(config, category,"healOnEachUpdate", healOnEachUpdate,
                FloatBounds.between(0f, 5f), "Defines the amount of health (in half-hearts) to be restored in each update (a quarter of second)");
        saveConfig();
        // Register handlers
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onLivingUpdate(final LivingEvent.LivingTickEvent event) {
        if(isProperLivingClass(event.getEntity())) {
            // The unchecked cast is guarded by isProperLivingClass just above.
            L living = (L) event.getEntity();
            Level level = living.m_9236_();
            if(GameWorld.isServerSide(level)) {
                CommonTime.Stamp lastHurt = lastHurtsMap.get(living);
                // Heals only when all three hold, checked left to right: either no stamp or a
                // cooldown strictly exceeded (moreThan), then updateInterval.pastIn(level), then
                // needsHealing. With a 10 s cooldown, an entity hurt 9 s ago is skipped.
                if( (lastHurt == null || CommonTime.Interval.passedFrom(lastHurt).moreThan(afterHurtCooldown)) &&
                    updateInterval.pastIn(level) && needsHealing(living) ) {
                        float healAmount = getHealAmount(living);
                        living.m_5634_(healAmount);
                    }
            }
        }
    }

    @SubscribeEvent
    public void onLivingHurt(final LivingHurtEvent event) {
        var living = event.getEntity();
        if(isProperLivingClass(living)) {
            lastHurtsMap.put((L) living, CommonTime.Stamp.now());
        }
    }

    protected boolean isProperLivingClass(LivingEntity living) {
        // Matches the configured class and any subclass of it, so LivingEntity as livingClass
        // accepts every living entity.
        return livingClass.isAssignableFrom(living.getClass());
    }

    @Override
    public UnitConfig getConfig() {
        return config;
    }

    public float getHealAmount(L living) {
        return healOnEachUpdate;
    }

    public static boolean needsHealing(LivingEntity living) {
        // An m_21223_ of 0, or one equal to m_21233_, gives false, so such entities are never
        // healed.
        return living.m_21223_() > 0 && living.m_21223_() < living.m_21233_();
    }

}
