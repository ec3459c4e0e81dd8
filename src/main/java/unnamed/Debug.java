/*
 * Prints errors to standard output only once setLevel has raised the level above its default of 0.
 */
package unnamed;

/**
 * 调试输出，级别 0 时不输出
 */
public final class Debug {
    private static int level = 0;
    
    public static void setLevel(int level) {
        Debug.level = level;
    }
    
    public static void error(String where, Exception e) {
        if (level > 0) {
            System.out.println("[error] " + where + ": " + e);
        }
    }
}
