package com.valroto.rabbit;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.GameCanvas;
import unnamed.Unit;
import unnamed.Util;

/** Starts GameMidlet in MicroEmulator's headless emulator and drives it by key codes. */
final class Phone {
    static final int UP = -1, DOWN = -2, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    /** Starts the MIDlet as MicroEmulator does and waits for its canvas to show. */
    static void start(String rms) throws Exception {
        Headless.main(new String[]{"--rms", rms, "--appclassloader", "system", "--device", "emu240/device.xml", GameMidlet.class.getName()});
        for (int i = 0; i < 100 && (GameMidlet.getCanvas() == null || display().getCurrent() != GameMidlet.getCanvas()); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses a key, waits until the frame loop has handed it on, then past the key delay. */
    static void key(int keyCode) throws Exception {
        display().keyPressed(keyCode);
        CountDownLatch delivered = new CountDownLatch(1);
        display().getDisplay().callSerially(delivered::countDown);
        delivered.await(5, TimeUnit.SECONDS);
        for (int i = 0; i < 500 && (Integer) get(GameMidlet.getCanvas(), "pendingKey") != 0; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(250);
    }

    static void keys(int... keyCodes) throws Exception {
        for (int k : keyCodes) {
            key(k);
        }
    }

    /** One frame painted by the game, recorded. */
    static Screen screen() {
        Screen s = new Screen();
        display().paint(s);
        return s;
    }

    static GameScene scene() throws Exception {
        Field f = GameCanvas.class.getDeclaredField("initializer");
        f.setAccessible(true);
        return (GameScene) get(f.get(null), "scene");
    }

    /** The scene's five holes. */
    static Unit[] holes() throws Exception {
        return (Unit[]) get(scene(), "enemies");
    }

    static Object get(Object target, String name) throws Exception {
        return field(target, name).get(target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target, value);
    }

    private static Field field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** What one paint drew: strings with their colours, images, and the digits of number strips. */
    static final class Screen extends Graphics {
        final List<String> texts = new ArrayList<String>();
        final List<Image> images = new ArrayList<Image>();
        String selected;
        private int color;
        private final StringBuilder regions = new StringBuilder();

        public void setColor(int rgb) { color = rgb; }
        public void setFont(Font font) { }
        public void fillRect(int x, int y, int w, int h) { }
        public void drawString(String s, int x, int y, int anchor) {
            texts.add(s);
            if (color == GameInitializer.SELECTED_COLOR) {
                selected = s;
            }
        }
        public void drawImage(Image img, int x, int y, int anchor) { images.add(img); }
        public void drawRegion(Image img, int xs, int ys, int w, int h, int t, int x, int y, int anchor) {
            images.add(img);
            regions.append(img.hashCode()).append(':').append(img == Util.loadImage("/life.png") ? w : xs / w).append(' ');
        }

        boolean shows(String path) { return images.contains(Util.loadImage(path)); }

        /** The glyphs drawn from a number strip, in order; the sign glyph is 10. */
        String digits(String path) {
            StringBuilder sb = new StringBuilder();
            String id = Util.loadImage(path).hashCode() + ":";
            for (String r : regions.toString().split(" ")) {
                if (r.startsWith(id)) {
                    sb.append(sb.length() > 0 ? "," : "").append(r.substring(id.length()));
                }
            }
            return sb.toString();
        }

        String text() { return String.join("\n", texts); }
    }
}
