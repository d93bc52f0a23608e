// Stand-in for Minecraft's Equipable: items worn in an equipment slot, put on by using them.
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public interface Equipable
{
    default EquipmentSlot getEquipmentSlot() { return m_40402_(); }

    EquipmentSlot m_40402_();

    default SoundEvent getEquipSound() { return m_150681_(); }

    default SoundEvent m_150681_() { return SoundEvents.f_11675_; }

    /**
     * Puts the held item on and hands back what was worn (possibly nothing), for the game to place
     * in the hand. Fails when the same stack is worn already.
     */
    default InteractionResultHolder<ItemStack> swapWithEquipmentSlot(final Item item, final Level level, final Player player, final InteractionHand hand)
    {
        final ItemStack held = player.getItemInHand(hand);
        final EquipmentSlot slot = m_40402_();
        final ItemStack worn = player.getItemBySlot(slot);
        if(ItemStack.isSameItemSameTags(held, worn) && held.getCount() == worn.getCount())
            return InteractionResultHolder.fail(held);
        player.setItemSlot(slot, held);
        return InteractionResultHolder.success(worn);
    }

    default InteractionResultHolder<ItemStack> m_269277_(final Item item, final Level level, final Player player, final InteractionHand hand)
    {
        return swapWithEquipmentSlot(item, level, player, hand);
    }
}
