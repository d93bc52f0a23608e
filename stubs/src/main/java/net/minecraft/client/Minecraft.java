// Stand-in for Minecraft's client (Minecraft): the client's singleton holding its level, player, screen and renderers; only the members the mods call. No client runs in the stand-in, so getInstance() is null until one is made.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.phys.HitResult;

public class Minecraft
{
    public static final boolean ON_OSX = System.getProperty("os.name", "").toLowerCase().contains("mac");
    public static final boolean f_91002_ = ON_OSX;

    private static Minecraft instance;

    /** level */
    public ClientLevel f_91073_;
    /** player */
    public LocalPlayer f_91074_;
    /** screen: the open menu, if any */
    public Screen f_91080_;
    /** hitResult: what the player looks at */
    public HitResult f_91077_;
    /** hitResult under its Mojang name: whoever sets f_91077_ sets this too. */
    public HitResult hitResult;
    /** options */
    public final Options f_91066_ = new Options();
    /** font */
    public final Font f_91062_ = new Font();
    /** gameRenderer */
    public final GameRenderer f_91063_ = new GameRenderer();
    public final GameRenderer gameRenderer = f_91063_;

    private final Window window;
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();

    /** player and level under their Mojang names: whoever joins the client to a world sets these and the f_ fields. */
    public LocalPlayer player;
    public ClientLevel level;
    public final Options options = f_91066_;
    private MinecraftServer singleplayerServer;

    public Minecraft(final Window window)
    {
        this.window = window;
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    /** Whether a shift key is held (no keyboard in the stand-in: never). */
    public boolean hasShiftDown() { return false; }

    public static Minecraft m_91087_() { return getInstance(); }

    /** The server running in this process, which the client plays on; null when the client is not on one. */
    public MinecraftServer getSingleplayerServer() { return singleplayerServer; }

    /** Stand-in only: the game starts its own server; here the launcher or a test hands it over. */
    public void setSingleplayerServer(final MinecraftServer server) { this.singleplayerServer = server; }

    /** One client tick, as the game runs it twenty times a second: the level ticks its entities (the loaders' level tick around), then the loaders' hooks. */
    public void tick()
    {
        if (level != null)
        {
            standin.GameEvents.levelTickPre(level, () -> true);
            level.tickEntities();
            standin.GameEvents.levelTickPost(level, () -> true);
        }
        standin.GameEvents.clientTick(this);
    }

    /** The client leaves its world: its connection closes, the integrated server it played on stops, then its level unloads. */
    public void disconnect()
    {
        standin.GameEvents.clientDisconnect(this);
        if (singleplayerServer != null) singleplayerServer.stopServer();
        singleplayerServer = null;
        if (level != null) standin.GameEvents.levelUnload(null, level);
        level = f_91073_ = null;
        player = f_91074_ = null;
    }

    public Window getWindow() { return window; }

    public Window m_91268_() { return getWindow(); }

    public ItemRenderer getItemRenderer() { return itemRenderer; }

    public ItemRenderer m_91291_() { return getItemRenderer(); }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }

    public BlockEntityRenderDispatcher m_167982_() { return getBlockEntityRenderDispatcher(); }

    private final net.minecraft.client.sounds.SoundManager soundManager = new net.minecraft.client.sounds.SoundManager();

    public net.minecraft.client.sounds.SoundManager getSoundManager() { return soundManager; }

    public EntityModelSet getEntityModels() { return entityModels; }

    private final net.minecraft.client.renderer.block.BlockRenderDispatcher blockRenderer = new net.minecraft.client.renderer.block.BlockRenderDispatcher();

    public net.minecraft.client.renderer.block.BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }

    public EntityModelSet m_167973_() { return getEntityModels(); }
}
