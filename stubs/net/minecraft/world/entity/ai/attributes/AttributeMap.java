// Stand-in for Minecraft (not served here): the attributes one entity has.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> instances = new LinkedHashMap<>();

    public void add(Holder<Attribute> attribute, double base) {
        instances.put(attribute, new AttributeInstance(attribute, base));
    }

    public AttributeInstance getInstance(Holder<Attribute> attribute) { return instances.get(attribute); }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance i = instances.get(attribute);
        // An attribute the entity lacks gives its default here; Minecraft throws instead.
        return i == null ? attribute.value().getDefaultValue() : i.getValue();
    }
}
