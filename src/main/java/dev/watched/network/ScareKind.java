/*
 * Integer codes for the kind field of a ScarePayload. They travel as plain ints, so the client
 * must map each number to the same effect the server means by it.
 */
package dev.watched.network;

/**
 * The kinds of scare sent to the client in a {@link ScarePayload}.
 */
public final class ScareKind {
    public static final int SOUND = 0;
    public static final int FOOTSTEPS = 1;
    public static final int KNOCK = 2;
    /**
     * WatchedNetwork.scare drops FAKE_CHAT and FAKE_SYSTEM when fake chat messages are disabled in
     * the config.
     */
    public static final int FAKE_CHAT = 3;
    public static final int FAKE_SYSTEM = 4;
    /**
     * FAKE_PLAYER is dropped when fake players are disabled in the config.
     */
    public static final int FAKE_PLAYER = 5;
    public static final int SHADOW = 6;
    public static final int FLASH = 7;
    public static final int SILENCE = 8;
    public static final int STATIC = 9;
    public static final int FAKE_BREAK = 10;
    public static final int WHISPER_TEXT = 11;
    public static final int HEARTBEAT = 12;
    public static final int PHANTOM_WATCHER = 13;
    public static final int ARM_SCREENSHOT = 14;
    public static final int VIGNETTE = 15;
    public static final int UNMADE = 16;

    private ScareKind() {}
}
