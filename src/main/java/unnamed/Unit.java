/*
 * A unit sits in one hole with a fixed hit type and point value. Its paint method draws it and
 * also runs its countdown, and isActive turns false once the timer runs out or the unit is hit.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.valroto.rabbit.GameScene;

/**
 * 洞口里的单位：出洞一段时间，被打中或时间到就不再活动
 */
public class Unit implements GameConstants {
    /** 出洞时间（帧） */
    public static final int UP_TIME = 30;
    
    private int hole;
    private int hitType;
    private int points;
    private String imagePath;
    /**
     * Counts down once per paint rather than per update, so 30 paints last about 2.4 s at an 80 ms
     * frame delay.
     */
    private int timer = UP_TIME;
    private boolean hit = false;
    
    protected Unit(int hole, int hitType, int points, String imagePath) {
        this.hole = hole;
        this.hitType = hitType;
        this.points = points;
        this.imagePath = imagePath;
    }
    
    /**
     * Draws the unit standing in its hole and counts down its time up, which stops while the
     * scene is frozen.
     */
    public void paint(Graphics g) {
        if (!isActive()) {
            return;
        }
        Util.drawImage(g, Util.loadImage(imagePath), HOLE_POSITIONS[hole][0], HOLE_POSITIONS[hole][1], Graphics.BOTTOM | Graphics.HCENTER);
        if (!GameScene.frozen) {
            timer--;
        }
    }
    
    public boolean isActive() {
        return timer > 0 && !hit;
    }
    
    /**
     * Hitting only sets the flag; after that the unit stops drawing and can't be hit again,
     * because fire checks isActive.
     */
    public void hit() {
        hit = true;
    }
    
    public int getHitType() {
        return hitType;
    }
    
    public int getPoints() {
        return points;
    }
}
