/*
 * Sets up the Fabric client by loading the stored settings, pointing the shared Settings at
 * FabricConfig and registering the /pokedexplus client command. The subcommands change
 * FabricConfig directly, which saves on every change, and reply with translated feedback. The
 * config subcommand only raises a flag, and a listener at the end of each client tick then opens
 * the settings screen with the current screen as its parent.
 */
package com.belmetro.pokedexplus.fabric;

import com.belmetro.pokedexplus.BstColor;
import com.belmetro.pokedexplus.Feature;
import com.belmetro.pokedexplus.Settings;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2561;

public final class PokedexPlusFabricClient implements ClientModInitializer {
    /**
     * Set by the config command and read by the tick listener, so each request opens one screen.
     */
    private boolean openConfigRequested;

    @Override
    public void onInitializeClient() {
        // Loaded first, so feature reads and the color reflect the stored file from the start.
        FabricConfig.load();
        // The screen is opened on the next tick so the chat screen closing does not replace it.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (this.openConfigRequested) {
                // Cleared before opening, so a single request opens only one screen.
                this.openConfigRequested = false;
                client.method_1507(new FabricConfigScreen(client.field_1755));
            }
        });

        // These method references read FabricConfig on every call, so later changes take effect
        // without configuring again.
        Settings.configure(FabricConfig::get);
        Settings.configureBstColor(FabricConfig::bstColor);

        // Every handler below returns 1 on success and 0 for rejected input.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
                ClientCommandManager.literal("pokedexplus")
                        .then(ClientCommandManager.literal("config").executes(context -> {
                            this.openConfigRequested = true;
                            return 1;
                        }))
                        .then(ClientCommandManager.literal("color")
                                .then(ClientCommandManager.argument("hex", StringArgumentType.greedyString()).executes(context -> {
                                    String value = StringArgumentType.getString(context, "hex");
                                    if (!BstColor.isValid(value)) {
                                        context.getSource().sendError(class_2561.method_43471("pokedexplus.command.invalidColor"));
                                        return 0;
                                    }
                                    // The feedback reads the normalized value back, so "0xab12cd"
                                    // is reported as "#AB12CD".
                                    FabricConfig.setBstColor(value);
                                    context.getSource().sendFeedback(class_2561.method_43469("pokedexplus.command.color", FabricConfig.bstColorHex()));
                                    return 1;
                                })))
                        .then(ClientCommandManager.literal("set")
                                .then(ClientCommandManager.argument("feature", StringArgumentType.word())
                                        .suggests((context, builder) -> {
                                            for (Feature feature : Feature.values()) {
                                                // Suggests keys whose lower-case form starts with
                                                // the typed text. For example, "sea" offers
                                                // searchPreviews, searchFieldEnhancements and
                                                // searchFocusFix.
                                                if (feature.key.toLowerCase(Locale.ROOT).startsWith(builder.getRemainingLowerCase())) {
                                                    builder.suggest(feature.key);
                                                }
                                            }
                                            return builder.buildFuture();
                                        })
                                        .then(ClientCommandManager.argument("enabled", BoolArgumentType.bool()).executes(context -> {
                                            // Suggestions do not restrict what can be typed, so
                                            // any word arrives here, and unknown keys are rejected
                                            // with an error.
                                            Feature feature = Feature.byKey(StringArgumentType.getString(context, "feature"));
                                            if (feature == null) {
                                                context.getSource().sendError(class_2561.method_43471("pokedexplus.command.unknownFeature"));
                                                return 0;
                                            }

                                            boolean enabled = BoolArgumentType.getBool(context, "enabled");
                                            // Saves immediately through FabricConfig.set, and a
                                            // write failure propagates as an
                                            // IllegalStateException.
                                            FabricConfig.set(feature, enabled);
                                            context.getSource().sendFeedback(class_2561.method_43469(
                                                    "pokedexplus.command.changed",
                                                    class_2561.method_43471(feature.label),
                                                    class_2561.method_43471(enabled ? "options.on" : "options.off")));
                                            return 1;
                                        }))))
                        .then(ClientCommandManager.literal("scroll")
                                .then(ClientCommandManager.argument("enabled", BoolArgumentType.bool()).executes(context -> {
                                    boolean enabled = BoolArgumentType.getBool(context, "enabled");
                                    FabricConfig.setScroll(enabled);
                                    context.getSource().sendFeedback(
                                            class_2561.method_43469(
                                                    "pokedexplus.command.changed",
                                                    class_2561.method_43471(Feature.SCROLL_SHORTCUTS.label),
                                                    class_2561.method_43471(enabled ? "options.on" : "options.off")));
                                    return 1;
                                })))
                        .then(ClientCommandManager.literal("search")
                                .then(ClientCommandManager.argument("enabled", BoolArgumentType.bool()).executes(context -> {
                                    boolean enabled = BoolArgumentType.getBool(context, "enabled");
                                    FabricConfig.setSearch(enabled);
                                    context.getSource().sendFeedback(class_2561.method_43469(
                                            "pokedexplus.command.changed",
                                            class_2561.method_43471(Feature.EXTENDED_SEARCH.label),
                                            class_2561.method_43471(enabled ? "options.on" : "options.off")));
                                    return 1;
                                })))));
    }
}
