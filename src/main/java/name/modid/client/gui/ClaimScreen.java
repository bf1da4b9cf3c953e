/*
 * Builds a client-side claim management screen from the claimmod:claim_screen UI model asset. It
 * looks up named components and wires buttons that send network payloads for claiming, unclaiming,
 * renaming, teleporting and party, profile and member management. Server replies come back through
 * the public updateClaimList and updatePartyData, reached via the static handle that build sets
 * and method_25432 clears. The latest party payload and the selected profile id are kept in
 * fields, and the profile, member and permission panels are rebuilt from that cache. Tabs are
 * switched by shrinking panels to zero size rather than removing them.
 */
package name.modid.client.gui;

import io.wispforest.owo.ui.base.BaseUIModelScreen;
import io.wispforest.owo.ui.component.ButtonComponent;
import io.wispforest.owo.ui.component.CheckboxComponent;
import io.wispforest.owo.ui.component.Components;
import io.wispforest.owo.ui.component.LabelComponent;
import io.wispforest.owo.ui.component.TextBoxComponent;
import io.wispforest.owo.ui.container.Containers;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.core.Color;
import io.wispforest.owo.ui.core.OwoUIDrawContext;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.VerticalAlignment;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.function.Consumer;

import name.modid.logic.ClaimPermission;
import name.modid.network.AddMemberPayload;
import name.modid.network.ClaimChunkPayload;
import name.modid.network.ClaimListPayload;
import name.modid.network.CreatePartyPayload;
import name.modid.network.CreateProfilePayload;
import name.modid.network.DeletePartyPayload;
import name.modid.network.DeleteProfilePayload;
import name.modid.network.PartyDataPayload;
import name.modid.network.ReassignMemberPayload;
import name.modid.network.RemoveMemberPayload;
import name.modid.network.RenameClaimPayload;
import name.modid.network.RequestClaimListPayload;
import name.modid.network.RequestPartyDataPayload;
import name.modid.network.TeleportToClaimPayload;
import name.modid.network.UnclaimChunkPayload;
import name.modid.network.UpdateProfilePayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1923;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * Claim management GUI with dashboard, claims and party tabs.
 */
@Environment(EnvType.CLIENT)
@SuppressWarnings("null")
public class ClaimScreen extends BaseUIModelScreen<FlowLayout> {

    /**
     * Static handle through which incoming data reaches the open screen. It is only set at the end
     * of build, after every component lookup, and nulled in method_25432, so callers must
     * null-check it.
     */
    private static ClaimScreen currentInstance = null;
    /**
     * RGB value passed to Color.ofRgb for every label this screen colours.
     */
    private static final int BROWN = 0x4E342E;

    /**
     * Captured once in the constructor, so the claim and unclaim buttons act on the chunk and
     * dimension at the moment the screen opened. When field_1724 is null they fall back to chunk
     * (0, 0) and "minecraft:overworld".
     */
    private final class_1923 currentChunk;
    private final String dimension;

    /**
     * Looked up by id in build; any of these stays null if the asset lacks that id, which is why
     * every use checks for null first.
     */
    private FlowLayout tabDashboard, tabClaims, tabParty;
    private FlowLayout claimsList, partyNoParty, partyHasParty;
    private FlowLayout profilesList, membersList, permissionsList;

    private LabelComponent partyNameLabel;
    private LabelComponent permissionsHeader;
    private LabelComponent topPartyLabel;
    private LabelComponent topClaimsLabel;
    private LabelComponent topChunksLabel;

    private TextBoxComponent addMemberNameInput;

    /**
     * Last party payload received, null until the first updatePartyData. Permission toggles patch
     * it locally so consecutive edits build on each other.
     */
    private PartyDataPayload cachedPartyData = null;
    /**
     * Id of the profile whose permissions are shown; it drives the ▶ marker and is the default
     * profile for newly added members.
     */
    private String selectedProfileId = null;

