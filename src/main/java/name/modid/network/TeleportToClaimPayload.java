/*
 * Holds a chunk position and a dimension in a teleport_to_claim message. STREAM_CODEC routes
 * through write and read, which handle chunkX, chunkZ and dimension in that fixed order.
 */
package name.modid.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Client → Server: teleport to a claim. */
public record TeleportToClaimPayload(int chunkX, int chunkZ, String dimension)
        implements class_8710 {

    public static final class_8710.class_9154<TeleportToClaimPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("claimmod", "teleport_to_claim"));

    public static final class_9139<class_2540, TeleportToClaimPayload> STREAM_CODEC =
            class_9139.method_56437(TeleportToClaimPayload::write, TeleportToClaimPayload::read);

    private static TeleportToClaimPayload read(class_2540 buf) {
        // Left-to-right evaluation of the arguments makes the first int chunkX and the second
        // chunkZ. Reordering these calls would swap the coordinates.
        return new TeleportToClaimPayload(buf.method_10816(), buf.method_10816(), buf.method_10800(256));
    }

    /**
     * The layout here (int, int, then a string with a bound of 256) is the same one the
     * claim_chunk and unclaim_chunk messages use.
     */
    private static void write(class_2540 buf, TeleportToClaimPayload p) {
        buf.method_10804(p.chunkX);
        buf.method_10804(p.chunkZ);
        buf.method_10788(p.dimension, 256);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
