package unnamed;

/**
 * 游戏常量
 */
public interface GameConstants {
    /** 五个洞口的中心坐标 */
    int[][] HOLE_POSITIONS = {{60, 100}, {180, 100}, {120, 170}, {60, 240}, {180, 240}};
    /** 每关需要打中的兔子数，共八关 */
    int[] LEVEL_TARGETS = {10, 12, 14, 16, 18, 20, 22, 25};
}
