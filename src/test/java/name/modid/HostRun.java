package name.modid;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import net.fabricmc.loader.launch.Launcher;

/** Runs the host on a run directory, as the start command does, and returns what it printed. */
final class HostRun {
    private HostRun() {}

    static String run(Path runDir, String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The lines become the host's input, one command each. The output is read as UTF-8 so "✎"
        // and "✈" compare correctly.
        Launcher.run(runDir, new StringReader(String.join("\n", lines)), new PrintStream(out, true, StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Runs the first lines, then the others. */
    static String run(Path runDir, String[] first, String... more) throws Exception {
        // The first lines run before the others in one run, so the state they build is still
        // there.
        String[] lines = Arrays.copyOf(first, first.length + more.length);
        System.arraycopy(more, 0, lines, first.length, more.length);
        return run(runDir, lines);
    }

    /**
     * Must be called before run, which otherwise writes the default config.
     */
    static void config(Path runDir, String json) throws Exception {
        Files.createDirectories(runDir.resolve("config"));
        Files.writeString(runDir.resolve("config/claimmod.json"), json);
    }
}
