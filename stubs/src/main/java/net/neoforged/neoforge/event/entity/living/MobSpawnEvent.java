// Stand-in for NeoForge's MobSpawnEvent: PositionCheck asks whether a mob may spawn where it stands (game bus).
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.bus.api.Event;

public abstract class MobSpawnEvent extends Event
{
    private final Mob entity;
    private final ServerLevelAccessor level;
    private final double x;
    private final double y;
    private final double z;

    protected MobSpawnEvent(final Mob entity, final ServerLevelAccessor level, final double x, final double y, final double z)
    {
        this.entity = entity;
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Mob getEntity() { return entity; }

    public ServerLevelAccessor getLevel() { return level; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public static class PositionCheck extends MobSpawnEvent
    {
        /** SUCCEED and FAIL decide; DEFAULT leaves it to the game's own checks. */
        public enum Result
        {
            SUCCEED,
            DEFAULT,
            FAIL
        }

        private Result result = Result.DEFAULT;

        /**
         * NeoForge's PositionCheck also carries the spawn type and the spawner, if any; this one
         * has neither.
         */
        public PositionCheck(final Mob entity, final ServerLevelAccessor level, final double x, final double y, final double z)
        {
            super(entity, level, x, y, z);
        }

        public Result getResult() { return result; }

        public void setResult(final Result result) { this.result = result; }
    }
}
