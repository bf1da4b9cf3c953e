/*
 * Carries a chunk position, its dimension and a new name as one rename_claim message, which the
 * private write and read methods encode field by field.
 */
package name.modid.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Client → Server: set the display name of a claim. */
public record RenameClaimPayload(int chunkX, int chunkZ, String dimension, String newName)
        implements class_8710 {

    public static final class_8710.class_9154<RenameClaimPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("claimmod", "rename_claim"));

    public static final class_9139<class_2540, RenameClaimPayload> STREAM_CODEC =
            class_9139.method_56437(RenameClaimPayload::write, RenameClaimPayload::read);

    private static RenameClaimPayload read(class_2540 buf) {
        // Fields are read in declaration order: two ints for chunkX and chunkZ, then the dimension
        // with a bound of 256 and the name with a bound of 64, exactly as write emits them.
        return new RenameClaimPayload(
                buf.method_10816(), buf.method_10816(),
                buf.method_10800(256),
                buf.method_10800(64)
        );
    }

    private static void write(class_2540 buf, RenameClaimPayload p) {
        buf.method_10804(p.chunkX);
        buf.method_10804(p.chunkZ);
        buf.method_10788(p.dimension, 256);
        // The name bound of 64 matches the name field in the claim_list entries.
        buf.method_10788(p.newName, 64);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
