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
import unnamed.Item;
import unnamed.Rabbit;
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

    /** Puts one kind of unit in every hole: 0 none, 1 a rabbit, else the item of that type. */
    static void fill(int type) throws Exception {
        Unit[] holes = holes();
        for (int i = 0; i < holes.length; i++) {
            holes[i] = type == 0 ? null : type == 1 ? new Rabbit(i) : new Item((byte) type, i);
        }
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
        private final List<Image> strips = new ArrayList<Image>();
        private final List<Integer> glyphs = new ArrayList<Integer>();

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
            strips.add(img);
            glyphs.add(img == Util.loadImage("/life.png") ? w : xs / w);
        }

        boolean shows(String path) { return images.contains(Util.loadImage(path)); }

        /** The glyphs drawn from a number strip, in order; the sign glyph is 10. */
        String digits(String path) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < strips.size(); i++) {
                if (strips.get(i) == Util.loadImage(path)) {
                    sb.append(sb.length() > 0 ? "," : "").append(glyphs.get(i));
                }
            }
            return sb.toString();
        }

        String text() { return String.join("\n", texts); }
    }
}
