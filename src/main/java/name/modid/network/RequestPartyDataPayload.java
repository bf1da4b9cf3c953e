/*
 * Defines a message with no fields, tagged request_party_data, and its empty codec sends only the
 * TYPE.
 */
package name.modid.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Client → Server: requests party data. */
public record RequestPartyDataPayload() implements class_8710 {
    public static final class_8710.class_9154<RequestPartyDataPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("claimmod", "request_party_data"));

    /**
     * No bytes are written or read, and each decode yields a fresh empty record.
     */
    public static final class_9139<class_2540, RequestPartyDataPayload> STREAM_CODEC = class_9139.method_56437(
            (buf, v) -> {},
            buf -> new RequestPartyDataPayload()
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
