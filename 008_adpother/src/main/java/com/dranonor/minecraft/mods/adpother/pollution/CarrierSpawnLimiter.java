/*
 * Tracks a set of carriers and limits new spawns. Callers check canSpawnAt, register each spawned
 * carrier with add, and unregister it with remove, which also prunes other carriers.
 */
package com.dranonor.minecraft.mods.adpother.pollution;

import com.dranonor.minecraft.mods.adpother.entities.AbstractCarrier;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class CarrierSpawnLimiter<C extends AbstractCarrier>
{
    /**
     * Being static, this cap is shared by every limiter instance. With 64, a limiter already
     * holding 64 carriers refuses further spawns.
     */
    public static int maxTotalQuantity = 64;

    private final Set<C> carriers = new HashSet<>();
    private long lastSpawn = 0L;

    public boolean canSpawnAt(Level world, BlockPos pos) {
        long time = world.m_46467_();
        // Allows at most one spawn per distinct m_46467_ value. Because add records that value, a
        // second check within the same reading returns false.
        return time != lastSpawn && carriers.size() < maxTotalQuantity;
    }

    public void add(C carrier) {
        carriers.add(carrier);
        lastSpawn = carrier.m_9236_().m_46467_();
    }

    public void remove(C carrier) {
        carriers.remove(carrier);
        // Drop carriers that are no longer in entity-ticking positions
        if (carrier.m_9236_() instanceof ServerLevel level) {
            // Pruning runs only on removal, so carriers that left ticking range stay counted until
            // some carrier is removed.
            carriers.removeIf(c -> !level.m_143340_(c.m_20183_()));
        }
    }

    public Set<C> getCarriers() {
        return Collections.unmodifiableSet(carriers);
    }

    public int count(Predicate<C> predicate) {
        return carriers.stream().filter(predicate).mapToInt(c -> 1).sum();
    }
}
