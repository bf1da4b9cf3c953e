/*
 * Wraps a single party name in a create_party message, and the codec writes and reads it with a
 * bound of 32.
 */
package name.modid.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Client → Server: create a new party. */
public record CreatePartyPayload(String partyName) implements class_8710 {
    public static final class_8710.class_9154<CreatePartyPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("claimmod", "create_party"));

    /**
     * Both lambdas must use the same bound of 32 so that the encoded string and the decoded string
     * agree.
     */
    public static final class_9139<class_2540, CreatePartyPayload> STREAM_CODEC = class_9139.method_56437(
            (buf, v) -> buf.method_10788(v.partyName, 32),
            buf -> new CreatePartyPayload(buf.method_10800(32))
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
