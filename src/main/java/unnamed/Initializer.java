/*
 * Game logic driven by GameCanvas: keys and updates both arrive from its loop thread.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 游戏本身，由 GameCanvas 的帧循环调用
 */
public interface Initializer {
    /** 每帧一次，暂停时不调用 */
    void update();
    
    void paint(Graphics g);
    
    void keyPressed(int keyCode);
}
