// Stand-in for Minecraft's HumanoidModel: the model of players and humanoid mobs; only the parts the mods use.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity>
{
    /** head */
    public final ModelPart f_102808_ = new ModelPart();
    /** body */
    public final ModelPart f_102810_ = new ModelPart();
}
