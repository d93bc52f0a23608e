package com.dranonor.minecraft.forge.compat;

import com.dranonor.minecraft.forge.ForgeDranonor;
import com.dranonor.minecraft.forge.core.AbstractForgeMod;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.Lazy;
import net.minecraftforge.items.IItemHandler;

/**
 * Optional integration with the Curios mod (extra equipment slots), reached only by reflection so
 * that the library neither needs nor links it. Absent when Curios isn't loaded.
 */
public final class CuriosAPI
{
    private static final Lazy<Optional<CuriosAPI>> INSTANCE = AbstractForgeMod.singletonInstance(
            "curios", CuriosAPI.class);

    private final Method getCuriosInventory;
    private final Method resolve;
    private final Method getEquippedCurios;

    /**
     * Made only when Curios is loaded; throws when its API lacks a class or method used here.
     */
    private CuriosAPI() throws ClassNotFoundException, NoSuchMethodException
    {
        Class<?> curiosApi = Class.forName("top.theillusivec4.curios.api.CuriosApi");
        getCuriosInventory = curiosApi.getMethod("getCuriosInventory", LivingEntity.class);
        resolve = Class.forName("net.minecraftforge.common.util.LazyOptional").getMethod("resolve");
        Class<?> curiosHandler = Class.forName("top.theillusivec4.curios.api.type.capability.ICuriosItemHandler");
        getEquippedCurios = curiosHandler.getMethod("getEquippedCurios");
    }

    @SuppressWarnings("OptionalUsedAsFieldOrParameterType")
    public static Optional<CuriosAPI> getInstance()
    {
        return INSTANCE.get();
    }

    /**
     * Stacks of every curio slot of the entity, empty ones included; none when the entity has no
     * curios inventory or the call fails.
     */
    public List<ItemStack> getAllSlots(final LivingEntity living)
    {
        List<ItemStack> stacks = new ArrayList<>();
        try
        {
            Optional<?> handler = (Optional<?>) resolve.invoke(getCuriosInventory.invoke(null, living));
            if (handler.isPresent())
            {
                IItemHandler equipped = (IItemHandler) getEquippedCurios.invoke(handler.get());
                for (int slot = 0; slot < equipped.getSlots(); slot++)
                {
                    stacks.add(equipped.getStackInSlot(slot));
                }
            }
        }
        catch (ReflectiveOperationException e)
        {
            ForgeDranonor.debugMsg("CuriosAPI: " + e);
        }
        return stacks;
    }

    /**
     * Makes the item a curio (worn in a Curios slot its tags name), with the default curio behaviour.
     */
    public void registerCurio(final net.minecraft.world.item.Item item)
    {
        try
        {
            final Class<?> curiosApi = Class.forName("top.theillusivec4.curios.api.CuriosApi");
            for (final Method method : curiosApi.getMethods())
            {
                if (!method.getName().equals("registerCurio") || method.getParameterCount() != 2) continue;
                final Class<?> behaviour = method.getParameterTypes()[1];
                final Object curio = java.lang.reflect.Proxy.newProxyInstance(behaviour.getClassLoader(), new Class<?>[] { behaviour },
                    (proxy, called, args) -> called.isDefault() ? java.lang.reflect.InvocationHandler.invokeDefault(proxy, called, args) : null);
                method.invoke(null, item, curio);
                return;
            }
        }
        catch (ReflectiveOperationException e)
        {
            ForgeDranonor.debugMsg("CuriosAPI: " + e);
        }
    }
}
