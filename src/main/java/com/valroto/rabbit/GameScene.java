/*
 * Holds the state of one game session: holes with units, ammo, lives, score, kills toward the
 * level target, the freeze effect and an idle countdown. The driver calls update once per tick and
 * paint each frame, and passes key codes to handleKey. Firing goes to the Thrower, which reports
 * results back through applyEvent. applyEvent adjusts ammo, lives, score and the frozen flag, and
 * switches state through setState. setState adds the level-clear bonus or game-over result and
 * saves progress through SaveData. The static frozen flag is public, so code outside this class
 * can read it.
 */
package com.valroto.rabbit;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.GameConfig;
import unnamed.GameConstants;
import unnamed.Item;
import unnamed.Rabbit;
import unnamed.Thrower;
import unnamed.Unit;
import unnamed.Util;

/**
 * 场景管理器
 */
public final class GameScene implements GameConstants {
    /** 游戏状态：游戏中 */
    public static final byte STATE_PLAYING = 0;
    /** 游戏状态：通关 */
    public static final byte STATE_LEVEL_CLEARED = 1;
    /** 游戏状态：游戏结束 */
    public static final byte STATE_GAMEOVER = 2;
    /** 游戏状态：全部通关 */
    public static final byte STATE_ALLOVER = 3;
    /** 冰冻状态 */
    public static boolean frozen = false;
    /** 冰冻剩余时间 */
    private int frozenTicks = 0;
    
    /** 底栏高度 */
    private static int barHeight = 24;
    /** 屏幕宽 */
    public static final int screenWidth = GameConfig.getInstance().getScreenWidth();
    //底栏坐标Y
    public static final int barY = GameConfig.getInstance().getScreenHeight() - barHeight;
    
    
    /** 游戏关卡等级 */
    private byte level = 0;
    /** 生命数 */
    private int lives = 5;
    /** 配置信息 */
    private GameConfig settings = GameConfig.getInstance();
    /** 敌人数组 */
    private Unit[] enemies = null;
    /** 弹药库存 */
    private int ammo = 0;
    /** 当前玩家分数 */
    private int score = 0;
    /** 效果类型 */
    private int effectType = 0;
    /** 显示时间 */
    private int effectTimer = 0;
    /** 通关累积 */
    private int kills = 0;
    /**
     * Created once and kept across resets; it receives this scene in its constructor.
     */
    private Thrower thrower = null;
    /** 超时倒计时 */
    private int timeoutTimer = 0;
    /** 提示计时 */
    private int hintTimer = 0;
    
    /** 游戏状态 */
    private byte state = 0;
    
    /**
     * Sets the static bar height from the bar image before reset. barY was already computed when
     * the class initialized, from the value barHeight held then.
     */
    public GameScene(){
        barHeight = Util.loadImage("/barbg.png").getHeight();
        reset();
    }
    
    /**
     * Level, ammo and score start from whatever SaveData holds. After SaveData.reset that is level
     * 0, 20 ammo and score 0. The thrower is reused across resets.
     */
    public void reset(){
        
        if(thrower == null){
            thrower = new Thrower(this);
        }else{
            thrower.reset();
        }
        
        this.lives = 5;
        this.enemies = new Unit[5];
        // SaveData.load creates and reads the store only on its first call and returns the same
        // cached object afterwards, so these three calls read one in-memory record.
        this.level = SaveData.load().getLevel();
        this.ammo = SaveData.load().getAmmo();
        this.score = SaveData.load().getScore();
        this.kills = 0;
        this.frozenTicks = 0;
        frozen = false;
        // With timeoutTimer at 0 the idle countdown stays off until the first throw.
        this.timeoutTimer = 0;
        
        // Entering STATE_PLAYING only sets the field; it triggers no save or bonus.
        setState(STATE_PLAYING);
    }

    public byte getLevel() {
        return level;
    }
    
