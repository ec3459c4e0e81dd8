/*
 * Runs the game's screens as a small state machine on the byte field screen: the canvas loop calls
 * keyPressed, update and paint, and each of them switches on the current screen. Menus are string
 * arrays whose labels select() matches by text, so the main menu can insert "继续游戏" when a save
 * exists without renumbering anything. Only the play screen advances the GameScene, and any state
 * other than playing moves to the result screen. Text screens keep their wrapped lines plus the
 * screen to return to, so closing one restores the menu and its selection unchanged.
 */
package com.valroto.rabbit;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.GameConfig;
import unnamed.Initializer;

/**
 * 游戏流程：主菜单、游戏、游戏菜单、文字画面、结果画面
 */
public final class GameInitializer implements Initializer {
    /** 画面：主菜单 */
    private static final byte SCREEN_MENU = 0;
    /** 画面：游戏中 */
    private static final byte SCREEN_PLAY = 1;
    /** 画面：游戏菜单 */
    private static final byte SCREEN_GAME_MENU = 2;
    /** 画面：帮助、关于、记录 */
    private static final byte SCREEN_TEXT = 3;
    /** 画面：过关、游戏结束、全部通关 */
    private static final byte SCREEN_RESULT = 4;
    
    /** 选中菜单项的文字颜色 */
    public static final int SELECTED_COLOR = 0x993300;
    
    private GameConfig config = GameConfig.getInstance();
    private GameScene scene = new GameScene();
    /**
     * Holds one of the SCREEN_ constants; the constructor replaces this start value with the
     * configured start screen.
     */
    private byte screen = 0;
    /** 当前菜单 */
    private String[] items = null;
    private int selected = 0;
    /** 文字画面的行 */
    private Vector lines = null;
    /** 文字画面返回到的画面 */
    private byte backScreen = 0;
    /** 游戏中的帧数，满一秒更新场景 */
    private int frames = 0;
    
    public GameInitializer() {
        setScreen((byte) config.getStartScreen());
    }
    
    /**
     * Switches screens and, for the two menus only, rebuilds items and puts the selection on the
     * first entry; every other screen keeps whatever items already held.
     */
    private void setScreen(byte screen) {
        this.screen = screen;
        if (screen == SCREEN_MENU) {
            // With a save the list has six entries and "继续游戏" sits at index 1, shifting the later
            // entries down by one.
            if (SaveData.load().hasSave()) {
                items = new String[]{"开始游戏", "继续游戏", "游戏记录", "游戏帮助", "关于游戏", "退出游戏"};
            } else {
                items = new String[]{"开始游戏", "游戏记录", "游戏帮助", "关于游戏", "退出游戏"};
            }
            selected = 0;
        } else if (screen == SCREEN_GAME_MENU) {
            items = new String[]{"继续游戏", "游戏帮助", "返回主菜单"};
            selected = 0;
        }
    }
    
    public void update() {
        if (screen != SCREEN_PLAY) {
            return;
        }
        // Counts frames up to about one second: with the default 80 ms delay, 1000 / 80 = 12
        // frames, so scene.update() runs once per 960 ms of sleep. A delay above 1000 gives 0 and
        // updates every frame, and the delay must not be zero.
        if (++frames >= 1000 / config.getFrameDelay()) {
            frames = 0;
            scene.update();
        }
        // Any state but playing, whether it was reached here or through a key the scene handled,
        // ends play and shows the result.
        if (scene.getState() != GameScene.STATE_PLAYING) {
            screen = SCREEN_RESULT;
        }
    }
    
    public void keyPressed(int key) {
        switch (screen) {
            case SCREEN_MENU:
            case SCREEN_GAME_MENU:
                if (Keys.contains(key, Keys.UP)) {
                    // Adding the length before subtracting keeps the index non-negative: from 0 in
                    // a six-item menu, (0 + 6 - 1) % 6 = 5, the last entry.
                    selected = (selected + items.length - 1) % items.length;
                } else if (Keys.contains(key, Keys.DOWN)) {
                    selected = (selected + 1) % items.length;
                } else if (Keys.contains(key, Keys.FIRE)) {
                    select(items[selected]);
                } else if (Keys.contains(key, Keys.SOFT_RIGHT)) {
                    if (screen == SCREEN_MENU) {
                        GameMidlet.exit();
                    } else {
                        screen = SCREEN_PLAY;
                    }
                }
                break;
            case SCREEN_PLAY:
                if (Keys.contains(key, Keys.SOFT_LEFT)) {
                    setScreen(SCREEN_GAME_MENU);
                } else if (Keys.contains(key, Keys.SOFT_RIGHT)) {
                    setScreen(SCREEN_MENU);
                } else {
                    scene.handleKey(key);
                }
                break;
            case SCREEN_TEXT:
                if (Keys.contains(key, Keys.FIRE | Keys.SOFT_RIGHT)) {
                    // Assigned directly rather than through setScreen, so the menu that opened the
                    // text keeps its items and its selected entry.
                    screen = backScreen;
                }
                break;
            case SCREEN_RESULT:
                // After a cleared level the next one starts from the save; otherwise back to the menu.
                if (Keys.contains(key, Keys.FIRE)) {
                    // Only a cleared level continues; game over and all-clear both go back to a
                    // freshly built main menu.
                    if (scene.getState() == GameScene.STATE_LEVEL_CLEARED) {
                        scene.reset();
                        screen = SCREEN_PLAY;
                    } else {
                        setScreen(SCREEN_MENU);
                    }
                }
                break;
        }
    }
    
