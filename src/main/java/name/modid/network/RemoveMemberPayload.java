/*
 * Wraps one player uuid in a remove_member message and encodes it as a string with a bound of 36.
 */
package name.modid.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Client → Server: remove a player from the party. */
public record RemoveMemberPayload(String playerUuid) implements class_8710 {
    public static final class_8710.class_9154<RemoveMemberPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("claimmod", "remove_member"));

    /**
     * The single string written here is read back with the identical bound of 36, so the two
     * lambdas must change together.
     */
    public static final class_9139<class_2540, RemoveMemberPayload> STREAM_CODEC = class_9139.method_56437(
            (buf, v) -> buf.method_10788(v.playerUuid, 36),
            buf -> new RemoveMemberPayload(buf.method_10800(36))
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
