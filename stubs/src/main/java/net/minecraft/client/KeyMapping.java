// Stand-in for Minecraft's KeyMapping: a named, rebindable key and whether it is held.
package net.minecraft.client;

public class KeyMapping
{
    private final String name;
    private final int defaultKey;
    private final String category;
    private boolean isDown;

    public KeyMapping(final String name, final int defaultKey, final String category)
    {
        this.name = name;
        this.defaultKey = defaultKey;
        this.category = category;
    }

    public String getName() { return name; }

    public int getDefaultKey() { return defaultKey; }

    public String getCategory() { return category; }

    /** Set as the client sees the key go down and up. */
    public void setDown(final boolean isDown) { this.isDown = isDown; }

    public boolean isDown() { return isDown; }

    public boolean m_90857_() { return isDown(); }
}
