/* The stand-in of Minecraft's CreativeModeTab (a titled, iconed list of items), for building and running this mod here. */
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private List<ItemStack> displayItems = List.of();

    private CreativeModeTab(Component displayName, Supplier<ItemStack> iconGenerator, DisplayItemsGenerator displayItemsGenerator) {
        this.displayName = displayName;
        this.iconGenerator = iconGenerator;
        this.displayItemsGenerator = displayItemsGenerator;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Component getDisplayName() {
        return displayName;
    }

    /**
     * Calls the icon supplier on every call, unlike Minecraft's tab, which calls it once and then
     * returns the kept stack.
     */
    public ItemStack getIconItem() {
        return iconGenerator.get();
    }

    /** Runs the tab's generator; its accepted items become getDisplayItems(), in order. */
    public void buildContents(ItemDisplayParameters parameters) {
        List<ItemStack> items = new ArrayList<>();
        // Accepted items are all kept here, duplicates included, unlike Minecraft, whose tab
        // throws IllegalStateException when the same stack is added twice.
        displayItemsGenerator.accept(parameters, item -> items.add(new ItemStack(item)));
        displayItems = List.copyOf(items);
    }

    public List<ItemStack> getDisplayItems() {
        return displayItems;
    }

    /** What the tab's contents may depend on. */
    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    public interface Output {
        void m_246326_(Item item);
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private Component displayName = Component.m_237113_("");
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> { };

        public Builder m_257941_(Component displayName) {
            this.displayName = Objects.requireNonNull(displayName);
            return this;
        }

        public Builder m_257737_(Supplier<ItemStack> iconGenerator) {
            this.iconGenerator = Objects.requireNonNull(iconGenerator);
            return this;
        }

        public Builder m_257501_(DisplayItemsGenerator displayItemsGenerator) {
            this.displayItemsGenerator = Objects.requireNonNull(displayItemsGenerator);
            return this;
        }

        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(displayName, iconGenerator, displayItemsGenerator);
        }
    }
}
