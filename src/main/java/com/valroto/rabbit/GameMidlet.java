/*
 * Configures the game's shared GameConfig in the constructor and keeps static references to the
 * MIDlet and its single GameCanvas. The MIDlet lifecycle calls go to that canvas: startApp shows
 * it and pauseApp marks it paused. The static exit and accessor methods reach this state from
 * elsewhere.
 */
package com.valroto.rabbit;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Debug;
import unnamed.GameCanvas;
import unnamed.GameConfig;
import unnamed.Util;

public class GameMidlet extends MIDlet {
    /**
     * Static so that getCanvas and the lifecycle methods all work on the one canvas created in the
     * first startApp.
     */
    private static GameCanvas canvas;
    private static GameMidlet instance;
    
    private GameConfig config = null;
    
    public GameMidlet() {
        Debug.setLevel(1);
        instance = this;
        
        // 初始化配置开始
        this.config = GameConfig.getInstance();
        // GameScene's static fields read the screen size from GameConfig when that class
        // initializes, so these values have to be set before it is first used.
        this.config.setScreenWidth(240);
        this.config.setScreenHeight(320);
        this.config.setFullScreen(false);
        this.config.setDebugMode(false);
        this.config.setFrameDelay(80);
        this.config.setSoundOn(false);
        this.config.setKeyDelay(200);
        this.config.setHelpText("游戏操作:\n2键或向上键：上\n8键或向下键：下\n6键或向右键：右\n4键或向左键：左\n5键/中键：掷萝卜/确定\n(游戏中无需上下左右按键功能，上下左右功能只适用于菜单选项)\n左软键：菜单\n右软键：返回/退出");
        this.config.setAboutText("游戏名称：疯狂的兔子2011-奔月版\n运营公司：示例运营商\n客服电话：000-00000000\n客服邮箱：support@company.example\n");
        this.config.setRecordStoreName("cajksdfkjas");
        this.config.setStartScreen(0);
        this.config.setFont(Util.DEFAULT_FONT);
        // 初始化配置结束
    }
    
    public void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
        Display.getDisplay(this).getCurrent();
        if(null != canvas){
            canvas.setPaused(true);
        }
    }
    
    public void startApp() {
        // Only the first startApp builds the canvas, sets its initializer and starts its thread;
        // later calls after a pause just show the existing canvas again.
        if(null == canvas){
            canvas = new GameCanvas(this);
            GameCanvas.setInitializer(new GameInitializer());
            new Thread(canvas).start();
        }
        try{
            Display.getDisplay(this).setCurrent(canvas);
        }catch(Exception e){
            System.out.println("Exception "+e);
        }
    }
    
    /**
     * 强行退出游戏
     */
    public static void exit(){
        // Goes through the static instance recorded in the constructor, so it works only after the
        // MIDlet has been constructed.
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }
    
    public static GameCanvas getCanvas(){
        return canvas;
    }
    
    public static GameMidlet getInstance(){
        return instance;
    }
}
