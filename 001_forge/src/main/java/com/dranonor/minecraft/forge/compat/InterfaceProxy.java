package com.dranonor.minecraft.forge.compat;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Implements at run time an interface that is known only by reflection (an optional mod's API),
 * forwarding each call to one handler.
 */
public final class InterfaceProxy
{
    private InterfaceProxy()
    {
    }

    @FunctionalInterface
    public interface Handler
    {
        /**
         * Answers one call on the proxy; the value is returned to the caller.
         */
        Object handle(Context context) throws Throwable;
    }

    /**
     * One call made on the proxy.
     */
    public static final class Context
    {
        private final Object proxy;
        private final Method method;
        private final Object[] args;

        private Context(final Object proxy, final Method method, final Object[] args)
        {
            this.proxy = proxy;
            this.method = method;
            this.args = args != null ? args : new Object[0];
        }

        public boolean matches(final String name, final int argCount)
        {
            return method.getName().equals(name) && args.length == argCount;
        }

        public Object arg(final int index)
        {
            return args[index];
        }

        /**
         * Runs the interface's own body of the called method. Object's methods answer as for a
         * plain object: identity equality, identity hash code, class name.
         */
        public Object invokeDefaultMethod() throws Throwable
        {
            if (method.getDeclaringClass() == Object.class)
            {
                return switch (method.getName())
                {
                    case "equals" -> proxy == args[0];
                    case "hashCode" -> System.identityHashCode(proxy);
                    default -> proxy.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                };
            }
            return InvocationHandler.invokeDefault(proxy, method, args);
        }
    }

    public static Object create(final Class<?> iface, final Handler handler)
    {
        return Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] {iface},
                (proxy, method, args) -> handler.handle(new Context(proxy, method, args)));
    }
}
