// Stand-in for Fabric API's AttackEntityCallback: a player attacks (left-clicks) an entity.
package net.fabricmc.fabric.api.event.player;

import javax.annotation.Nullable;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

@FunctionalInterface
public interface AttackEntityCallback
{
    /** The first listener that returns anything but PASS decides; PASS lets the attack go on. */
    Event<AttackEntityCallback> EVENT = EventFactory.createArrayBacked(AttackEntityCallback.class,
        listeners -> (player, level, hand, entity, hitResult) ->
        {
            for (AttackEntityCallback l : listeners)
            {
                InteractionResult result = l.interact(player, level, hand, entity, hitResult);
                if (result != InteractionResult.PASS) return result;
            }
            return InteractionResult.PASS;
        });

    InteractionResult interact(Player player, Level level, InteractionHand hand, Entity entity, @Nullable EntityHitResult hitResult);
}
