// Stand-in for NeoForge (not served here): marks events posted on a mod's own bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
