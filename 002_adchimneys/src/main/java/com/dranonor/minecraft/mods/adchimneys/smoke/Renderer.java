/*
 * Spawns client-side smoke particles over one block position. The particle count is the smoke's
 * amount scaled by a factor. Each particle starts at a random offset within the block and carries
 * the smoke's intensity, scale and a picked colour.
 */
package com.dranonor.minecraft.mods.adchimneys.smoke;

import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.api.IWind;
import com.dranonor.minecraft.forge.math.Vect3d;

import net.minecraft.client.Minecraft;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class Renderer {

    /**
     * Vertical offsets range from 0 to 0.6 of a block above pos, for every call.
     */
    private static final FloatBounds dyBounds = new FloatBounds(0f, 0.6f);

    public static void renderSmoke(World world, IWind wind, Smoke smoke, BlockPos pos, float factor) {
        world.field_72984_F.func_76320_a("renderSmoke");
        // Rounded to nearest: amount 3 with factor 0.5 gives 1.5, which rounds to 2. A zero or
        // negative product skips the loop.
        int smokeAmount = Math.round(smoke.getAmount() * factor);
        // Rebuilt on each call because it depends on the smoke's scale. For example, a scale of 5
        // passes 0.5 to reduce.
        FloatBounds dxzBounds = FloatBounds.from(0.125f, 0.875f).reduce(smoke.getScale() / 10f);
        for (int i = 0; i < smokeAmount; i++) {
            double dx = dxzBounds.randomBetween();
            double dy = dyBounds.randomBetween();
            double dz = dxzBounds.randomBetween();
            // x and z draw from the same range.
            Vect3d smokePos = Vect3d.from(pos).move(dx, dy, dz);
            SmokeParticle smokeParticle = new SmokeParticle(
                    world, wind, smokePos, smoke.getIntensity(), smoke.getScale(), smoke.pickColor()
            );
            Minecraft.func_71410_x().field_71452_i.func_78873_a(smokeParticle);
        }
        world.field_72984_F.func_76319_b();
    }

}
