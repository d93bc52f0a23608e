// The stand-in's start: "Launcher <neoforge|forge|fabric> <modid> [<modid>...]" starts the mod (and the further ones
// beside it, as from one mods folder) as that loader does, then runs a
// dedicated server with one level, reading console lines (commands) from standard input until "stop" or the end of
// the input. The game folder (configs go to its "config" folder) is the system property standin.gameDir, else "run".
// "Launcher data <neoforge|forge> <modid> <output folder>" is the loaders' data run: the mod's generated data goes there.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import com.mojang.blaze3d.platform.Window;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;

public final class Launcher
{
    private Launcher() {}

    public static void main(final String[] args) throws Exception
    {
        if (args.length == 4 && "data".equals(args[0]))
        {
            runData(ModLoading.Loader.byName(args[1]), args[2], Path.of(System.getProperty("standin.gameDir", "run")), Path.of(args[3]));
            return;
        }
        if (args.length < 2)
        {
            System.err.println("Usage: Launcher <neoforge|forge|fabric> <modid> [<modid>...], or Launcher data <neoforge|forge> <modid> <output folder>");
            System.exit(2);
        }
        MinecraftServer server = start(ModLoading.Loader.byName(args[0]), args[1],
            Path.of(System.getProperty("standin.gameDir", "run")), true,
            java.util.Arrays.copyOfRange(args, 2, args.length));
        System.out.println("Done! Commands: the mod's, setblock <x y z> <block[state]>, tick <count>, item replace block <x y z> container.<slot> with <item> [count], reload, chunk unload <x z>, "
            + "player hold <item> [count], player use <x y z>, player break <x y z>, stop");
        server.runConsole(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /**
     * Starts the mod (and the further mods besides it) on the loader with the game folder gameDir, then a started
     * server with one level (the overworld), ready for commands.
     */
    public static MinecraftServer start(final ModLoading.Loader loader, final String modId, final Path gameDir, final String... besides)
        throws ReflectiveOperationException
    {
        return start(loader, modId, gameDir, false, besides);
    }

    /**
     * As above; with generateTerrain, the level makes each chunk when it is first loaded, as the game does (plain
     * terrain, then the features of its biome), else it stays empty but for the blocks set in it.
     */
    public static MinecraftServer start(final ModLoading.Loader loader, final String modId, final Path gameDir, final boolean generateTerrain,
                                        final String... besides) throws ReflectiveOperationException
    {
        Path configDir = load(loader, modId, gameDir, besides);
        // A client loads its resources once the mods are loaded: its texture atlases are stitched.
        if (FMLEnvironment.dist.isClient())
            for (var atlas : new net.minecraft.resources.ResourceLocation[] { TextureAtlas.LOCATION_BLOCKS, TextureAtlas.LOCATION_PARTICLES }) new TextureAtlas(atlas).upload();
        MinecraftServer server = new MinecraftServer();
        new ServerLevel(server, Level.OVERWORLD, -64, 384).setGenerator(generateTerrain ? new ChunkGenerator() : null);
        server.start(configDir, System.out);
        return server;
    }

    /**
     * The loaders' data run: the mod starts (NeoForge or Forge), then its data generators write into output; no server.
     */
    public static void runData(final ModLoading.Loader loader, final String modId, final Path gameDir, final Path output)
        throws ReflectiveOperationException
    {
        if (loader == ModLoading.Loader.FABRIC) throw new IllegalArgumentException("The data run is NeoForge's and Forge's");
        ModLoading.dataOutput = output;
        load(loader, modId, gameDir);
    }

    /** The game's own content, then the mod (and the further ones besides it) as its loader starts it; returns the config folder. */
    private static Path load(final ModLoading.Loader loader, final String modId, final Path gameDir, final String... besides) throws ReflectiveOperationException
    {
        FMLPaths.loadAbsolutePaths(gameDir);
        FabricLoader.getInstance().setup(FMLEnvironment.dist.isClient() ? EnvType.CLIENT : EnvType.SERVER, gameDir);
        Path configDir = FMLPaths.CONFIGDIR.get();
        // The game registers its own content before any mod loads (its Bootstrap).
        for (Class<?> content : new Class<?>[] { Blocks.class, Fluids.class, Items.class, net.minecraft.world.effect.MobEffects.class,
            net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity.class }) Class.forName(content.getName(), true, content.getClassLoader());
        ModLoading.start(loader, modId, configDir, besides);
        return configDir;
    }

    /**
     * Starts the mod as on a client, then its integrated server (as start does), and joins the client to it: the
     * client's player is the copy of the server's player (its id, UUID and place) in the client's copy of the overworld,
     * and that player then logs in (the loaders' login events).
     */
    public static Minecraft startClient(final ModLoading.Loader loader, final String modId, final Path gameDir) throws ReflectiveOperationException
    {
        FMLEnvironment.dist = Dist.CLIENT;
        net.minecraftforge.fml.loading.FMLEnvironment.dist = net.minecraftforge.api.distmarker.Dist.CLIENT;
        MinecraftServer server = start(loader, modId, gameDir);
        Minecraft client = new Minecraft(new Window(0));
        // The client loads its resources: the block entities' renderers are made.
        client.getBlockEntityRenderDispatcher().onResourceManagerReload();
        client.setSingleplayerServer(server);
        client.level = client.f_91073_ = new ClientLevel(server.overworld());
        client.player = client.f_91074_ = new LocalPlayer(client.level);
        ServerPlayer player = server.getConsolePlayer();
        client.player.setId(player.getId());
        client.player.setUUID(player.getUUID());
        client.player.setPos(player.getX(), player.getY(), player.getZ());
        client.level.addFreshEntity(client.player);
        GameEvents.playerJoin(player);
        return client;
    }
}
