// Stand-in for NeoForge's RegisterMenuScreensEvent: mods name the screen that opens for each of their menu types
// (mod bus, client). The stand-in keeps the constructors, keyed by menu type.
package net.neoforged.neoforge.client.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.Event;

public class RegisterMenuScreensEvent extends Event implements net.neoforged.fml.event.IModBusEvent
{
    public static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new ConcurrentHashMap<>();

    public <M extends AbstractContainerMenu, U extends Screen> void register(final MenuType<? extends M> type, final ScreenConstructor<M, U> constructor)
    {
        SCREENS.put(type, constructor);
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen>
    {
        U create(T menu, Inventory inventory, Component title);
    }
}
