package com.dranonor.minecraft.mods.adpother;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;

import standin.Launcher;
import standin.PlayerActions;
import standin.ModLoading;

/**
 * Test helper: starts the mod as the launcher does and acts in its level as the console does. Every test of a class
 * extended with Fresh runs in a game of its own (its classes loaded anew), so each test starts the mod once.
 */
public final class TestGame
{
    private TestGame() {}

    /** What the console printed since the last run (the server prints to the System.out of its start). */
    public static final java.io.ByteArrayOutputStream OUT = new java.io.ByteArrayOutputStream();

    /** What was logged to the error stream while the game ran (the logger writes there). */
    public static final java.io.ByteArrayOutputStream ERR = new java.io.ByteArrayOutputStream();

    static
    {
        System.setErr(new java.io.PrintStream(ERR, true, java.nio.charset.StandardCharsets.UTF_8));
    }

    public static MinecraftServer start(final ModLoading.Loader loader, final Path dir) throws ReflectiveOperationException
    {
        final java.io.PrintStream out = System.out;
        System.setOut(new java.io.PrintStream(OUT, true, java.nio.charset.StandardCharsets.UTF_8));
        try
        {
            return Launcher.start(loader, AdPother.ID, dir);
        }
        finally
        {
            System.setOut(out);
        }
    }

    /** Starts a client playing on its own server, the console's messages captured as start does. */
    public static net.minecraft.client.Minecraft startClient(final ModLoading.Loader loader, final Path dir) throws ReflectiveOperationException
    {
        final java.io.PrintStream out = System.out;
        System.setOut(new java.io.PrintStream(OUT, true, java.nio.charset.StandardCharsets.UTF_8));
        try
        {
            return Launcher.startClient(loader, AdPother.ID, dir);
        }
        finally
        {
            System.setOut(out);
        }
    }

    /** Runs the console command and returns what it printed (colour codes and log lines left out), asserting it succeeded. */
    public static String run(final MinecraftServer server, final String command)
    {
        OUT.reset();
        final int result = server.runCommand(command);
        final String printed = OUT.toString(java.nio.charset.StandardCharsets.UTF_8).replaceAll("\u00a7.", "")
            .lines().filter(l -> !l.startsWith("[") && !l.startsWith("SLF4J")).collect(java.util.stream.Collectors.joining("\n"));
        org.junit.jupiter.api.Assertions.assertEquals(1, result, command + " printed: " + printed);
        return printed;
    }

    public static BlockPos at(final int x, final int y) { return new BlockPos(x, y, 0); }

    public static void set(final MinecraftServer server, final int x, final int y, final String block)
    {
        server.runCommand("setblock " + x + " " + y + " 0 " + block);
    }

    public static BlockState state(final MinecraftServer server, final int x, final int y) { return server.overworld().getBlockState(at(x, y)); }

    /** The console's player places the block item on the top of the block below (x, y). */
    public static InteractionResult place(final MinecraftServer server, final int x, final int y, final String item)
    {
        final ServerPlayer player = server.getConsolePlayer();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BuiltInRegistries.ITEM.get(new ResourceLocation(item))));
        return PlayerActions.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(x + 0.5, y, 0.5), Direction.UP, at(x, y - 1), false));
    }

    public static void tick(final MinecraftServer server, final int count)
    {
        for (int i = 0; i < count; i++) server.tickServer(() -> true);
    }

    //==================================================================================================================

    /** Runs each test method (with its arguments) on a copy of its class loaded by a class loader of its own. */
    public static final class Fresh implements InvocationInterceptor
    {
        @Override
        public void interceptTestMethod(final Invocation<Void> invocation, final ReflectiveInvocationContext<Method> context,
                                        final ExtensionContext extension) throws Throwable
        {
            runFresh(invocation, context);
        }

        @Override
        public void interceptTestTemplateMethod(final Invocation<Void> invocation, final ReflectiveInvocationContext<Method> context,
                                                final ExtensionContext extension) throws Throwable
        {
            runFresh(invocation, context);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static void runFresh(final Invocation<Void> invocation, final ReflectiveInvocationContext<Method> context) throws Throwable
        {
            invocation.skip();
            final String[] classPath = System.getProperty("java.class.path").split(File.pathSeparator);
            final URL[] urls = new URL[classPath.length];
            for (int i = 0; i < urls.length; i++) urls[i] = Path.of(classPath[i]).toUri().toURL();
            final Thread thread = Thread.currentThread();
            final ClassLoader previous = thread.getContextClassLoader();
            try (URLClassLoader loader = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader()))
            {
                thread.setContextClassLoader(loader);
                final Class<?>[] types = context.getExecutable().getParameterTypes();
                final Object[] args = context.getArguments().toArray();
                for (int i = 0; i < types.length; i++)
                {
                    if (types[i].getClassLoader() != TestGame.class.getClassLoader()) continue;
                    types[i] = loader.loadClass(types[i].getName());
                    if (args[i] instanceof Enum<?> constant) args[i] = Enum.valueOf((Class) types[i], constant.name());
                }
                final Class<?> test = loader.loadClass(context.getTargetClass().getName());
                final Method method = test.getDeclaredMethod(context.getExecutable().getName(), types);
                final Constructor<?> constructor = test.getDeclaredConstructor();
                constructor.setAccessible(true);
                method.setAccessible(true);
                method.invoke(constructor.newInstance(), args);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }
            finally
            {
                thread.setContextClassLoader(previous);
            }
        }
    }
}
