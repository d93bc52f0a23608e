/*
 * Defines the fixed set of finder kinds. Each enum constant builds its own config unit, Finder
 * item and Definitions when the enum first loads, so Main must have set its config before then.
 * Static event handlers remap a retired item id onto the minerals finder. They also send each
 * newly logged-in player one sync message per finder kind.
 */
package com.dranonor.minecraft.mods.adfinders.init;

import com.dranonor.minecraft.forge.configs.IForgeEnum;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.world.ForgeWorld;
import com.dranonor.minecraft.mods.adfinders.Main;
import com.dranonor.minecraft.mods.adfinders.finder.Definitions;
import com.dranonor.minecraft.mods.adfinders.items.Finder;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

@Mod.EventBusSubscriber
public enum Finders implements IForgeEnum {
    /**
     * The arguments are base material, scan range, ping range and minimum vein size. For example,
     * GEMS gives a maximum vein size of 2*4 = 8.
     */
    GEMS     ("gemDiamond",    6, 32, 2, TextFormatting.DARK_AQUA),
    METALS   ("ingotGold",     8, 48, 3, TextFormatting.GOLD),
    MINERALS ("ingotIron",     7, 40, 4, TextFormatting.DARK_PURPLE)
    ;
    
    public final Finder instance;
    public final Definitions definitions;
    
    Finders(String baseMaterial, int scanRange, int pingRange, int veinMinSize, TextFormatting textFormatting) {
        // Constants have no bodies, so the simple class name is always "Finders". Each constant
        // then gets its own unit named by its lower-case name, such as "gems".
        UnitConfig config = new UnitConfig(Main.instance.getConfig().getConfigDir(), getClass().getSimpleName(), func_176610_l());
        // The maximum vein size is derived as four times the minimum: 12 for METALS and 16 for
        // MINERALS.
        instance = new Finder(Main.instance, config,
            func_176610_l(), baseMaterial,
            scanRange, pingRange, veinMinSize, veinMinSize*4,
            textFormatting
        );
        definitions = new Definitions(instance.getUnitCategory());
        // Saving happens only after both the Finder and the Definitions have been built from this
        // constant's setup.
        config.save();
    }
    
    @Override
    public String func_176610_l() { return getLowerCase(name()); }
    
    @SubscribeEvent
    public static void onMissingMappings(RegistryEvent.MissingMappings<Item> event) {
        for (RegistryEvent.MissingMappings.Mapping<Item> mapping : event.getMappings()) {
            // The former chemicals finder is now the minerals finder
            if (mapping.key.func_110623_a().equals("chemicals_finder")) {
                // Any other missing item mapping is left unchanged.
                mapping.remap(MINERALS.instance);
            }
        }
    }
    
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        EntityPlayer player = event.player;
        World world = player.func_130014_f_();
        // Only the server sends these messages. For each player this comes to three messages, one
        // per constant, in declaration order.
        if (ForgeWorld.isServerSide(world) && player instanceof EntityPlayerMP) {
            for (final Finders finder : Finders.values()) {
                Finder.SyncClientMsg message = new Finder.SyncClientMsg(finder);
                Main.instance.getConnection().sendToPlayer(
                    message, (EntityPlayerMP) player
                );
            }
        }
    }
}
