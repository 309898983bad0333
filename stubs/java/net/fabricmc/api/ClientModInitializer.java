package net.fabricmc.api;

/** Stand-in for Fabric Loader's ClientModInitializer: a `client` entrypoint, run at start. */
public interface ClientModInitializer {
    void onInitializeClient();
}
