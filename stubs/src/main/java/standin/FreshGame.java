// For the tests of the mods: a JUnit extension that runs each test method in a game of its own, as in a new game
// process (the game's registries and the loaders' state are global, so a game is started once per process).
package standin;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;

import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;

/** Runs each test method (with its arguments) on a copy of its class loaded by a class loader of its own. */
public final class FreshGame implements InvocationInterceptor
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
                if (types[i].getClassLoader() != FreshGame.class.getClassLoader()) continue;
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
