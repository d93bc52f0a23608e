/*
 * A block Material built from a map colour alone. The constructor calls two parent setters, each
 * overridden boolean query answers false, and the push reaction is fixed to PUSH_ONLY.
 */
package com.dranonor.minecraft.mods.adpother.materials;

import net.minecraft.block.material.EnumPushReaction;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;

public class MaterialGas extends Material
{
    public MaterialGas(MapColor color)
    {
        super(color);
        func_76221_f();
        func_85158_p();
    }
    
    @Override
    public boolean func_76230_c()
    {
        return false;
    }

    @Override
    public boolean func_76228_b()
    {
        return false;
    }

    @Override
    public boolean func_76220_a()
    {
        return false;
    }

    @Override
    public boolean func_76224_d()
    {
        return false;
    }

    @Override
    public boolean func_76218_k()
    {
        return false;
    }

    @Override
    public EnumPushReaction func_186274_m()
    {
        // PUSH_ONLY lets pistons push blocks of this material but never pull them.
        return EnumPushReaction.PUSH_ONLY;
    }
}
