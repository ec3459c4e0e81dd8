/*
 * Lets one mask constant cover both a digit key and a direction key by turning a key code into a
 * bit index and testing that bit.
 */
package com.valroto.rabbit;

/**
 * 按键掩码：'0'..'9' 为第 0..9 位，-1..-7（上、下、左、右、中键、左软键、右软键）为第 10..16 位
 */
public final class Keys {
    /** 2键或向上键 */
    public static final int UP = (1 << 2) | (1 << 10);
    /** 8键或向下键 */
    public static final int DOWN = (1 << 8) | (1 << 11);
    /** 5键或中键 */
    public static final int FIRE = (1 << 5) | (1 << 14);
    /** 左软键 */
    public static final int SOFT_LEFT = 1 << 15;
    /** 右软键 */
    public static final int SOFT_RIGHT = 1 << 16;
    
    public static boolean contains(int keyCode, int mask) {
        int bit;
        if (keyCode >= '0' && keyCode <= '9') {
            bit = keyCode - '0';
        } else if (keyCode <= -1 && keyCode >= -7) {
            // -1 maps to bit 10 and -7 to bit 16; for example -5 gives 14, which FIRE includes.
            bit = 9 - keyCode;
        } else {
            return false;
        }
        return (mask & (1 << bit)) != 0;
    }
}
