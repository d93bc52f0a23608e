package com.dranonor.minecraft.mods.adpother.events;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

//. spawning callback
    @FunctionalInterface
public interface MobSpawnCheckCallback
{
    //----------------------------------------------------------------
    Event<MobSpawnCheckCallback>EVENT=EventFactory.createArrayBacked(MobSpawnCheckCallback.class,(l,e,p)->true,
        callbacks->(level,entity,spawn_pos)->{for(MobSpawnCheckCallback callback:callbacks) if(!callback.check(level,entity,spawn_pos)) return false; return true;});

    //----------------------------------------------------------------
    boolean check(ServerLevel level,Entity entity,BlockPos spawn_pos);
}
