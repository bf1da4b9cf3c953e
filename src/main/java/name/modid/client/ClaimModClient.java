package name.modid.client;

import name.modid.client.gui.ClaimScreen;
import name.modid.network.ClaimListPayload;
import name.modid.network.OpenClaimScreenPayload;
import name.modid.network.PartyDataPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;

/**
 * Client-only receivers for the claim GUI; every payload is applied inside the client's execute
 * queue.
 */
@Environment(EnvType.CLIENT)
public class ClaimModClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Listen for the server telling the client to open the claim GUI
        ClientPlayNetworking.registerGlobalReceiver(OpenClaimScreenPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> {
                class_310.method_1551().method_1507(new ClaimScreen());
            });
        });

        // Listen for the server sending the claim list
        ClientPlayNetworking.registerGlobalReceiver(ClaimListPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> {
                // Safely pass the list to the screen if it's currently open
                if (ClaimScreen.getCurrentInstance() != null) {
                    ClaimScreen.getCurrentInstance().updateClaimList(payload.entries(), payload.maxClaims());
                }
            });
        });

        // Listen for the server sending party data
        ClientPlayNetworking.registerGlobalReceiver(PartyDataPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> {
                // The instance is read once, so the null check and the update use the same screen.
                ClaimScreen screen = ClaimScreen.getCurrentInstance();
                if (screen != null) {
                    screen.updatePartyData(payload);
                }
            });
        });
    }
}
