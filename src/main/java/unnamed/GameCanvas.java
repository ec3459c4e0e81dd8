/*
 * Hosts the game on an MIDP canvas: a loop thread calls the shared Initializer once per frame and
 * repaints, while the event thread only records keys. Key presses cross between the two threads
 * through the volatile pendingKey, so game logic runs on the loop thread, between updates. The
 * pause flag stops game logic and swaps the picture for a pause notice, and the next accepted key
 * clears it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * 游戏画布和帧循环
 */
public class GameCanvas extends Canvas implements Runnable {
    private static Initializer initializer = null;
    
    private GameConfig config = GameConfig.getInstance();
    private volatile boolean paused = false;
    /** 等帧循环处理的按键，0 为无 */
    private volatile int pendingKey = 0;
    private long lastKeyTime = 0;
    
    public GameCanvas(MIDlet midlet) {
        setFullScreenMode(config.isFullScreen());
    }
    
    public static void setInitializer(Initializer initializer) {
        GameCanvas.initializer = initializer;
    }
    
    public void setPaused(boolean paused) {
        this.paused = paused;
    }
    
    /**
     * Keys are handed on from the frame loop, between updates.
     */
    public void run() {
        while (true) {
            if (!paused) {
                int key = pendingKey;
                if (key != 0) {
                    pendingKey = 0;
                    initializer.keyPressed(key);
                }
                initializer.update();
            }
            // Repaints even while paused so that the pause notice stays on screen; serviceRepaints
            // waits for that paint before the loop sleeps.
            repaint();
            serviceRepaints();
            try {
                Thread.sleep(config.getFrameDelay());
            } catch (InterruptedException e) {
            }
        }
    }
    
    protected void paint(Graphics g) {
        if (paused) {
            g.setColor(0x000000);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(0xFFFFFF);
            g.setFont(config.getFont());
            g.drawString("暂停", getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
        } else if (initializer != null) {
            initializer.paint(g);
        }
    }
    
    /**
     * Presses closer than keyDelay to the last one are dropped. While paused a key only resumes.
     */
    protected void keyPressed(int keyCode) {
        long now = System.currentTimeMillis();
        // With the 200 ms default, presses at 1000 and 1150 ms keep only the first, while one at
        // 1200 ms is accepted.
        if (now - lastKeyTime < config.getKeyDelay()) {
            return;
        }
        lastKeyTime = now;
        if (paused) {
            paused = false;
        } else {
            // Only the latest press is kept, so a key pressed while another is still pending
            // replaces it.
            pendingKey = keyCode;
        }
    }
}
