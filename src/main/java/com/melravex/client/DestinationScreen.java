package com.melravex.client;

import com.melravex.power.SoulRealm;
import com.melravex.world.realm.Realm;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.Level;

import org.lwjgl.glfw.GLFW;

/**
 * A panel for choosing a destination: a dimension dropdown (over the dimensions the
 * connection knows), target coordinates (yours pre-filled), and a confirm button, drawn
 * as a panel over the usual background. Subclasses decide whether a Y input is shown,
 * how the panel is painted, and what to do with the chosen target.
 */
public abstract class DestinationScreen extends Screen {

    protected static final int PANEL_W = 240;
    protected static final int PANEL_H = 192;

    private static final ResourceLocation ASGARD =
            ResourceLocation.fromNamespaceAndPath("melravex", "asgard");
    /**
     * Asgard's landing point as x, y, z. Index 1 is only used when a Y box is shown.
     */
    private static final int[] ASGARD_LANDING = {0, 105, 916};

    private final List<ResourceKey<Level>> dimensions;
    private ResourceKey<Level> selected;

    private EditBox xBox;
    private EditBox yBox;
    private EditBox zBox;
    private Button confirm;

    /* Collapsed dropdown plus its open list; the whole thing renders last so the panel
     * chrome can't paint over it. */
    private static final int DROP_W = 200;
    private static final int DROP_H = 20;
    private static final int ROW_H = 14;
    private static final int MAX_ROWS = 8;
    private int dropX;
    private int dropY;
    private boolean open;
    private int scroll;

    private final Component confirmLabel;

    /**
     * Reads the client level, so this may only be built while a world is loaded. The dimension
     * list is fixed here and does not follow later changes on the connection.
     */
    protected DestinationScreen(Component title, Component confirmLabel) {
        super(title);
        this.confirmLabel = confirmLabel;
        var mc = Minecraft.getInstance();
        // The levels known to the connection; falls back to the current one alone.
        Set<ResourceKey<Level>> offered =
                mc.getConnection() == null ? null : mc.getConnection().levels();
        // Sorted by the full id string, so entries group by namespace first. The current dimension
        // stays the selection even when it is not in the list.
        this.dimensions = (offered == null || offered.isEmpty())
                ? List.of(mc.level.dimension())
                : offered.stream()
                        // Soul realms are left out of the list.
                        .filter(key -> !SoulRealm.isSoulRealm(key.location()))
                        .sorted(Comparator.comparing(key -> key.location().toString()))
                        .toList();
        // Start on the dimension the player is in.
        this.selected = mc.level.dimension();
    }

    @Override
    protected void init() {
        var mc = Minecraft.getInstance();
        int cx = width / 2;
        int top = panelY();
        // The dropdown shares the 200-wide column of the boxes and buttons below, all starting at
        // cx - 100.
        dropX = cx - DROP_W / 2;
        dropY = top + 98;
        // A rebuilt screen always starts with the list collapsed.
        open = false;

        // Screens that don't ask for Y get two wider boxes instead of three.
        if (asksForY()) {
            // Three 62-wide boxes with 7-pixel gaps span cx - 100 to cx + 100. That is the same
            // width as the two 98-wide boxes with a 4-pixel gap in the other branch.
            xBox = coordBox(cx - 100, top + 134, 62, mc.player.getBlockX());
            yBox = coordBox(cx - 31, top + 134, 62, mc.player.getBlockY());
            zBox = coordBox(cx + 38, top + 134, 62, mc.player.getBlockZ());
        } else {
            xBox = coordBox(cx - 100, top + 134, 98, mc.player.getBlockX());
            yBox = null;
            zBox = coordBox(cx + 2, top + 134, 98, mc.player.getBlockZ());
        }

        confirm = addRenderableWidget(Button.builder(confirmLabel, b -> submit())
                .bounds(cx - 100, top + 162, 98, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> onClose())
                .bounds(cx + 2, top + 162, 98, 20).build());
        // Runs after the boxes are filled, so confirm starts enabled or disabled to match them.
        validate();
    }

    /** Whether this screen shows a Y input. */
    protected boolean asksForY() {
        return true;
    }

