package com.dranonor.minecraft.mods.adfinders.init;

import com.dranonor.minecraft.forge.configs.IForgeEnum;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.world.GameWorld;
import com.dranonor.minecraft.mods.adfinders.AdFinders;
import com.dranonor.minecraft.mods.adfinders.finder.Definitions;
import com.dranonor.minecraft.mods.adfinders.items.Finder;
import com.dranonor.minecraft.mods.adfinders.items.SyncClientMsg;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public enum FinderType implements IForgeEnum {
    GEM(Finder.Properties.with().scanRadius(6).pingDepth(32)
              .veinMinSize(2).depositMinSize(16)
              .textFormatting(TextFormatting.DARK_AQUA)),
    METAL(Finder.Properties.with().scanRadius(8).pingDepth(48)
                .veinMinSize(3).depositMinSize(24)
                .textFormatting(TextFormatting.GOLD)),
    MINERAL(Finder.Properties.with().scanRadius(7).pingDepth(40)
                  .veinMinSize(4).depositMinSize(32)
                  .textFormatting(TextFormatting.DARK_PURPLE)),
    ;
    
    public final Finder finder;
    public final Definitions definitions;
    
    /**
     * Runs once per constant when the enum class first loads, so AdFinders.getInstance() must
     * already return the mod instance by then.
     */
    FinderType(Finder.Properties<?> props) {
        // Each type reads its own config unit under "Finders", keyed by getName().
        UnitConfig config = UnitConfig.in(AdFinders.getInstance().getConfigsDir(), "Finders", getName());
        finder = new Finder(AdFinders.getInstance(), config, props.name(getName() + "_finder"));
        // Built after the finder because it reads the finder's unit category.
        definitions = new Definitions(finder.getUnitCategory());
    }
    
    /** Sends each finder type's settings to a player joining the server. */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        PlayerEntity player = event.getPlayer();
        World world = player.field_70170_p;
        // sendToPlayer needs a ServerPlayerEntity, and only the server side sends.
        if (GameWorld.isServerSide(world) && player instanceof ServerPlayerEntity) {
            // One message per finder type, so the client gets every type's settings.
            for (FinderType finder : values()) {
                SyncClientMsg message = new SyncClientMsg(finder);
                AdFinders.getInstance().getConnection().sendToPlayer(message, (ServerPlayerEntity)player);
            }
        }
    }
}
