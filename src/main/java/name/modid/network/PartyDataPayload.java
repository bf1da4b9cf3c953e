/*
 * Packs a party's id and name, plus two lists of variable length, into one party_data message. The
 * write method emits the two header strings and then each list as a count followed by its entries;
 * read walks the buffer in the same order. The string bounds (36 for ids, 32 for names, 16 for
 * player names, 512 for permissions) must agree on both sides.
 */
package name.modid.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Server → Client: party data.
 *
 * Includes: party id and name, all profiles (with permissions string),
 * and all members with their player names and assigned profile IDs.
 */
public record PartyDataPayload(
        String partyId,
        String partyName,
        List<ProfileEntry> profiles,
        List<MemberEntry> members
) implements class_8710 {

    /**
     * A profile's id, display name and permissions string, encoded in that order.
     */
    public record ProfileEntry(String profileId, String name, String permissions) {}
    public record MemberEntry(String playerUuid, String playerName, String profileId) {}

    public static final class_8710.class_9154<PartyDataPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("claimmod", "party_data"));

    public static final class_9139<class_2540, PartyDataPayload> STREAM_CODEC =
            class_9139.method_56437(PartyDataPayload::write, PartyDataPayload::read);

    private static void write(class_2540 buf, PartyDataPayload v) {
        buf.method_10788(v.partyId, 36);
        buf.method_10788(v.partyName, 32);
        // Each list is preceded by its size. With one profile and two members the layout is
        // partyId, partyName, 1, three profile strings, 2, and then six member strings.
        buf.method_10804(v.profiles.size());
        for (ProfileEntry p : v.profiles) {
            buf.method_10788(p.profileId, 36);
            buf.method_10788(p.name, 32);
            buf.method_10788(p.permissions, 512);
        }
        buf.method_10804(v.members.size());
        for (MemberEntry m : v.members) {
            buf.method_10788(m.playerUuid, 36);
            buf.method_10788(m.playerName, 16);
            buf.method_10788(m.profileId, 36);
        }
    }

    private static PartyDataPayload read(class_2540 buf) {
        String partyId = buf.method_10800(36);
        String partyName = buf.method_10800(32);
        int profileCount = buf.method_10816();
        List<ProfileEntry> profiles = new ArrayList<>(profileCount);
        for (int i = 0; i < profileCount; i++)
            profiles.add(new ProfileEntry(buf.method_10800(36), buf.method_10800(32), buf.method_10800(512)));
        // The member count is read only after every profile entry, because the members section
        // begins where the profiles end.
        int memberCount = buf.method_10816();
        List<MemberEntry> members = new ArrayList<>(memberCount);
        for (int i = 0; i < memberCount; i++)
            members.add(new MemberEntry(buf.method_10800(36), buf.method_10800(16), buf.method_10800(36)));
        // isEmpty below checks only partyName, so a record with an empty name counts as empty
        // whatever its lists hold.
        return new PartyDataPayload(partyId, partyName, profiles, members);
    }

    /** True if partyName is empty. */
    public boolean isEmpty() { return partyName.isEmpty(); }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