    public ClaimScreen() {
        super(FlowLayout.class, BaseUIModelScreen.DataSource.asset(class_2960.method_60655("claimmod", "claim_screen")));
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null) {
            currentChunk = mc.field_1724.method_31476();
            dimension = mc.field_1724.method_37908().method_27983().method_29177().toString();
        } else {
            currentChunk = new class_1923(0, 0);
            dimension = "minecraft:overworld";
        }
    }

    @Override
    protected void build(FlowLayout rootComponent) {
        // A missing id leaves the field null, and the code below skips that feature instead of
        // failing.
        tabDashboard = rootComponent.childById(FlowLayout.class, "tab-dashboard");
        tabClaims = rootComponent.childById(FlowLayout.class, "tab-claims");
        tabParty = rootComponent.childById(FlowLayout.class, "tab-party");
        claimsList = rootComponent.childById(FlowLayout.class, "claims-list");
        partyNoParty = rootComponent.childById(FlowLayout.class, "party-no-party");
        partyHasParty = rootComponent.childById(FlowLayout.class, "party-has-party");
        profilesList = rootComponent.childById(FlowLayout.class, "profiles-list");
        membersList = rootComponent.childById(FlowLayout.class, "members-list");
        permissionsList = rootComponent.childById(FlowLayout.class, "permissions-list");
        partyNameLabel = rootComponent.childById(LabelComponent.class, "party-name-label");
        permissionsHeader = rootComponent.childById(LabelComponent.class, "permissions-header");
        topPartyLabel = rootComponent.childById(LabelComponent.class, "top-party-label");
        topClaimsLabel = rootComponent.childById(LabelComponent.class, "top-claims-label");
        topChunksLabel = rootComponent.childById(LabelComponent.class, "top-chunks-label");
        addMemberNameInput = rootComponent.childById(TextBoxComponent.class, "add-member-name-input");

        // Called before any button is bound so the dashboard is the tab shown on open.
        showTab(0);

        bindButton(rootComponent, "tab-dashboard-btn", () -> showTab(0));
        // Switching to the claims or party tab re-requests its data so the tab shows fresh server
        // state instead of the copy from opening.
        bindButton(rootComponent, "tab-claims-btn", () -> {
            showTab(1);
            ClientPlayNetworking.send(new RequestClaimListPayload());
        });
        bindButton(rootComponent, "tab-party-btn", () -> {
            showTab(2);
            ClientPlayNetworking.send(new RequestPartyDataPayload());
        });

        LabelComponent chunkLabel = rootComponent.childById(LabelComponent.class, "chunk-label");
        if (chunkLabel != null) {
            chunkLabel.text(class_2561.method_43470("Current Chunk: " + currentChunk.field_9181 + ", " + currentChunk.field_9180)).color(Color.ofRgb(BROWN));
        }
        LabelComponent dimLabel = rootComponent.childById(LabelComponent.class, "dimension-label");
        if (dimLabel != null) {
            dimLabel.text(class_2561.method_43470("Dimension: " + formatDimension(dimension))).color(Color.ofRgb(BROWN));
        }

        // Both buttons send the chunk and dimension captured at construction, not the entries
        // listed in the claims tab.
        bindButton(rootComponent, "claim-button", () -> ClientPlayNetworking
                .send(new ClaimChunkPayload(currentChunk.field_9181, currentChunk.field_9180, dimension)));
        bindButton(rootComponent, "unclaim-button", () -> ClientPlayNetworking
                .send(new UnclaimChunkPayload(currentChunk.field_9181, currentChunk.field_9180, dimension)));

        // Party and profile names are capped at 32 characters; blank input is ignored by
        // setupInputButton.
        setupInputButton(rootComponent, "create-party-btn", "create-party-name-input", 32,
                name -> ClientPlayNetworking.send(new CreatePartyPayload(name)));
        bindButton(rootComponent, "delete-party-btn", () -> ClientPlayNetworking.send(new DeletePartyPayload()));
        setupInputButton(rootComponent, "create-profile-btn", "create-profile-name-input", 32,
                name -> ClientPlayNetworking.send(new CreateProfilePayload(name)));

        ButtonComponent addMemberBtn = rootComponent.childById(ButtonComponent.class, "add-member-btn");
        if (addMemberBtn != null && addMemberNameInput != null) {
            styleButton(addMemberBtn);
            addMemberNameInput.method_1880(16);
            addMemberBtn.onPress(btn -> {
                String playerName = addMemberNameInput.method_1882().trim();
                if (playerName.isEmpty())
                    return;
                // Without a selected profile, new members get the first profile
                String profileIdToUse = selectedProfileId;
                // Fallback when nothing is selected: the party's first profile. For example, with
                // profiles [Member, Officer] and no selection, "Steve" is added as Member.
                if (profileIdToUse == null && cachedPartyData != null && !cachedPartyData.profiles().isEmpty()) {
                    profileIdToUse = cachedPartyData.profiles().get(0).profileId();
                }
                // With no party data or an empty profile list nothing is sent, and the typed name
                // stays in the box.
                if (profileIdToUse != null) {
                    ClientPlayNetworking.send(new AddMemberPayload(playerName, profileIdToUse));
                    addMemberNameInput.method_1852("");
                }
            });
        }

        // The instance is published before the two requests go out, so the replies find a fully
        // built screen.
        currentInstance = this;
        ClientPlayNetworking.send(new RequestClaimListPayload());
        ClientPlayNetworking.send(new RequestPartyDataPayload());
    }

    /**
     * Tab 0 is the dashboard, 1 claims and 2 party; any other value hides all three.
     */
    private void showTab(int tab) {
        setVisible(tabDashboard, tab == 0);
        setVisible(tabClaims, tab == 1);
        setVisible(tabParty, tab == 2);
    }

    /**
     * Hidden panels stay in the tree at fixed size 0, so their children and any typed text survive
     * a tab switch.
     */
    private void setVisible(FlowLayout panel, boolean visible) {
        if (panel == null)
            return;
        panel.sizing(
                visible ? Sizing.content() : Sizing.fixed(0),
                visible ? Sizing.content() : Sizing.fixed(0));
    }

    /**
     * Rebuilds the claims tab from scratch on each call. The header labels use the entry count
     * over maxClaims, e.g. 3 entries with maxClaims 10 give "Claims: 3 / 10". If claimsList is
     * null nothing is updated, the labels included.
     */
    public void updateClaimList(List<ClaimListPayload.ClaimEntry> entries, int maxClaims) {
        if (claimsList == null)
            return;
        claimsList.clearChildren();
        
        if (topClaimsLabel != null) topClaimsLabel.text(class_2561.method_43470("Claims: " + entries.size() + " / " + maxClaims));
        if (topChunksLabel != null) topChunksLabel.text(class_2561.method_43470("Chunks: " + entries.size() + " / " + maxClaims));

        // An empty list shows a single message row instead of claim rows.
        if (entries.isEmpty()) {
            claimsList.child(Components.label(class_2561.method_43470("You have no claims yet."))
                    .color(Color.ofRgb(BROWN)));
            return;
        }

        for (ClaimListPayload.ClaimEntry entry : entries) {
            String dimFormatted = formatDimension(entry.dimension());
            // Unnamed claims fall back to the short dimension plus coordinates. For example, chunk
            // (4, -2) in "minecraft:the_nether" shows "the_nether: 4, -2".
            String displayName = (entry.name() != null && !entry.name().isEmpty()) ? entry.name()
                    : dimFormatted + ": " + entry.chunkX() + ", " + entry.chunkZ();
            FlowLayout row = Containers.horizontalFlow(Sizing.content(), Sizing.content());
            row.gap(3).verticalAlignment(VerticalAlignment.CENTER);

            LabelComponent label = Components.label(class_2561.method_43470(displayName));
            // Fixed 105-pixel width keeps the buttons of every row lined up in one column.
            label.color(Color.ofRgb(BROWN)).sizing(Sizing.fixed(105), Sizing.content());
            row.child(label);

            // Edit swaps this row's contents for a rename form in place; the other rows are left
            // as they are.
            ButtonComponent editBtn = Components.button(class_2561.method_43470("✎"), btn -> replaceRowWithEditForm(row, entry));
            styleButton(editBtn);
            editBtn.sizing(Sizing.fixed(16), Sizing.fixed(14));
            row.child(editBtn);

            ButtonComponent tpBtn = Components.button(class_2561.method_43470("§9✈"), btn -> {
                // Teleport uses the entry's own coordinates and dimension, then calls
                // method_25419.
                ClientPlayNetworking.send(new TeleportToClaimPayload(entry.chunkX(), entry.chunkZ(), entry.dimension()));
                method_25419();
            });
            styleButton(tpBtn);
            tpBtn.sizing(Sizing.fixed(16), Sizing.fixed(14));
            row.child(tpBtn);

            // Unlike the dashboard unclaim button, this removes the listed entry, wherever it is.
            ButtonComponent delBtn = Components.button(class_2561.method_43470("§cX"), btn -> ClientPlayNetworking
                    .send(new UnclaimChunkPayload(entry.chunkX(), entry.chunkZ(), entry.dimension())));
            styleButton(delBtn);
            delBtn.sizing(Sizing.fixed(16), Sizing.fixed(14));
            row.child(delBtn);
            claimsList.child(row);
        }
    }

    // --- Rendu personnalisé (9-slice simplifié) ---
    @Environment(EnvType.CLIENT)
    public final static class EmpireButtonRenderer implements ButtonComponent.Renderer {
        /**
         * Shared stateless singleton handed to every button by styleButton.
         */
        public static final EmpireButtonRenderer INSTANCE = new EmpireButtonRenderer();
        private static final class_2960 TEXTURE = class_2960.method_60655("claimmod", "textures/gui/empire_button.png");
        /**
         * The texture stacks three 20-pixel-high state strips (3 × 20 = 60 rows), and CORNER is
         * the 5-pixel border drawn unscaled.
         */
        private static final int TEX_W = 64, TEX_H = 60, STATE_H = 20, CORNER = 5;
        private EmpireButtonRenderer() {}
        @Override
        public void draw(OwoUIDrawContext context, ButtonComponent button, float delta) {
            // Texture rows: normal, hovered, disabled
            int vOffset = !button.field_22763 ? 2 * STATE_H : (button.method_49606() ? STATE_H : 0);
            int x = button.method_46426(), y = button.method_46427(), w = button.method_25368(), h = button.method_25364(), c = CORNER;
            // The four corner calls copy 5×5 squares from the strip's corners at their own size,
            // so borders never stretch.
            context.method_25290(TEXTURE, x, y, 0, vOffset, c, c, TEX_W, TEX_H);
            context.method_25290(TEXTURE, x + w - c, y, TEX_W - c, vOffset, c, c, TEX_W, TEX_H);
            context.method_25290(TEXTURE, x, y + h - c, 0, vOffset + STATE_H - c, c, c, TEX_W, TEX_H);
            context.method_25290(TEXTURE, x + w - c, y + h - c, TEX_W - c, vOffset + STATE_H - c, c, c, TEX_W, TEX_H);
            // These calls take both a target size and a source size, so the edges and middle
            // stretch the 54-pixel-wide and 10-pixel-high inner strips. For a 16×14 button, the
            // middle is 6×4 pixels taken from a 54×10 source area.
            context.method_25293(TEXTURE, x + c, y, w - 2 * c, c, c, vOffset, TEX_W - 2 * c, c, TEX_W, TEX_H);
            context.method_25293(TEXTURE, x + c, y + h - c, w - 2 * c, c, c, vOffset + STATE_H - c, TEX_W - 2 * c, c, TEX_W, TEX_H);
            context.method_25293(TEXTURE, x, y + c, c, h - 2 * c, 0, vOffset + c, c, STATE_H - 2 * c, TEX_W, TEX_H);
            context.method_25293(TEXTURE, x + w - c, y + c, c, h - 2 * c, TEX_W - c, vOffset + c, c, STATE_H - 2 * c, TEX_W, TEX_H);
            context.method_25293(TEXTURE, x + c, y + c, w - 2 * c, h - 2 * c, c, vOffset + c, TEX_W - 2 * c, STATE_H - 2 * c, TEX_W, TEX_H);
        }
    }

    /**
     * Turns a claim row into a name box with confirm and cancel buttons. The row object stays in
     * claimsList and shows the form until a new claim list arrives.
     */
    private void replaceRowWithEditForm(FlowLayout row, ClaimListPayload.ClaimEntry entry) {
        row.clearChildren();
        TextBoxComponent nameInput = Components.textBox(Sizing.fixed(95));
        nameInput.method_1880(32);
        // The box is prefilled only for named claims, so unnamed ones start empty rather than with
        // the coordinate label.
        if (entry.name() != null && !entry.name().isEmpty())
            nameInput.method_1852(entry.name());
        row.child(nameInput);

        // Confirm sends the trimmed text even when it is empty and leaves the form in place.
        ButtonComponent okBtn = Components.button(class_2561.method_43470("§a✓"), btn -> {
            String newName = nameInput.method_1882().trim();
            ClientPlayNetworking
                    .send(new RenameClaimPayload(entry.chunkX(), entry.chunkZ(), entry.dimension(), newName));
        });
        styleButton(okBtn);
        okBtn.sizing(Sizing.fixed(16), Sizing.fixed(14));
        row.child(okBtn);

        // Cancelling re-requests the list, which rebuilds the rows
        ButtonComponent cancelBtn = Components.button(class_2561.method_43470("§c✗"),
                btn -> ClientPlayNetworking.send(new RequestClaimListPayload()));
        styleButton(cancelBtn);
        cancelBtn.sizing(Sizing.fixed(16), Sizing.fixed(14));
        row.child(cancelBtn);
        nameInput.method_25365(true);
    }

    /**
     * The payload is cached first because the rebuild helpers below, and resolveProfileName, read
     * cachedPartyData rather than the argument.
     */
    public void updatePartyData(PartyDataPayload payload) {
        this.cachedPartyData = payload;
        String pName = payload.isEmpty() ? "---" : payload.partyName();
        if (topPartyLabel != null) topPartyLabel.text(class_2561.method_43470("Party: " + pName));
        
        if (payload.isEmpty()) {
            setVisible(partyNoParty, true);
            setVisible(partyHasParty, false);
            // Without a party the selection is dropped, so stale ids cannot resurface when a new
            // party arrives.
            this.selectedProfileId = null;
            return;
        }
        setVisible(partyNoParty, false);
        setVisible(partyHasParty, true);
        if (partyNameLabel != null) partyNameLabel.text(class_2561.method_43470("Party: " + payload.partyName())).color(Color.ofRgb(BROWN));
        rebuildProfilesList(payload.profiles());
        // Member labels show profile names looked up in the cache set at the top of this method.
        rebuildMembersList(payload.members());
        
        // The selection survives a refresh only if that profile still exists; otherwise the
        // permissions panel is cleared.
        if (selectedProfileId != null) {
            if (payload.profiles().stream().anyMatch(p -> p.profileId().equals(selectedProfileId))) {
                rebuildPermissionsDetail();
            } else {
                selectedProfileId = null;
                clearPermissionsDetail();
            }
        } else {
            clearPermissionsDetail();
        }
    }

    /**
     * Lists profiles as select buttons with a delete button each, marking the selected one with "▶
     * ". Clicking rebuilds this list from the cache to move the marker, then shows that profile's
     * permissions.
     */
    private void rebuildProfilesList(List<PartyDataPayload.ProfileEntry> profiles) {
        if (profilesList == null) return;
        profilesList.clearChildren();
        for (PartyDataPayload.ProfileEntry profile : profiles) {
            FlowLayout row = Containers.horizontalFlow(Sizing.content(), Sizing.content());
            row.gap(2).verticalAlignment(VerticalAlignment.CENTER);
            boolean isSelected = profile.profileId().equals(selectedProfileId);
            String prefix = isSelected ? "▶ " : "  ";
            ButtonComponent nameBtn = Components.button(class_2561.method_43470(prefix + profile.name()), btn -> {
                this.selectedProfileId = profile.profileId();
                if (cachedPartyData != null) rebuildProfilesList(cachedPartyData.profiles());
                rebuildPermissionsDetail();
            });
            styleButton(nameBtn);
            nameBtn.sizing(Sizing.fixed(80), Sizing.fixed(14));
            row.child(nameBtn);

            ButtonComponent delBtn = Components.button(class_2561.method_43470("§cX"), btn -> {
                ClientPlayNetworking.send(new DeleteProfilePayload(profile.profileId()));
                // Only the local selection is dropped here; the lists change when updatePartyData
                // next runs.
                if (profile.profileId().equals(selectedProfileId)) selectedProfileId = null;
            });
            styleButton(delBtn);
            delBtn.sizing(Sizing.fixed(16), Sizing.fixed(14));
            row.child(delBtn);
            profilesList.child(row);
        }
    }

    /**
     * Each member row reads "name [profile]", with "?" when the profile id is not in the cache.
     */
    private void rebuildMembersList(List<PartyDataPayload.MemberEntry> members) {
        if (membersList == null) return;
        membersList.clearChildren();
        for (PartyDataPayload.MemberEntry member : members) {
            FlowLayout row = Containers.horizontalFlow(Sizing.content(), Sizing.content());
            row.gap(2).verticalAlignment(VerticalAlignment.CENTER);
            String profileName = resolveProfileName(member.profileId());
            String displayText = member.playerName() + " [" + profileName + "]";
            LabelComponent nameLabel = Components.label(class_2561.method_43470(displayText));
            nameLabel.color(Color.ofRgb(BROWN)).sizing(Sizing.fixed(90), Sizing.content());
            row.child(nameLabel);

            ButtonComponent cycleBtn = Components.button(class_2561.method_43470("➡"), btn -> cycleRole(member));
            styleButton(cycleBtn);
            cycleBtn.sizing(Sizing.fixed(16), Sizing.fixed(14));
            row.child(cycleBtn);

            ButtonComponent removeBtn = Components.button(class_2561.method_43470("§cX"),
                    btn -> ClientPlayNetworking.send(new RemoveMemberPayload(member.playerUuid())));
            styleButton(removeBtn);
            removeBtn.sizing(Sizing.fixed(16), Sizing.fixed(14));
            row.child(removeBtn);
            membersList.child(row);
        }
    }

    /**
     * Shows one checkbox row per ClaimPermission value, in declaration order, checked when the
     * profile's deserialized permission set contains it. Missing panel, cache or selection, or a
     * selected id absent from the cache, fall back to the cleared "Select Profile" state.
     */
    private void rebuildPermissionsDetail() {
        if (permissionsList == null || cachedPartyData == null || selectedProfileId == null) {
            clearPermissionsDetail();
            return;
        }
        PartyDataPayload.ProfileEntry selectedProfile = cachedPartyData.profiles().stream()
                .filter(p -> p.profileId().equals(selectedProfileId)).findFirst().orElse(null);
        if (selectedProfile == null) {
            clearPermissionsDetail();
            return;
        }
        if (permissionsHeader != null)
            permissionsHeader.text(class_2561.method_43470("Perms: " + selectedProfile.name())).color(Color.ofRgb(BROWN));
        EnumSet<ClaimPermission> currentPerms = ClaimPermission.deserialize(selectedProfile.permissions());
        permissionsList.clearChildren();
        String profileId = selectedProfile.profileId();

        for (ClaimPermission perm : ClaimPermission.values()) {
            FlowLayout row = Containers.horizontalFlow(Sizing.content(), Sizing.content());
            row.gap(4).verticalAlignment(VerticalAlignment.CENTER);
            CheckboxComponent checkbox = Components.checkbox(class_2561.method_43470(""));
            checkbox.checked(currentPerms.contains(perm));
            // profileId is captured at build time, so each checkbox always edits the profile it
            // was built for, even if the selection moves later.
            checkbox.onChanged(checked -> sendPermissionUpdate(profileId, perm, checked));
            row.child(checkbox);
            row.child(Components.label(class_2561.method_43470(perm.getDisplayName())).color(Color.ofRgb(BROWN)));
            permissionsList.child(row);
        }
    }

    /**
     * Gives a button the shared textured renderer; null is ignored so callers can pass lookup
     * results directly.
     */
    private void styleButton(ButtonComponent btn) {
        if (btn == null) return;
        btn.renderer(EmpireButtonRenderer.INSTANCE);
    }

    /**
     * Buttons whose id is missing from the asset are skipped without error.
     */
    private void bindButton(FlowLayout root, String id, Runnable action) {
        ButtonComponent b = root.childById(ButtonComponent.class, id);
        if (b != null) {
            styleButton(b);
            b.onPress(btn -> action.run());
        }
    }

    /**
     * Wires a button to the trimmed text of its paired input, capping the input at maxLen. Blank
     * text sends nothing, and the box is emptied only after a send.
     */
    private void setupInputButton(FlowLayout root, String btnId, String inputId, int maxLen,
            Consumer<String> action) {
        ButtonComponent btn = root.childById(ButtonComponent.class, btnId);
        TextBoxComponent input = root.childById(TextBoxComponent.class, inputId);
        if (btn != null && input != null) {
            styleButton(btn);
            input.method_1880(maxLen);
            btn.onPress(b -> {
                String val = input.method_1882().trim();
                if (!val.isEmpty()) {
                    action.accept(val);
                    input.method_1852("");
                }
            });
        }
    }

    /**
     * Rebuilds the whole permission string from the cached profile and applies one change, because
     * the update payload carries the full serialized set.
     */
    private void sendPermissionUpdate(String profileId, ClaimPermission perm, boolean enabled) {
        if (cachedPartyData == null)
            return;
        PartyDataPayload.ProfileEntry profile = cachedPartyData.profiles().stream()
                .filter(p -> p.profileId().equals(profileId)).findFirst().orElse(null);
        if (profile == null)
            return;
        EnumSet<ClaimPermission> perms = ClaimPermission.deserialize(profile.permissions());
        if (enabled)
            perms.add(perm);
        else
            perms.remove(perm);
        String newStr = ClaimPermission.serialize(perms);
        ClientPlayNetworking.send(new UpdateProfilePayload(profileId, newStr));
        // Patching the cache is what keeps quick toggles consistent. Without it, a second toggle
        // before the server replies would start from the old string and undo the first.
        updateCachedProfilePermissions(profileId, newStr);
    }

    /**
     * Builds a new profile list in the same order with only the matching entry replaced, then
     * wraps it in a new payload keeping the party id, name and members.
     */
    private void updateCachedProfilePermissions(String profileId, String newPermissions) {
        if (cachedPartyData == null)
            return;
        List<PartyDataPayload.ProfileEntry> updatedProfiles = new ArrayList<>();
        for (PartyDataPayload.ProfileEntry p : cachedPartyData.profiles()) {
            if (p.profileId().equals(profileId)) {
                updatedProfiles.add(new PartyDataPayload.ProfileEntry(p.profileId(), p.name(), newPermissions));
            } else {
                updatedProfiles.add(p);
            }
        }
        this.cachedPartyData = new PartyDataPayload(cachedPartyData.partyId(), cachedPartyData.partyName(),
                updatedProfiles, cachedPartyData.members());
    }

    // Moves the member to the next profile, wrapping around to the first
    private void cycleRole(PartyDataPayload.MemberEntry member) {
        // Moves the member to the next profile, wrapping around. With profiles [A, B, C], a member
        // on C (idx 2) goes to (2 + 1) % 3 = 0, which is A. A member whose profile is not found
        // keeps idx -1 and goes to index 0, also A.
        if (cachedPartyData == null || cachedPartyData.profiles().isEmpty())
            return;
        List<PartyDataPayload.ProfileEntry> profiles = cachedPartyData.profiles();
        int idx = -1;
        for (int i = 0; i < profiles.size(); i++) {
            if (profiles.get(i).profileId().equals(member.profileId())) {
                idx = i;
                break;
            }
        }
        String nextId = profiles.get((idx + 1) % profiles.size()).profileId();
        ClientPlayNetworking.send(new ReassignMemberPayload(member.playerUuid(), nextId));
    }

    /**
     * Empties the permission rows and restores the "Select Profile" prompt in the header.
     */
    private void clearPermissionsDetail() {
        if (permissionsList != null)
            permissionsList.clearChildren();
        if (permissionsHeader != null)
            permissionsHeader.text(class_2561.method_43470("Select Profile"));
    }

    /**
     * Returns "?" both when there is no cached party and when the id matches no profile.
     */
    private String resolveProfileName(String id) {
        if (cachedPartyData == null)
            return "?";
        return cachedPartyData.profiles().stream().filter(p -> p.profileId().equals(id))
                .map(PartyDataPayload.ProfileEntry::name).findFirst().orElse("?");
    }

    /**
     * Returns null when no screen has been built yet or after method_25432 has run.
     */
    public static ClaimScreen getCurrentInstance() {
        return currentInstance;
    }

    @Override
    public void method_25432() {
        super.method_25432();
        // Cleared after the super call so later replies no longer target this closed screen.
        currentInstance = null;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Strips the namespace at the first colon, e.g. "minecraft:overworld" becomes "overworld".
     * Strings without a colon are returned unchanged.
     */
    private static String formatDimension(String dim) {
        return dim.contains(":") ? dim.substring(dim.indexOf(':') + 1) : dim;
    }
}
