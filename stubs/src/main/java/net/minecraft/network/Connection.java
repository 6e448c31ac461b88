// Stand-in for Minecraft's Connection: one player's in-process link to the server (no sockets here); compared by identity.
package net.minecraft.network;

public class Connection {
}
