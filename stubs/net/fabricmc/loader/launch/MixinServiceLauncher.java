// Stand-in for Fabric Loader's Mixin service (net.fabricmc.loader.impl.launch.knot.MixinServiceKnot).
package net.fabricmc.loader.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.ITransformer;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

public class MixinServiceLauncher extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, ITransformerProvider, IClassTracker {
    private static IMixinTransformer transformer;

    static IMixinTransformer transformer() {
        return transformer;
    }

    private static ClassLoader loader() {
        return Thread.currentThread().getContextClassLoader();
    }

    @Override public String getName() { return "Launcher"; }
    @Override public boolean isValid() { return true; }

    @Override
    public void offer(IMixinInternal internal) {
        if (internal instanceof IMixinTransformerFactory f && transformer == null) transformer = f.createTransformer();
        super.offer(internal);
    }

    @Override protected ILogger createLogger(String name) { return new ConsoleLogger(name); }
    @Override public IClassProvider getClassProvider() { return this; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    @Override public ITransformerProvider getTransformerProvider() { return this; }
    @Override public IClassTracker getClassTracker() { return this; }
    @Override public IMixinAuditTrail getAuditTrail() { return null; }
    @Override public Collection<String> getPlatformAgents() { return List.of("org.spongepowered.asm.launch.platform.MixinPlatformAgentDefault"); }
    @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    @Override public InputStream getResourceAsStream(String name) { return Launcher.class.getClassLoader().getResourceAsStream(name); }

    // IClassProvider
    @SuppressWarnings("deprecation") @Override public URL[] getClassPath() { return new URL[0]; }
    @Override public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name, true, loader()); }
    @Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, loader()); }
    @Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, Launcher.class.getClassLoader()); }

    // IClassBytecodeProvider
    @Override public ClassNode getClassNode(String name) throws ClassNotFoundException { return getClassNode(name, true, 0); }
    @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException { return getClassNode(name, runTransformers, 0); }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException {
        byte[] bytes = TransformingClassLoader.readClass(Launcher.class.getClassLoader(), name.replace('/', '.'));
        if (bytes == null) throw new ClassNotFoundException(name);
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, readerFlags);
        return node;
    }

    // ITransformerProvider
    @Override public Collection<ITransformer> getTransformers() { return List.of(); }
    @Override public Collection<ITransformer> getDelegatedTransformers() { return List.of(); }
    @Override public void addTransformerExclusion(String name) { }

    // IClassTracker
    @Override public void registerInvalidClass(String name) { }
    @Override public boolean isClassLoaded(String name) { return loader() instanceof TransformingClassLoader l && l.loaded.contains(name); }
    @Override public String getClassRestrictions(String name) { return ""; }

    static class ConsoleLogger extends LoggerAdapterAbstract {
        ConsoleLogger(String id) { super(id); }

        @Override public String getType() { return "Console"; }
        @Override public void catching(Level level, Throwable t) { log(level, "Catching", t); }
        @Override public <T extends Throwable> T throwing(T t) { log(Level.WARN, "Throwing", t); return t; }
        @Override public void log(Level level, String message, Throwable t) { log(level, message, new Object[] {t}); }

        @Override
        public void log(Level level, String message, Object... params) {
            // Messages below INFO, such as DEBUG and TRACE, are dropped, and the rest are printed
            // to standard error, whereas Fabric Loader routes Mixin's logging through its own log.
            if (level.compareTo(Level.INFO) > 0) return;
            FormattedMessage m = new FormattedMessage(message, params);
            System.err.println("[" + level + "] [" + getId() + "] " + m.getMessage());
            if (m.hasThrowable()) m.getThrowable().printStackTrace();
        }
    }
}
