package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's SoundManager: keeps the sounds played, since nothing is heard. */
public class class_1144 {
    public final List<class_3414> played = new ArrayList<>();

    public void play(class_3414 sound) {
        this.played.add(sound);
    }
}
