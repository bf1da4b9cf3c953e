/*
 * Defines an empty create-free message tagged delete_party that carries no fields.
 */
package name.modid.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Client → Server: delete the party. */
public record DeletePartyPayload() implements class_8710 {
    public static final class_8710.class_9154<DeletePartyPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("claimmod", "delete_party"));

    /**
     * Nothing is written, and the reader ignores the buffer and returns a new empty record, so
     * only TYPE tells this message apart from others.
     */
    public static final class_9139<class_2540, DeletePartyPayload> STREAM_CODEC = class_9139.method_56437(
            (buf, v) -> {},
            buf -> new DeletePartyPayload()
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
