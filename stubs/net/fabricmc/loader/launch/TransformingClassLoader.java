// Stand-in for Fabric Loader's KnotClassLoader (net.fabricmc.loader.impl.launch.knot.KnotClassLoader).
package net.fabricmc.loader.launch;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TransformingClassLoader extends ClassLoader {
    private static final String[] OWN = {"name.modid.", "net.minecraft.", "net.fabricmc.", "io.wispforest.", "com.mojang.", "me.lucko."};
    final Set<String> loaded = ConcurrentHashMap.newKeySet();

    public TransformingClassLoader(ClassLoader parent) {
        super("transforming", parent);
    }

    /**
     * This stub picks the classes it transforms by a fixed list of name prefixes, unlike Fabric
     * Loader's Knot, which decides mainly by where the class file comes from.
     */
    static boolean isOwn(String name) {
        if (name.startsWith("net.fabricmc.loader.launch.")) return false;
        for (String prefix : OWN) if (name.startsWith(prefix)) return true;
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!isOwn(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes = MixinServiceLauncher.transformer().transformClassBytes(name, name, readClass(getParent(), name));
                if (bytes == null) throw new ClassNotFoundException(name);
                c = defineClass(name, bytes, 0, bytes.length);
                loaded.add(name);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    static byte[] readClass(ClassLoader loader, String name) throws ClassNotFoundException {
        try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }
}
