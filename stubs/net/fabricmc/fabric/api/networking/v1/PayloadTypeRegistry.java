// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload type, used to send it across.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public interface PayloadTypeRegistry<B extends class_2540> {
    <T extends class_8710> class_8710.class_9155<? super B, T> register(class_8710.class_9154<T> id, class_9139<? super B, T> codec);

    static PayloadTypeRegistry<class_9129> playC2S() { return Impl.C2S; }

    static PayloadTypeRegistry<class_9129> playS2C() { return Impl.S2C; }

    final class Impl implements PayloadTypeRegistry<class_9129> {
        static final Impl C2S = new Impl();
        static final Impl S2C = new Impl();
        private final Map<class_2960, class_8710.class_9155<? super class_9129, ?>> types = new HashMap<>();

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T extends class_8710> class_8710.class_9155<? super class_9129, T> register(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) {
            if (types.containsKey(id.id())) throw new IllegalArgumentException("Packet type " + id.id() + " is already registered!");
            class_8710.class_9155<? super class_9129, T> type = new class_8710.class_9155(id, codec);
            types.put(id.id(), type);
            return type;
        }

        /** Encodes the payload with its registered codec and decodes what the other side receives. */
        @SuppressWarnings("unchecked")
        static class_8710 transmit(Impl registry, class_8710 payload) {
            class_8710.class_9155<class_9129, class_8710> type = (class_8710.class_9155<class_9129, class_8710>) registry.types.get(payload.method_56479().id());
            if (type == null) throw new IllegalArgumentException("Payload type " + payload.method_56479().id() + " is not registered");
            // Round-trips through one in-memory buffer instead of a connection, so a codec that
            // cannot read back what it writes fails at once.
            class_9129 buf = new class_9129();
            type.codec().encode(buf, payload);
            return type.codec().decode(buf);
        }
    }
}
