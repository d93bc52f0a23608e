// The stand-in's start: "Launcher <neoforge|forge|fabric> <modid>" starts the mod as that loader does, then runs a
// dedicated server with one level, reading console lines (commands) from standard input until "stop" or the end of
// the input. The game folder (configs go to its "config" folder) is the system property standin.gameDir, else "run".
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.FMLPaths;

public final class Launcher
{
    private Launcher() {}

    public static void main(final String[] args) throws Exception
    {
        if (args.length != 2)
        {
            System.err.println("Usage: Launcher <neoforge|forge|fabric> <modid>");
            System.exit(2);
        }
        MinecraftServer server = start(ModLoading.Loader.byName(args[0]), args[1],
            Path.of(System.getProperty("standin.gameDir", "run")));
        System.out.println("Done! Commands: the mod's, setblock <x y z> <block[state]>, tick <count>, reload, "
            + "player hold <item> [count], player use <x y z>, player break <x y z>, stop");
        server.runConsole(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /**
     * Starts the mod on the loader with the game folder gameDir, then a started server with one level (the
     * overworld), ready for commands.
     */
    public static MinecraftServer start(final ModLoading.Loader loader, final String modId, final Path gameDir) throws ReflectiveOperationException
    {
        FMLPaths.loadAbsolutePaths(gameDir);
        FabricLoader.getInstance().setup(EnvType.SERVER, gameDir);
        Path configDir = FMLPaths.CONFIGDIR.get();
        ModLoading.start(loader, modId, configDir);
        MinecraftServer server = new MinecraftServer();
        new ServerLevel(server, Level.OVERWORLD, -64, 384);
        server.start(configDir, System.out);
        return server;
    }
}
