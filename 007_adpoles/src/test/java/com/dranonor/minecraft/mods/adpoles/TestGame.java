package com.dranonor.minecraft.mods.adpoles;

import com.dranonor.minecraft.mods.adpoles.blocks.PoleBlock;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;

import standin.PlayerActions;

/**
 * Test helper: acts in the started game's level at (0, y, 0) as the console and its player do. Every test of a class
 * extended with Fresh runs in a game of its own, as in a new game process: the test class, the stand-in, the library
 * and the mod are loaded anew, so each test can start the mod once, on any loader.
 */
final class TestGame
{
    private TestGame() {}

    static Block block(final String name) { return AdPoles.getInstance().blocks.mapAll().get(name).get(); }

    static BlockPos at(final int y) { return new BlockPos(0, y, 0); }

    static BlockState state(final MinecraftServer server, final int y) { return server.overworld().getBlockState(at(y)); }

    /** The console's setblock at each height from..to. */
    static void set(final MinecraftServer server, final int from, final int to, final String block)
    {
        for (int y = from; y <= to; y++) server.runCommand("setblock 0 " + y + " 0 " + block);
    }

    /** The height of the top pole of the column standing on y 100. */
    static int top(final MinecraftServer server)
    {
        int y = 100;
        while (state(server, y + 1).getBlock() instanceof PoleBlock) y++;
        return y;
    }

    static ServerPlayer hold(final MinecraftServer server, final InteractionHand hand, final String block, final int count)
    {
        server.getConsolePlayer().setItemInHand(hand, new ItemStack(block(block).asItem(), count));
        return server.getConsolePlayer();
    }

    /** The console's player uses the item in the main hand on the face of the block at y. */
    static InteractionResult use(final ServerPlayer player, final int y, final Direction face)
    {
        final Vec3 hit = new Vec3(0.5 + face.getStepX() / 2.0, y + 0.5 + face.getStepY() / 2.0, 0.5 + face.getStepZ() / 2.0);
        return PlayerActions.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(hit, face, at(y), false));
    }

    //==================================================================================================================

    /** Runs each test method (with its arguments) on a copy of its class loaded by a class loader of its own. */
    static final class Fresh implements InvocationInterceptor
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