    /**
     * Runs on every selection change, including wheel and arrow-key moves, so those moves also
     * overwrite typed coordinates.
     */
    private void onDimensionChanged(ResourceKey<Level> key) {
        selected = key;
        // Asgard fills in its fixed landing point.
        if (key.location().equals(ASGARD) && xBox != null) {
            xBox.setValue(Integer.toString(ASGARD_LANDING[0]));
            if (yBox != null) {
                yBox.setValue(Integer.toString(ASGARD_LANDING[1]));
            }
            zBox.setValue(Integer.toString(ASGARD_LANDING[2]));
        }
        // Any realm with a declared landing point fills the boxes with it.
        var realm = Realm.of(key);
        if (realm != null && xBox != null) {
            BlockPos landing = realm.landing();
            xBox.setValue(Integer.toString(landing.getX()));
            if (yBox != null) {
                yBox.setValue(Integer.toString(landing.getY()));
            }
            zBox.setValue(Integer.toString(landing.getZ()));
        }
    }

    private EditBox coordBox(int x, int y, int width, int initial) {
        var box = new EditBox(font, x, y, width, 18, Component.empty());
        // Twelve characters at most, counting sign and decimal point.
        box.setMaxLength(12);
        // Lets partial input such as "-", "." or "-." through so it can be typed. Those fail to
        // parse and keep confirm off until a digit follows.
        box.setFilter(s -> s.isEmpty() || s.matches("-?\\d*\\.?\\d*"));
        box.setValue(Integer.toString(initial));
        box.setResponder(s -> validate());
        addRenderableWidget(box);
        return box;
    }

    private void validate() {
        // Does nothing until init has built the confirm button.
        if (confirm != null) {
            confirm.active = parse(xBox) != null && (yBox == null || parse(yBox) != null)
                    && parse(zBox) != null;
        }
    }

