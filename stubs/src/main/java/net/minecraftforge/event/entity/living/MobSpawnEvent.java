// Stand-in for Forge's MobSpawnEvent: PositionCheck asks whether a mob may spawn where it stands; DENY stops it
// (game bus and static BUS).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class MobSpawnEvent extends LivingEvent
{
    private final ServerLevelAccessor level;
    private final double x;
    private final double y;
    private final double z;

    protected MobSpawnEvent(final Mob entity, final ServerLevelAccessor level, final double x, final double y, final double z)
    {
        super(entity);
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Mob getEntity() { return (Mob) super.getEntity(); }

    public ServerLevelAccessor getLevel() { return level; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public static class PositionCheck extends MobSpawnEvent
    {
        public static final EventBus<PositionCheck> BUS = EventBus.create(PositionCheck.class);

        private net.minecraftforge.common.util.Result result = net.minecraftforge.common.util.Result.DEFAULT;

        /**
         * Forge's PositionCheck also receives the spawn type and the spawner; this stub keeps
         * neither.
         */
        public PositionCheck(final Mob entity, final ServerLevelAccessor level, final double x, final double y, final double z)
        {
            super(entity, level, x, y, z);
        }

        public net.minecraftforge.common.util.Result getSpawnResult() { return result; }

        public void setResult(final net.minecraftforge.common.util.Result result) { this.result = result; }
    }
}
