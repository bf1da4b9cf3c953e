// Stand-in for Fabric Loader's Knot launcher (net.fabricmc.loader.impl.launch.knot.Knot).
package net.fabricmc.loader.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public class Launcher {
    private static boolean bootstrapped;

    public static void main(String[] args) throws Exception {
        run(Path.of(args.length > 0 ? args[0] : "run"), new InputStreamReader(System.in, StandardCharsets.UTF_8), System.out);
    }

    public static void run(Path runDir, Reader in, PrintStream out) throws Exception {
        bootstrap();
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        TransformingClassLoader loader = new TransformingClassLoader(Launcher.class.getClassLoader());
        thread.setContextClassLoader(loader);
        try {
            Method run = loader.loadClass("net.fabricmc.loader.host.Host").getMethod("run", Path.class, BufferedReader.class, PrintStream.class);
            run.invoke(null, runDir, in instanceof BufferedReader b ? b : new BufferedReader(in), out);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Error err) throw err;
            throw (Exception) e.getCause();
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    private static synchronized void bootstrap() throws Exception {
        if (bootstrapped) return;
        bootstrapped = true;
        MixinBootstrap.init();
        // The side is always SERVER here, whereas Knot sets it from the environment type it
        // launches.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.SERVER);
        try (Reader r = new InputStreamReader(Launcher.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            // Mixin configs come only from the single fabric.mod.json on the classpath, not from
            // every discovered mod as in Fabric Loader.
            for (JsonElement e : JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("mixins")) {
                Mixins.addConfiguration(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
    }
}
