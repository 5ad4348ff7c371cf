/*
 * Registers one Creative Mode tab whose title comes from a translation key, whose icon is the
 * gauntlet and whose contents are a fixed list of the mod's items. Every item is fetched through
 * its ModItems holder inside a lambda, so nothing is looked up when this class loads. The icon and
 * contents are only read when the tab is built, and by then the ModItems entries must already be
 * registered.
 */
package com.melravex.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Creative Mode tabs. */
public final class ModTabs {
    /**
     * Registers under the "melravex" namespace, so MAIN's id is melravex:main. Nothing in it
     * resolves until this register is attached to the mod event bus.
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "melravex");

    /**
     * The builder runs when the deferred register fires. The displayItems lambda then calls get()
     * on each holder each time the tab's contents are built, rather than once.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN = TABS.register("main",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.melravex"))
                    .icon(() -> new ItemStack(ModItems.GAUNTLET.get()))
                    .displayItems((params, output) -> {
                        // The order of these accept calls is the order the items appear in the
                        // tab, so insert new entries where they should show.
                        output.accept(ModItems.GAUNTLET.get());
                        output.accept(ModItems.STORMBREAKER.get());
                        output.accept(ModItems.MJOLNIR.get());
                        output.accept(ModItems.HOFUND.get());
                        output.accept(ModItems.SPACE_STONE.get());
                        output.accept(ModItems.TIME_STONE.get());
                        output.accept(ModItems.MIND_STONE.get());
                        output.accept(ModItems.REALITY_STONE.get());
                        output.accept(ModItems.POWER_STONE.get());
                        output.accept(ModItems.SOUL_STONE.get());
                        output.accept(ModItems.TESSERACT.get());
                        output.accept(ModItems.AETHER.get());
                        output.accept(ModItems.ORB.get());
                        output.accept(ModItems.EYE_OF_AGAMOTTO.get());
                        output.accept(ModItems.BOOK_OF_VISHANTI.get());
                        output.accept(ModItems.URU_INGOT.get());
                        output.accept(ModItems.URU_BLOCK.get());
                        output.accept(ModItems.ASGARDIAN_STONE.get());
                        output.accept(ModItems.ASGARDIAN_GOLD.get());
                        output.accept(ModItems.ASGARDIAN_GOLD_FLUTED.get());
                        output.accept(ModItems.ASGARDIAN_TILES.get());
                        output.accept(ModItems.ASGARDIAN_LAMP.get());
                        output.accept(ModItems.ASGARDIAN_WINDOW.get());
                        output.accept(ModItems.RADIANT_GOLD.get());
                        output.accept(ModItems.BIFROST.get());
                        output.accept(ModItems.HIMINBJORG_KEYSTONE.get());
                    }).build());

    /**
     * Private so the class is only a holder for its static registry fields.
     */
    private ModTabs() {
    }
}
