package com.dranonor.minecraft.mods.adpother.events;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.Camera;

import org.joml.Vector4f;

//. colour callback
    @FunctionalInterface
public interface FogColorComputeCallback
{
    //----------------------------------------------------------------
    Event<FogColorComputeCallback>EVENT=EventFactory.createArrayBacked(FogColorComputeCallback.class,(c,f)->{},
        callbacks->(camera,fog)->{for(FogColorComputeCallback callback:callbacks) callback.compute(camera,fog);});

    //----------------------------------------------------------------
    void compute(Camera camera,Vector4f fog);
}
