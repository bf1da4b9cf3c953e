/*
 * Carries a player uuid and a target profile id in a reassign_member message. Both are encoded as
 * strings with a bound of 36.
 */
package name.modid.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Client → Server: reassign a player to a different profile. */
public record ReassignMemberPayload(String playerUuid, String newProfileId) implements class_8710 {
    public static final class_8710.class_9154<ReassignMemberPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("claimmod", "reassign_member"));

    /**
     * The writer emits playerUuid before newProfileId, and the reader fills the record's
     * components in that same order.
     */
    public static final class_9139<class_2540, ReassignMemberPayload> STREAM_CODEC = class_9139.method_56437(
            (buf, v) -> { buf.method_10788(v.playerUuid, 36); buf.method_10788(v.newProfileId, 36); },
            buf -> new ReassignMemberPayload(buf.method_10800(36), buf.method_10800(36))
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
