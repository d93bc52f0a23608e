/*
 * Abstract equipable item that wears out by one point each time it is used to hit. Hits are
 * left-clicking a block whose state answers m_280296_ true, left-clicking an entity, or being
 * dropped by a player. Its builder defaults the repair material to "#forge:glass_panes" and the
 * equip sound to SoundEvents.f_11985_, and adds a color applied to the displayed name. Wear goes
 * through ForgeItem.damageItem without breakItem. When the meter breaks, the callback calls
 * m_21166_ for the main hand and plays SoundEvents.f_11983_ at the player's position. The client
 * renderer is looked up through ClientItemExtensions.
 */
package com.dranonor.minecraft.forge.items;

import com.dranonor.minecraft.forge.client.renderer.ClientItemExtensions;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.units.UnitId;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "forgeendertech")
public abstract class GlassMeter extends EquipmentItem implements ITickableItem {

    public static class Properties<T extends Properties<T>> extends EquipmentItem.Properties<T> {

        public ChatFormatting nameColor = ChatFormatting.WHITE;

        public static Properties<?> of(String name) {
            return new Properties<>(Properties.class, name);
        }

        protected Properties(Class<T> selfClass, String name) {
            super(selfClass, name);
            this.repairMaterial = UnitId.from("#forge:glass_panes");
            this.equipSound = SoundEvents.f_11985_;
        }

        /** Gen-M form: the item's registry key, which its vanilla properties carry too. */
        protected Properties(Class<T> selfClass, ResourceKey<Item> key) {
            // The key's path becomes the config name, so example:glass_meter gives glass_meter,
            // and setId puts the same key on the vanilla properties.
            this(selfClass, key.location().getPath());
            vanillaProps.setId(key);
        }

        public T nameColor(ChatFormatting nameColor) {
            this.nameColor = nameColor;
            return self;
        }

    }

    protected final Map<ItemStack, Entity> carriers = new ConcurrentHashMap<>();
    private final ChatFormatting nameColor;

    public GlassMeter(UnitConfig config, Properties<?> props) {
        super(config, props);
        this.nameColor = props.nameColor;
    }

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        var player = event.getEntity();
        ItemStack stack = player.m_21205_();
        var item = stack.m_41720_();
        // Only the m_21205_ stack is checked, and nothing happens while player.f_20911_ is true.
        if(item instanceof GlassMeter meter && ! player.f_20911_) {
            var state = event.getLevel().m_8055_(event.getPos());
            if(state.m_280296_()) {
                meter.onHit(stack, player);
            }
        }
    }

    protected void onHit(ItemStack stack, Player player) {
        // Limited to a ServerPlayer and an unbroken stack, so client-side calls and already broken
        // meters take no wear. Passing breakItem as false means damageItem skips its m_41774_ and
        // m_41721_(0) steps.
        if(player instanceof ServerPlayer && notBroken(stack)) {
            damageItem(1, stack,false, player,(p) -> {
                player.m_21166_(EquipmentSlot.MAINHAND);
                player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11983_, SoundSource.BLOCKS, 1, 1);
            });
        }
    }

    @Override
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        // Wear is applied before deferring to the superclass, whatever the superclass returns.
        onHit(stack, player);
        return super.onLeftClickEntity(stack, player, entity);
    }

    @Override
    public boolean onDroppedByPlayer(ItemStack stack, Player player) {
        onHit(stack, player);
        return super.onDroppedByPlayer(stack, player);
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BLOCK;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Forge asks as the item is made: the renderer its mod registers later (registerItemRenderer) is looked up
        // when the game first draws it.
        consumer.accept(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Yields null when ClientItemExtensions.of finds nothing for this item.
                return ClientItemExtensions.of(GlassMeter.this).map(ClientItemExtensions::getCustomRenderer).orElse(null);
            }
        });
    }

    public ChatFormatting getNameColor() {
        return nameColor;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // The m_5671_ translation key is resolved and styled with nameColor, so every stack of
        // this item shows the same color.
        return Component.m_237115_(m_5671_(stack)).m_130940_(getNameColor());
    }

}
