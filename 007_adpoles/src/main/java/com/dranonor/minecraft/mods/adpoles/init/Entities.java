/*
 * Registers one entity type, holder, built from Holder::new in the MISC category. It is half a
 * block wide and tall, sends position updates every tick and is tracked by clients within 32
 * chunks.
 */
package com.dranonor.minecraft.mods.adpoles.init;

import com.dranonor.minecraft.forge.core.IGameMod;
import com.dranonor.minecraft.forge.init.EntitiesInit;
import com.dranonor.minecraft.forge.registries.IRegistryObject;
import com.dranonor.minecraft.mods.adpoles.entities.Holder;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class Entities extends EntitiesInit {
  public final IRegistryObject<EntityType<Holder>> holder = register(
      "holder", key -> EntityType.Builder.of(Holder::new, MobCategory.MISC)
          .sized(0.5F, 0.5F)
          .updateInterval(1)
          .clientTrackingRange(32)
          .build(key));

  public Entities(IGameMod mod) {
    super(mod);
  }
}
