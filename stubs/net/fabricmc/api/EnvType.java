// Stand-in for Fabric Loader (not served here): which side is running.
package net.fabricmc.api;

public enum EnvType { CLIENT, SERVER }
