// Stand-in for NeoForge's @EventBusSubscriber: marks a class whose static @SubscribeEvent methods listen on the sides
// given, on the game bus (on the mod's bus for mod-bus events); the stand-in's loading registers it as the mod loads.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber
{
    Dist[] value() default { Dist.CLIENT, Dist.DEDICATED_SERVER };

    String modid() default "";
}
