// Stand-in for Minecraft's SavedData: data a level keeps with its save, written when marked dirty.
package net.minecraft.world.level.saveddata;

public abstract class SavedData
{
    private boolean dirty;

    public void setDirty() { setDirty(true); }

    public void setDirty(final boolean dirty) { this.dirty = dirty; }

    public boolean isDirty() { return dirty; }
}