    /**
     * Picks the action by label, not by position, so the same code serves both menus and both
     * main-menu layouts.
     */
    private void select(String item) {
        if ("开始游戏".equals(item)) {
            // The save is reset before scene.reset(), which starts play from the saved progress,
            // so a new game begins at level 0.
            SaveData.load().reset();
            scene.reset();
            screen = SCREEN_PLAY;
        } else if ("继续游戏".equals(item)) {
            // From the main menu the saved level is loaded; from the game menu play just goes on.
            if (screen == SCREEN_MENU) {
                scene.reset();
            }
            screen = SCREEN_PLAY;
        } else if ("游戏记录".equals(item)) {
            showText(SaveData.load().getSummary());
        } else if ("游戏帮助".equals(item)) {
            showText(config.getHelpText());
        } else if ("关于游戏".equals(item)) {
            showText(config.getAboutText());
        } else if ("返回主菜单".equals(item)) {
            setScreen(SCREEN_MENU);
        } else if ("退出游戏".equals(item)) {
            GameMidlet.exit();
        }
    }
    
    /**
     * Breaks the text at '\n' and wraps each line to the screen width.
     */
    private void showText(String text) {
        // Wraps greedily, one character at a time; 20 px come off the screen width to match the 10
        // px margin used when painting, so a 240 px screen wraps at 220 px.
        Font font = config.getFont();
        int width = config.getScreenWidth() - 20;
        lines = new Vector();
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                lines.addElement(line.toString());
                line.setLength(0);
                continue;
            }
            // A character that would push the line past the width starts a new line; the non-empty
            // check lets a lone character wider than the width take a line of its own instead of
            // first emitting an empty line.
            if (line.length() > 0 && font.stringWidth(line.toString() + c) > width) {
                lines.addElement(line.toString());
                line.setLength(0);
            }
            line.append(c);
        }
        // Flushes the tail, so text ending in a newline adds no extra empty line and empty text
        // gives no lines at all.
        if (line.length() > 0) {
            lines.addElement(line.toString());
        }
        backScreen = screen;
        screen = SCREEN_TEXT;
    }
    
    public void paint(Graphics g) {
        Font font = config.getFont();
        int width = config.getScreenWidth();
        int lineHeight = font.getHeight() + 6;
        g.setFont(font);
        switch (screen) {
            case SCREEN_MENU:
                scene.paint(g, false);
                drawMenu(g, lineHeight);
                break;
            case SCREEN_GAME_MENU:
                scene.paint(g, true);
                drawMenu(g, lineHeight);
                break;
            case SCREEN_PLAY:
                scene.paint(g, true);
                break;
            case SCREEN_TEXT:
                g.setColor(0x331a00);
                g.fillRect(0, 0, width, config.getScreenHeight());
                g.setColor(0xFFFFFF);
                for (int i = 0; i < lines.size(); i++) {
                    g.drawString((String) lines.elementAt(i), 10, 10 + i * (font.getHeight() + 2), Graphics.TOP | Graphics.LEFT);
                }
                break;
            case SCREEN_RESULT:
                scene.paint(g, true);
                String title = "过关";
                if (scene.getState() == GameScene.STATE_GAMEOVER) {
                    title = "游戏结束";
                } else if (scene.getState() == GameScene.STATE_ALLOVER) {
                    title = "全部通关";
                }
                // Centres a two-row box: a 320 px screen with 26 px rows gives y = (320 - 52) / 2
                // = 134.
                int y = (config.getScreenHeight() - lineHeight * 2) / 2;
                g.setColor(0x663300);
                g.fillRect(40, y, width - 80, lineHeight * 2);
                g.setColor(0xFFFFFF);
                g.drawString(title, width / 2, y + 3, Graphics.TOP | Graphics.HCENTER);
                g.drawString("得分：" + scene.getScore(), width / 2, y + lineHeight + 3, Graphics.TOP | Graphics.HCENTER);
                break;
        }
    }
    
    private void drawMenu(Graphics g, int lineHeight) {
        int width = config.getScreenWidth();
        // Centres the menu vertically: six 26 px rows on a 320 px screen start at (320 - 156) / 2
        // = 82, inside a box with 50 px side margins.
        int y = (config.getScreenHeight() - lineHeight * items.length) / 2;
        g.setColor(0x663300);
        g.fillRect(50, y, width - 100, lineHeight * items.length);
        for (int i = 0; i < items.length; i++) {
            // The selected row gets a highlight bar and its text in SELECTED_COLOR, which the
            // tests read back to find the selection.
            if (i == selected) {
                g.setColor(0xFFCC00);
                g.fillRect(50, y + i * lineHeight, width - 100, lineHeight);
                g.setColor(SELECTED_COLOR);
            } else {
                g.setColor(0xFFFFFF);
            }
            g.drawString(items[i], width / 2, y + i * lineHeight + 3, Graphics.TOP | Graphics.HCENTER);
        }
    }
}
