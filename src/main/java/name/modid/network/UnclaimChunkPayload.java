/*
 * Carries chunk coordinates and a dimension string in an unclaim_chunk message. The private write
 * and read methods encode the three fields in one fixed order.
 */
package name.modid.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record UnclaimChunkPayload(int chunkX, int chunkZ, String dimension) implements class_8710 {

    public static final class_8710.class_9154<UnclaimChunkPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("claimmod", "unclaim_chunk"));

    public static final class_9139<class_2540, UnclaimChunkPayload> STREAM_CODEC =
            class_9139.method_56437(UnclaimChunkPayload::write, UnclaimChunkPayload::read);

    private static UnclaimChunkPayload read(class_2540 buf) {
        // Arguments are evaluated left to right, so the two ints land in chunkX and then chunkZ,
        // followed by the dimension with its bound of 256.
        return new UnclaimChunkPayload(buf.method_10816(), buf.method_10816(), buf.method_10800(256));
    }

    private static void write(class_2540 buf, UnclaimChunkPayload payload) {
        buf.method_10804(payload.chunkX);
        buf.method_10804(payload.chunkZ);
        buf.method_10788(payload.dimension, 256);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
