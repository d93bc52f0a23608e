package com.dranonor.minecraft.mods.adpother.events;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.Camera;
import net.minecraft.client.renderer.fog.FogData;

//. setup callback
//__________________________________________________________________________________________________
@FunctionalInterface
public interface FogRendererSetupCallback
{
    //----------------------------------------------------------------
    Event<FogRendererSetupCallback>EVENT=EventFactory.createArrayBacked(FogRendererSetupCallback.class,(c,f)->{},
        callbacks->(camera,fog)->{for(FogRendererSetupCallback callback:callbacks) callback.setup(camera,fog);});

    //----------------------------------------------------------------
    void setup(Camera camera,FogData fog);
}
