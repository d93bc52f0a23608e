// Stand-in for Minecraft's Camera: the client's point of view.
package net.minecraft.client;

public class Camera
{
    /** The entity the camera follows (the player, unless spectating another). */
    @javax.annotation.Nullable
    private net.minecraft.world.entity.Entity entity;

    public void setEntity(@javax.annotation.Nullable final net.minecraft.world.entity.Entity entity) { this.entity = entity; }

    @javax.annotation.Nullable
    public net.minecraft.world.entity.Entity entity() { return entity; }
}
