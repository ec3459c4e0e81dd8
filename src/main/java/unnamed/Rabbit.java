/*
 * A unit worth 40 points, drawn from /rabbit.png in its hole.
 */
package unnamed;

/**
 * 兔子，打中类型 1
 */
public class Rabbit extends Unit {
    public Rabbit(int hole) {
        super(hole, 1, 40, "/rabbit.png");
    }
}
