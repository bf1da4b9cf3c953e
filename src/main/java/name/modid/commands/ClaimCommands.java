/*
 * Registers an operator-only command that changes an online player's stored bonus claim count and
 * reports the new total. register adds the command tree on each command-registration event. The
 * tree reads player as one word and amount as any integer, then hands off to addBonus. addBonus
 * resolves the name among online players, writes the change through the claim manager's database,
 * reads the stored total back and echoes both.
 */
package name.modid.commands;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import name.modid.data.DatabaseManager;
import name.modid.logic.ClaimManager;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Operator commands: /claimadmin bonus <player> <amount>
 */
public final class ClaimCommands {

    private ClaimCommands() {}

    public static void register() {
        // The requires predicate with level 2 hides the whole tree from other players; the tests
        // show an unopped player gets "Unknown or incomplete command".
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
            dispatcher.register(class_2170.method_9247("claimadmin")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("bonus")
                    .then(class_2170.method_9244("player", StringArgumentType.word())
                        .then(class_2170.method_9244("amount", IntegerArgumentType.integer())
                            .executes(ClaimCommands::addBonus))))));
    }

    /** Adds amount (negative takes back) to an online player's bonus claims. */
    private static int addBonus(CommandContext<class_2168> ctx) {
        class_2168 source = ctx.getSource();
        String name = StringArgumentType.getString(ctx, "player");
        int amount = IntegerArgumentType.getInteger(ctx, "amount");

        // Only online players resolve here; the null branch returns 0 without touching the
        // database.
        class_3222 target = source.method_9211().method_3760().method_14566(name);
        if (target == null) {
            source.method_9213(class_2561.method_43470("Player '" + name + "' is not online."));
            return 0;
        }

        DatabaseManager db = ClaimManager.getInstance().getDatabase();
        db.addBonusClaims(target.method_5667(), amount);
        // The total is read back rather than computed locally, so the message reflects what was
        // stored, e.g. 0 plus 5 gives "+5, now 5".
        int bonus = db.getBonusClaims(target.method_5667());
        String targetName = target.method_7334().getName();
        source.method_9226(() -> class_2561.method_43470(
                String.format("%s's bonus claims %+d, now %d.", targetName, amount, bonus)), true);
        // Returns 1 on success and 0 on the not-online path.
        return 1;
    }
}
