// Stand-in for Minecraft 1.21.1's net.minecraft.util.UserCache (intermediary class_3312): known profiles, kept in usercache.json.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * Keeps a UUID-to-name map, saved as one JSON object on each add; Minecraft stores a JSON list of
 * expiring entries.
 */
public class class_3312 {
    private final Path file;
    private final Map<UUID, String> names = new LinkedHashMap<>();

    public class_3312(Path file) {
        this.file = file;
        try {
            if (Files.exists(file)) names.putAll(new Gson().<Map<UUID, String>>fromJson(Files.readString(file), new TypeToken<Map<UUID, String>>() {}.getType()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void method_14508(GameProfile profile) {
        names.put(profile.getId(), profile.getName());
        try {
            Files.writeString(file, new Gson().toJson(names));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public Optional<GameProfile> method_14512(UUID uuid) {
        return Optional.ofNullable(names.get(uuid)).map(name -> new GameProfile(uuid, name));
    }
}
