/*
 * Pairs a profile id with a permissions string in an update_profile message, with bounds of 36 and
 * 512.
 */
package name.modid.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Client → Server: update permissions on a profile. */
public record UpdateProfilePayload(String profileId, String permissions) implements class_8710 {
    public static final class_8710.class_9154<UpdateProfilePayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("claimmod", "update_profile"));

    /**
     * The permissions bound of 512 matches the one used for profile entries in party_data, so both
     * bounds should change together.
     */
    public static final class_9139<class_2540, UpdateProfilePayload> STREAM_CODEC = class_9139.method_56437(
            (buf, v) -> { buf.method_10788(v.profileId, 36); buf.method_10788(v.permissions, 512); },
            buf -> new UpdateProfilePayload(buf.method_10800(36), buf.method_10800(512))
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