    /** Parsed value of a coordinate box. Absent boxes read as 0, for screens that pin an
     * axis; a present but unparsable value reads as null and disables confirm for real. */
    private static Double parse(EditBox box) {
        if (box == null) return 0.0;
        try {
            return Double.parseDouble(box.getValue());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Coordinates as the binding should land: a whole number means "this block", so it
     * moves to the block's centre. An explicit decimal is taken as typed.
     */
    private static double snap(EditBox box) {
        // Only for boxes that exist, since a missing box would fail on getValue. Example: "12"
        // lands at 12.5 and "-3" at -2.5, the centres of those blocks, while "12.0" stays 12.0.
        double v = parse(box);
        return box.getValue().contains(".") ? v : v + 0.5;
    }

    private void submit() {
        // Checks again here, so a submit with unparsable text sends nothing and leaves the screen
        // open.
        if (parse(xBox) == null || (yBox != null && parse(yBox) == null)
                || parse(zBox) == null) {
            return;
        }
        // Y is sent as typed with no centring. Without a Y box it is 0.
        double y = yBox == null ? 0 : parse(yBox);
        send(selected.location(), snap(xBox), y, snap(zBox));
        onClose();
    }

    /** Send the chosen destination to the server. */
    protected abstract void send(ResourceLocation dimension, double x, double y, double z);

    /** Paint this screen's panel and accents; panel x/y are top-left, cx the screen centreline. */
    protected abstract void drawPanel(GuiGraphics graphics, int x, int y, int w, int h,
            int cx, int contentY, float phase);

    protected int panelX() {
        return width / 2 - PANEL_W / 2;
    }

    protected int panelY() {
        return height / 2 - PANEL_H / 2;
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        // The panel is drawn over the usual background, with a drifting phase for its accents.
        super.renderBackground(graphics, mouseX, mouseY, partial);
        // Wrapping the milliseconds at 1,000,000 keeps the value small enough for a float to hold
        // its fractions. Phase runs from 0 to just under 1000 seconds, then jumps back to 0.
        float phase = (System.currentTimeMillis() % 1_000_000L) / 1000f;
        int x = panelX();
        int y = panelY();
        drawPanel(graphics, x, y, PANEL_W, PANEL_H, width / 2, y + 52, phase);

        /* Translucent dark backing behind the dropdown and coordinates. */
        graphics.fill(x + 6, y + 92, x + PANEL_W - 6, y + PANEL_H - 6, 0x9A000000);
    }

    /** "minecraft:the_nether" -> "The Nether"; other namespaces kept as a prefix. */
    protected static Component dimensionName(ResourceKey<Level> key) {
        String namespace = key.location().getNamespace();
        String raw = key.location().getPath().replace('_', ' ');
        StringBuilder pretty = new StringBuilder();
        // Title-case each word.
        for (String word : raw.split(" ")) {
            // Skipping empty words drops the gaps left by doubled or edge underscores. Only the
            // first letter of each word changes case, e.g. "deep_dark" gives "Deep Dark", or
            // "othermod:Deep Dark" under another namespace.
            if (!word.isEmpty()) {
                pretty.append(word.substring(0, 1).toUpperCase(Locale.ROOT))
                        .append(word.substring(1)).append(' ');
            }
        }
        String name = pretty.toString().trim();
        boolean vanillaOrUs = "minecraft".equals(namespace) || "melravex".equals(namespace);
        return Component.literal(vanillaOrUs ? name : namespace + ":" + name);
    }

    /* ------------------------------ dropdown ----------------------------- */

    private int visibleRows() {
        // At most 8 rows show at once. With fewer dimensions the list shrinks to fit.
        return Math.min(MAX_ROWS, dimensions.size());
    }

    private int listTop() {
        return dropY + DROP_H;
    }

    private boolean overHeader(double mx, double my) {
        return mx >= dropX && mx < dropX + DROP_W
                && my >= dropY && my < dropY + DROP_H;
    }

    private boolean overList(double mx, double my) {
        return open && mx >= dropX && mx < dropX + DROP_W
                && my >= listTop() && my < listTop() + visibleRows() * ROW_H;
    }

    private void clampScroll() {
        // Keeps scroll between 0 and size - rows, e.g. 12 dimensions and 8 rows allow 0 to 4.
        scroll = Math.max(0, Math.min(scroll, dimensions.size() - visibleRows()));
    }

    private void setOpen(boolean value) {
        open = value;
        if (open) {
            /* Centre the selection in view on open. */
            scroll = dimensions.indexOf(selected) - visibleRows() / 2;
            clampScroll();
        }
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // While the list is open, every click is consumed and closes it. This holds for any
        // button, even one on the header.
        if (open) {
            if (overList(mx, my)) {
                // Row under the cursor, offset by scroll. The bounds check guards the list's
                // bottom edge.
                int row = scroll + (int) ((my - listTop()) / ROW_H);
                if (row >= 0 && row < dimensions.size()) {
                    onDimensionChanged(dimensions.get(row));
                    playClick();
                }
            }
            setOpen(false);
            return true; // Clicking away only closes; it must not fall through to widgets.
        }
        if (button == 0 && overHeader(mx, my)) {
            setOpen(true);
            playClick();
            return true;
        }
        return super.mouseClicked(mx, my, button);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double scrollX, double scrollY) {
        if (open) {
            // Wheel up moves the view toward the top, one row per notch.
            scroll -= (int) Math.signum(scrollY);
            clampScroll();
            return true;
        }
        // Over the collapsed header, the wheel cycles the selection.
        if (overHeader(mx, my) && scrollY != 0) {
            // Wheel up picks the previous entry and wraps around: from index 0 of 5, floorMod(-1,
            // 5) gives 4, the last entry.
            int i = Math.floorMod(dimensions.indexOf(selected) - (int) Math.signum(scrollY),
                    dimensions.size());
            onDimensionChanged(dimensions.get(i));
            return true;
        }
        return super.mouseScrolled(mx, my, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        if (open) {
            // This is -1 when the selection is not listed. Down then goes to index 0, and Up
            // clamps to it.
            int i = dimensions.indexOf(selected);
            // Escape closes only the list, not the screen.
            if (key == GLFW.GLFW_KEY_ESCAPE) {
                setOpen(false);
                return true;
            }
            if (key == GLFW.GLFW_KEY_DOWN || key == GLFW.GLFW_KEY_UP) {
                i = Math.max(0, Math.min(dimensions.size() - 1, i + (key == GLFW.GLFW_KEY_DOWN ? 1 : -1)));
                // Arrow keys apply the selection at once, landing points included. The scroll then
                // moves only as far as needed to keep it in view.
                onDimensionChanged(dimensions.get(i));
                if (i < scroll) {
                    scroll = i;
                }
                if (i >= scroll + visibleRows()) {
                    scroll = i - visibleRows() + 1;
                }
                return true;
            }
            if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
                setOpen(false);
                return true;
            }
        }
        // Other keys still reach the focused box while the list is open.
        return super.keyPressed(key, scanCode, modifiers);
    }

    private void playClick() {
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    private void renderDropdown(GuiGraphics graphics, int mouseX, int mouseY) {
        boolean collapsedHover = !open && overHeader(mouseX, mouseY);
        // Header box, framed white while hovered or open, grey otherwise.
        graphics.fill(dropX, dropY, dropX + DROP_W, dropY + DROP_H,
                collapsedHover || open ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.fill(dropX + 1, dropY + 1, dropX + DROP_W - 1, dropY + DROP_H - 1, 0xFF000000);
        var label = Component.translatable("screen.melravex.rift.dimension")
                .append(": ").append(dimensionName(selected));
        // The label is cut 24 short of the header width, leaving room for the arrow drawn 12 from
        // the right edge.
        graphics.drawString(font, font.plainSubstrByWidth(label.getString(), DROP_W - 24),
                dropX + 6, dropY + 6, 0xFFE0E0E0);
        graphics.drawString(font, open ? "\u25B2" : "\u25BC",
                dropX + DROP_W - 12, dropY + 6, 0xFFA0A0A0);

        if (!open) {
            return;
        }

        // Lift the list above everything else drawn on the panel.
        int rows = visibleRows();
        int lt = listTop();
        graphics.pose().pushPose();
        graphics.pose().translate(0, 0, 400);
        graphics.fill(dropX, lt, dropX + DROP_W, lt + rows * ROW_H + 1, 0xFFFFFFFF);
        graphics.fill(dropX + 1, lt, dropX + DROP_W - 1, lt + rows * ROW_H, 0xF0101010);
        for (int r = 0; r < rows; r++) {
            int index = scroll + r;
            var key = dimensions.get(index);
            int ry = lt + r * ROW_H;
            // Hover and highlight stop 6 short of the right edge, leaving that strip for the
            // scrollbar.
            boolean hover = mouseX >= dropX && mouseX < dropX + DROP_W - 6
                    && mouseY >= ry && mouseY < ry + ROW_H;
            if (key.equals(selected)) {
                graphics.fill(dropX + 1, ry, dropX + DROP_W - 7, ry + ROW_H, 0xFF3A4A8A);
            } else if (hover) {
                graphics.fill(dropX + 1, ry, dropX + DROP_W - 7, ry + ROW_H, 0xFF333344);
            }
            graphics.drawString(font,
                    font.plainSubstrByWidth(dimensionName(key).getString(), DROP_W - 16),
                    dropX + 5, ry + 3, key.equals(selected) ? 0xFFFFFFFF : 0xFFD0D0D0);
        }
        // Drawn only when the list overflows, so size - rows is never 0 below. Bar height follows
        // the visible share, with a minimum of 8: 8 rows of 16 dimensions give a 56-high bar on a
        // 112-high track.
        if (dimensions.size() > rows) {
            int trackH = rows * ROW_H;
            int barH = Math.max(8, trackH * rows / dimensions.size());
            int barY = lt + (trackH - barH) * scroll / (dimensions.size() - rows);
            graphics.fill(dropX + DROP_W - 6, lt, dropX + DROP_W - 1, lt + trackH, 0xFF000000);
            graphics.fill(dropX + DROP_W - 6, barY, dropX + DROP_W - 1, barY + barH, 0xFF808080);
            graphics.fill(dropX + DROP_W - 6, barY, dropX + DROP_W - 2, barY + barH - 1, 0xFFC0C0C0);
        }
        graphics.pose().popPose();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        /* The open list must claim the cursor, or the widgets light up through it. */
        super.render(graphics, open ? -1 : mouseX, open ? -1 : mouseY, partial);
        int cx = width / 2;
        int top = panelY();
        graphics.drawCenteredString(font, title, cx, top + 8, 0xFFFFFFFF);
        // Axis labels sit 10 above their boxes and share their x positions.
        graphics.drawString(font, "X", cx - 100, top + 124, 0xFFC0C0C0);
        if (yBox != null) {
            graphics.drawString(font, "Y", cx - 31, top + 124, 0xFFC0C0C0);
            graphics.drawString(font, "Z", cx + 38, top + 124, 0xFFC0C0C0);
        } else {
            graphics.drawString(font, "Z", cx + 2, top + 124, 0xFFC0C0C0);
        }
        // Latest, so the open list lands on top of everything else on the panel.
        renderDropdown(graphics, mouseX, mouseY);
    }

    @Override
    public boolean isPauseScreen() {
        // The world keeps running behind the panel.
        return false;
    }
}
