// Stand-in game: names the mixin service to sponge-mixin.
package standin.boot;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public final class MixinBootstrapService implements IMixinServiceBootstrap {
    @Override public String getName() { return "Stand-in"; }
    @Override public String getServiceClassName() { return MixinService.class.getName(); }
    @Override public void bootstrap() {}
}
