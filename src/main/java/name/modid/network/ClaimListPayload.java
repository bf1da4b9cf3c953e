/*
 * Serializes a list of claim entries together with a maxClaims number as one claim_list message.
 * The write method emits maxClaims, then the entry count, then four fields per entry. The read
 * method consumes them in exactly that sequence and rebuilds the list, so a change to one method
 * must be mirrored in the other.
 */
package name.modid.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Server → Client: claim list with the claim limit.
 */
public record ClaimListPayload(List<ClaimEntry> entries, int maxClaims)
        implements class_8710 {

    /**
     * One claim: the chunk coordinates, a dimension string with a bound of 256 and a name with a
     * bound of 64 on the wire.
     */
    public record ClaimEntry(
            int chunkX, int chunkZ,
            String dimension,
            String name
    ) {}

    public static final class_8710.class_9154<ClaimListPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("claimmod", "claim_list"));

    public static final class_9139<class_2540, ClaimListPayload> STREAM_CODEC =
            class_9139.method_56437(ClaimListPayload::write, ClaimListPayload::read);

    private static ClaimListPayload read(class_2540 buf) {
        int maxClaims = buf.method_10816();
        // The count tells the loop how many entries follow. With a count of 0 the loop is skipped
        // and an empty list is returned alongside maxClaims.
        int count = buf.method_10816();
        List<ClaimEntry> entries = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            entries.add(new ClaimEntry(
                    buf.method_10816(), buf.method_10816(),
                    buf.method_10800(256),
                    buf.method_10800(64)
            ));
        }
        return new ClaimListPayload(entries, maxClaims);
    }

    private static void write(class_2540 buf, ClaimListPayload p) {
        buf.method_10804(p.maxClaims);
        // Writing the size before the entries lets read know where the list ends. For two entries
        // the layout is maxClaims, 2, and then x, z, dimension and name twice.
        buf.method_10804(p.entries.size());
        for (ClaimEntry e : p.entries) {
            buf.method_10804(e.chunkX);
            buf.method_10804(e.chunkZ);
            buf.method_10788(e.dimension, 256);
            buf.method_10788(e.name, 64);
        }
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
