/*
 * Holds the game's settings in one lazily created shared instance; each getter returns what the
 * last setter stored, or the default below. Size, delay, font and text values are read at each
 * use, while the start screen and the full-screen flag are read once, when the game and the canvas
 * are built.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * 游戏配置，GameMidlet 在启动时填写
 */
public final class GameConfig {
    private static GameConfig instance = null;
    
    /**
     * Defaults for a 240 x 320 screen; layout code derives its margins from these, such as the 220
     * px text wrap width.
     */
    private int screenWidth = 240;
    private int screenHeight = 320;
    private boolean fullScreen = false;
    private boolean debugMode = false;
    /**
     * Milliseconds the loop sleeps per frame; the same value sets how many frames make a second,
     * so it must be above zero.
     */
    private int frameDelay = 80;
    private boolean soundOn = false;
    /**
     * Minimum number of milliseconds between accepted key presses.
     */
    private int keyDelay = 200;
    private String helpText = "";
    private String aboutText = "";
    private String recordStoreName = "";
    private int startScreen = 0;
    /**
     * There is no font until one is set; painting and text wrapping call methods on it, so it has
     * to be set before the first paint.
     */
    private Font font = null;
    
    private GameConfig(){
    }
    
    public static GameConfig getInstance(){
        if(null == instance){
            instance = new GameConfig();
        }
        return instance;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public int getFrameDelay() {
        return frameDelay;
    }

    public void setFrameDelay(int frameDelay) {
        this.frameDelay = frameDelay;
    }

    public void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
    }

    public int getKeyDelay() {
        return keyDelay;
    }

    public void setKeyDelay(int keyDelay) {
        this.keyDelay = keyDelay;
    }

    public String getHelpText() {
        return helpText;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    public String getAboutText() {
        return aboutText;
    }

    public void setAboutText(String aboutText) {
        this.aboutText = aboutText;
    }

    public String getRecordStoreName() {
        return recordStoreName;
    }

    public void setRecordStoreName(String recordStoreName) {
        this.recordStoreName = recordStoreName;
    }

    public int getStartScreen() {
        return startScreen;
    }

    public void setStartScreen(int startScreen) {
        this.startScreen = startScreen;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }
}
