/*
 * Aims at the holes in turn and throws at whichever hole is aimed when fire is called, reporting a
 * hit or a miss to the GameScene.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.valroto.rabbit.GameScene;

/**
 * 掷萝卜：瞄准框自己在五个洞口间移动，开火时打瞄准的洞
 */
public class Thrower implements GameConstants {
    /** 瞄准框每几帧移到下一个洞 */
    private static final int STEP_FRAMES = 6;
    
    private GameScene scene;
    /** 瞄准的洞 */
    private int aim = 0;
    private int frames = 0;
    
    public Thrower(GameScene scene) {
        this.scene = scene;
    }
    
    public void reset() {
        aim = 0;
        frames = 0;
    }
    
    public void paint(Graphics g) {
        Util.drawImage(g, Util.loadImage("/aim.png"), HOLE_POSITIONS[aim][0], HOLE_POSITIONS[aim][1] + 8, Graphics.TOP | Graphics.HCENTER);
        // The aim moves as a side effect of painting, once every 6th paint, which is about every
        // 480 ms at an 80 ms frame delay, and it wraps from hole 4 back to 0.
        if (++frames >= STEP_FRAMES) {
            frames = 0;
            aim = (aim + 1) % HOLE_POSITIONS.length;
        }
    }
    
    /**
     * One carrot at the aimed hole. An active unit there is hit; anything else is a miss.
     */
    public void fire(Unit[] units) {
        Unit unit = units[aim];
        if (unit != null && unit.isActive()) {
            unit.hit();
            scene.applyEvent(-1, unit.getHitType(), unit.getPoints());
        } else {
            scene.applyEvent(-1, -1, 0);
        }
    }
}
