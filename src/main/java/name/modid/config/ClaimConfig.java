package name.modid.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server settings from config/claimmod.json (written with the defaults when missing).
 */
public final class ClaimConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger("CustomClaims");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Claims every player may have. */
    public static int defaultClaims;
    /** Permission node -> claim count; the largest granted one above the default applies. */
    public static Map<String, Integer> claimsByPermission;
    /** Dimension keys in which chunks may be claimed. */
    public static List<String> allowedDimensions;

    static {
        apply(new Data());
    }

    private ClaimConfig() {}

    /** The file's shape; field values are the defaults. */
    private static final class Data {
        int defaultClaims = 10;
        Map<String, Integer> claimsByPermission = new HashMap<>();
        List<String> allowedDimensions = List.of("minecraft:overworld", "minecraft:the_nether", "minecraft:the_end");
    }

    public static void load(Path runDir) {
        Path file = runDir.resolve("config/claimmod.json");
        Data data = new Data();
        try {
            if (Files.exists(file)) {
                Data read = GSON.fromJson(Files.readString(file), Data.class);
                if (read != null) data = read;
            } else {
                Files.createDirectories(file.getParent());
                Files.writeString(file, GSON.toJson(data));
            }
        } catch (IOException | JsonParseException e) {
            LOGGER.error("[CustomClaims] Failed to read config {}, using defaults", file, e);
        }
        apply(data);
        LOGGER.info("[CustomClaims] Config loaded — {} default claims, dimensions {}", defaultClaims, allowedDimensions);
    }

    private static void apply(Data data) {
        defaultClaims = data.defaultClaims;
        claimsByPermission = data.claimsByPermission;
        allowedDimensions = data.allowedDimensions;
    }
}
