/*
 * Carries one profile id in a delete_profile message and encodes it as a string with a bound of
 * 36.
 */
package name.modid.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Client → Server: delete a profile. */
public record DeleteProfilePayload(String profileId) implements class_8710 {
    public static final class_8710.class_9154<DeleteProfilePayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("claimmod", "delete_profile"));

    /**
     * Each side handles a single string with a bound of 36. Both bounds must change together if
     * longer ids are ever sent.
     */
    public static final class_9139<class_2540, DeleteProfilePayload> STREAM_CODEC = class_9139.method_56437(
            (buf, v) -> buf.method_10788(v.profileId, 36),
            buf -> new DeleteProfilePayload(buf.method_10800(36))
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
