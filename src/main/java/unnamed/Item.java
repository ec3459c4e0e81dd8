package unnamed;

/**
 * 道具，类型即打中类型：2 冰冻，3 满洞兔子，4 萝卜，5 到 8 加分，越稀有分越高
 */
public class Item extends Unit {
    public Item(byte type, int hole) {
        super(hole, type, type >= 5 ? (type - 4) * 100 : 0, "/item" + type + ".png");
    }
}