    public void paint(Graphics g, boolean showHud) {
        //背景
        Util.drawImage(g, Util.loadImage("/map/screen"+getMapIndex()+".png"), 0, 0, 0);
        
        // map
        for(int i = 0; i < HOLE_POSITIONS.length; i++){
            // getMapIndex picks the art set for the level. One hole image is drawn centered on
            // each entry of HOLE_POSITIONS.
            Util.drawImage(g, Util.loadImage("/map/dong"+getMapIndex()+".png"), HOLE_POSITIONS[i][0], HOLE_POSITIONS[i][1], Graphics.HCENTER | Graphics.VCENTER);
        }
        
        //单位
        if (null != this.enemies) {
            // Null slots are holes that have never been filled; inactive units stay in their slot
            // and are still painted.
            for (int i = 0; i < this.enemies.length; ++i) {
                if (this.enemies[i] != null) {
                    this.enemies[i].paint(g);
                }
            }
        }
        
        //冰冻状态
        if (frozen) {
            // The freeze overlay has a top part at the origin and a bottom part anchored so that
            // its bottom edge sits on the bar.
            Util.drawImage(g, Util.loadImage("/bings.png"), 0, 0, 0);
            Util.drawImage(g, Util.loadImage("/bingx.png"), 0, barY, Graphics.BOTTOM | Graphics.LEFT);
        }
        // effectTimer starts at 10 and falls by one per paint, so the effect image rises by (10 -
        // timer) * 10 pixels above the bar. At timer 10 it sits on the bar; at timer 1 it is 90
        // pixels up.
        if (this.effectType > 0) {
            Image image = null;
            int y = barY;
            int effectFrames=10;
            int x=settings.getScreenWidth() >> 1; 
            if (this.effectType == 1) {
                image = Util.loadImage("/miss.png");
                int imageHeight = image.getHeight();
                int imageWidth = image.getWidth();
                // The miss image is a horizontal strip of three equal frames; effectTimer % 3
                // cycles through them as the timer falls.
                imageWidth /= 3;
                Util.drawRegion(g, image, imageWidth*(this.effectTimer%3), 0, imageWidth, imageHeight, Sprite.TRANS_NONE, x, y - (effectFrames-this.effectTimer)*10, Graphics.BOTTOM| Graphics.HCENTER);
            } else if (this.effectType == 2) {
                Util.drawImage(g, Util.loadImage("/outime.png"), x, y - (effectFrames-this.effectTimer)*10, Graphics.BOTTOM| Graphics.HCENTER);
            }
            // The countdown runs per paint call, not per update, so the effect's duration depends
            // on the paint rate.
            this.effectTimer--;
            if (this.effectTimer == 0) {
                // showEffect(0) clears the effect type; it also puts the timer back at 10, ready
                // for the next effect.
                showEffect(0); 
            }
        }
        
        //绘制底栏背景
        Util.drawImage(g, Util.loadImage("/barbg.png"), 0, barY, 0);
        // With showHud false only the play field and the bar background are drawn.
        if (showHud) {
            this.thrower.paint(g);
            
            //生命
            int x = 0;
            int y = barY;
            
            if (this.state == STATE_PLAYING) {
                //生命
                x += (GameConfig.getInstance().getScreenWidth() - 118)/2;
                // Five lives give 100, the full bar; each lost life removes 20 percent. drawLife
                // ignores this x and centers the bar itself.
                GameScene.drawLife(g,x ,y ,this.lives*20);
                y += 2;
                //子弹
                Image ammoImage = Util.loadImage("/minlb.png");
                Util.drawImage(g, ammoImage, 185, y, 0);
                int ammoX = 185 + ammoImage.getWidth();
                int ammoY = y + 8;
                // The single entry 10 is drawn with drawDigits from the number strip just left of
                // the ammo count, which starts 10 pixels further right.
                NumberPainter.drawDigits(g, new int[]{10}, Util.loadImage("/numlb.png"), ammoX, ammoY, 0);
                NumberPainter.drawNumber(g, ammo, Util.loadImage("/numlb.png"), ammoX+10, ammoY, 0);
            }
            //分数
            {
                int x1 = Util.loadImage("/fbg.png").getWidth();
                // The score panel sits at the top right with a 10 pixel margin, and the score is
                // drawn 10 pixels in from the panel's left edge.
                x1 = this.settings.getScreenWidth() - x1 - 10;
                int y1 = 5;
                Util.drawImage(g, Util.loadImage("/fbg.png"), x1, y1, 0);
                
                NumberPainter.drawNumber(g, this.score, Util.loadImage("/score.png"), x1 + 10, y1 + 5, 0);
            }
            
            {
                Image target = Util.loadImage("/tuzbg.png"),num = Util.loadImage("/tzm.png");
                int x1 = 10;
                int y1 = 5;
                Util.drawImage(g, target, x1, y1, 0);
                // Kills are drawn right-aligned, ending at the panel's horizontal center. Entry 10
                // and then the level target follow from that same point, so the three read as one
                // group around the center.
                NumberPainter.drawNumber(g, this.kills, num, x1 + target.getWidth()/2, y1 + 10, Graphics.TOP | Graphics.RIGHT);
                
                NumberPainter.drawDigits(g, new int[]{10}, num, x1 + target.getWidth()/2, y1 + 10, 0);
                NumberPainter.drawNumber(g, getTarget(), num, x1 + target.getWidth()/2 + 10, y1 + 10, 0);
            }
        }
        
        // The countdown digit shows only while the idle timer is at 3, 2 or 1. hintTimer is set to
        // 5 on every update, so after the first tick only timeoutTimer decides this.
        if (this.hintTimer > 0 && this.timeoutTimer > 0 && this.timeoutTimer < 4) {
            NumberPainter.drawNumber(g, this.timeoutTimer, Util.loadImage("/add.png"), settings.getScreenWidth() >> 1, barY - 30, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Runs once per tick. Without a throw, timeoutTimer counts down. On reaching 0 it restarts at
     * 10, shows the timeout effect and costs one ammo as hit type 0, which ends the game at 0
     * ammo.
     */
    public void update() {
        // hintTimer is set here and read in paint; nothing in this class lowers it.
        this.hintTimer = 5;
        if (timeoutTimer > 0) {
            // The timer only runs after a throw sets it to 10 in handleKey. Ten updates without
            // another throw reach 0, which restarts it at 10 and charges one ammo as hit type 0.
            --timeoutTimer;
            if(timeoutTimer == 0){
                timeoutTimer = 10;
                showEffect(2);
                applyEvent(-1, 0, 0);
            }
        }
        if (this.enemies != null) {
            // The search starts at a random slot and steps forward with wrap-around, skipping
            // slots that hold an active unit. The first null or inactive slot gets a new unit, and
            // then the loop stops. The pre-increment allows at most length - 1 checks, four for
            // five slots, so a free slot may be missed and at most one unit spawns per tick.
            int rndNum = Util.random(0, this.enemies.length - 1);
            int i = 0;
            // 从随机洞口开始找一个空闲的位置
            while (++i < this.enemies.length) {
                if (this.enemies[rndNum] != null && this.enemies[rndNum].isActive()){
                    rndNum = (rndNum + 1)%this.enemies.length;
                    continue;
                }
                Unit element = null;
                
                // By threshold, 0 gives item type 8, 1–2 type 7, 3–5 type 6, 6–9 type 5, 10–11
                // type 3, 12–14 type 4 and 15–19 type 2. Everything from 20 up gives a rabbit, the
                // most common case.
                int rndVal = Util.random(0, 99);
                if(rndVal < 1){
                    element = new Item((byte) 8, rndNum);
                }else if(rndVal < 3){
                    element = new Item((byte) 7, rndNum);
                }else if(rndVal < 6){
                    element = new Item((byte) 6, rndNum);
                }else if(rndVal < 10){
                    element = new Item((byte) 5, rndNum);
                }else if(rndVal < 12){
                    element = new Item((byte) 3, rndNum);
                }else if(rndVal < 15){
                    element = new Item((byte) 4, rndNum);
                }else if(rndVal < 20){
                    element = new Item((byte) 2, rndNum);
                }else{
                    element = new Rabbit(rndNum);
                }
                
                this.enemies[rndNum] = element;
                break;
            }
        }
        
        // A hit of type 2 sets frozenTicks to 5, so the freeze lasts five updates before the
        // static flag clears.
        if (frozen) {
            --this.frozenTicks;
            if (this.frozenTicks <= 0) {
                frozen = false;
            }
        }
    }
    
    /**
     * The life image has two rows of equal height: the top row is drawn whole as the empty bar,
     * and the bottom row is drawn over it clipped to life percent of the width.
     */
    public static void drawLife(Graphics g,int x, int y, int life){
        Image life1 = Util.loadImage("/life.png");
        int height = life1.getHeight()/2;
        int width = life1.getWidth();
        // The x argument is overwritten, so the bar is always centered on the screen.
        x = (GameConfig.getInstance().getScreenWidth() - life1.getWidth()) >> 1;
        Util.drawRegion(g, life1, 0, 0, width, height, Sprite.TRANS_NONE, x, y+8, 0);
        // For example, a 100 pixel image with life 60 draws 60 pixels of the fill row. Values
        // above 100 or below 0 are clamped to the full or empty width.
        width = width * life /100;
        if(width > life1.getWidth()){
            width = life1.getWidth();
        }else if(width < 0){
            width = 0;
        }
        Util.drawRegion(g, life1, 0, height, width, height, Sprite.TRANS_NONE, x, y+8, 0);
    }
    
    /**
     * Levels 0–1 use art set 0, levels 2–3 use set 1, levels 4–6 use set 2, and level 7 and above
     * use set 3.
     */
    private int getMapIndex(){
        int index = 0;
        if(level < 2){
            index = 0;
        }else if(level < 4){
            index = 1;
        }else if(level < 7){
            index = 2;
        }else{
            index = 3;
        }
        
        return index;
    }

    public int getAmmo(){
        return this.ammo;
    }
    
    /**
     * level must be a valid index into LEVEL_TARGETS; setState stops raising it at the last index.
     */
    public int getTarget() {
        return LEVEL_TARGETS[this.level];
    }
    
    /**
     * 处理游戏按键。
     * 
     * @param key
     *            keyCode.
     */
    public void handleKey(int key) {
        // Only the fire key acts during play. Each throw restarts the idle countdown at 10 ticks.
        if (Keys.contains(key, Keys.FIRE)) {
            thrower.fire(enemies);
            timeoutTimer = 10;
        }
    }
    
    /** 发生撞击效果事件
     * @param ammo 弹药变化
     * @param hitType 撞击类型
     * @param point 分数变化
     */
    public void applyEvent(int ammo,int hitType, int point) {
        // A positive ammo change is simply added and hitType is ignored; a zero change does
        // nothing at all. Only a negative change, the cost of a throw, applies the hit result.
        if(ammo > 0){
            this.ammo += ammo;
        }else if(ammo < 0){
            this.ammo += ammo;
            switch(hitType){
                case 0:
                case -2:
                    // Hit types 0 and -2 only spend the ammo; the game ends if it reaches 0.
                    if (this.ammo == 0) {
                        setState(GameScene.STATE_GAMEOVER);
                    }
                    break;
                case -1:
                    // A lost life shows the miss effect. The game ends when lives reach 0 or ammo
                    // runs out.
                    if (--this.lives == 0) {
                        setState(GameScene.STATE_GAMEOVER);
                    }else if (this.ammo == 0) {
                        setState(GameScene.STATE_GAMEOVER);
                    }
                    showEffect(1);
                    break;
                // Each kill is worth 40 points. Reaching the level target exactly switches to
                // STATE_LEVEL_CLEARED.
                case 1:
                    kills += 1;
                    setScore(score + 40);
                    if(kills == LEVEL_TARGETS[level]){
                        setState(GameScene.STATE_LEVEL_CLEARED);
                    }
                    break;
                case 2:
                    // Each freeze hit sets the timer back to 5 rather than adding to it.
                    this.frozenTicks = 5;
                    frozen = true;
                    break;
                case 3:
                    // Every null or inactive slot gets a fresh rabbit; active units are left
                    // alone.
                    for(int i = 0; i < this.enemies.length; i++){
                        if(null != this.enemies[i] && this.enemies[i].isActive()){
                            continue;
                        }
                        this.enemies[i] = new Rabbit(i);
                    }
                    break;
                case 4:
                    // hitType is 4 here, so this adds 4 ammo on top of the spent one, a net gain
                    // of 3.
                    this.ammo += hitType;
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                    // Item types 5 to 8 add the caller's point value; setScore keeps the total at
                    // 0 or above.
                    setScore(score + point);
                    if (this.ammo == 0) {
                        setState(GameScene.STATE_GAMEOVER);
                    }
                    break;
            }
            
            // This catches any case above that left ammo at 0 without changing state. A level
            // clear has already added 20 ammo, so it is not overridden here.
            if(this.ammo == 0 && this.state == GameScene.STATE_PLAYING){
                setState(GameScene.STATE_GAMEOVER);
            }
        }
    }
    
    /**
     * Clamps at 0, so negative point values can lower the score but never below 0.
     */
    private void setScore(int score){
        this.score = score;
        if(this.score < 0){
            this.score = 0;
        }
    }
    
    public byte getState(){
        return this.state;
    }
    
    /**
     * The state is stored before the side effects run, so the recursive calls below see the new
     * state.
     */
    private void setState(byte state){
        this.state = state;
        switch(state){
            case STATE_PLAYING:
                break;
            case STATE_LEVEL_CLEARED:
                // The bonus uses the ammo left before the 20 refill: 7 ammo left gives 140 points,
                // then ammo becomes 27.
                setScore(score + ammo * 20);
                applyEvent(20, 0, 0);
                
                // On the last level, the level is not raised and the recursive call into
                // STATE_ALLOVER writes the game-over record. Otherwise the next level, the ammo
                // and the score are saved as resumable progress.
                if(this.level == LEVEL_TARGETS.length - 1){
                    setState(STATE_ALLOVER);
                }else{
                    this.level++;
                    SaveData.load().saveProgress(this.level, this.ammo, this.score);
                }
                break;
            case STATE_GAMEOVER:
            case STATE_ALLOVER:
                // Both endings clear the resumable save but keep the score and update the best
                // score.
                SaveData.load().saveGameOver(this.score);
                break;
        }
    }
    
    public int getScore(){
        return this.score;
    }
    
    /**
     * paint reads the type to choose the image and counts the timer down from 10.
     */
    private void showEffect(int type) {
        this.effectType = type;
        this.effectTimer = 10;
    }
    
}
