/*
 * Wraps one profile name in a create_profile message and encodes it as a single string with a
 * bound of 32.
 */
package name.modid.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Client → Server: create a new profile in the party. */
public record CreateProfilePayload(String profileName) implements class_8710 {
    public static final class_8710.class_9154<CreateProfilePayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("claimmod", "create_profile"));

    /**
     * The writer and reader each handle exactly one string, so the order cannot drift, but their
     * bounds of 32 must stay equal.
     */
    public static final class_9139<class_2540, CreateProfilePayload> STREAM_CODEC = class_9139.method_56437(
            (buf, v) -> buf.method_10788(v.profileName, 32),
            buf -> new CreateProfilePayload(buf.method_10800(32))
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
