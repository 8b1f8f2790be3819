/*
 * Mutable point on the pattern grid holding its position, index and a state code.
 */
package com.yw.jjdz.lock;

public class LocusPoint {

    /**
     * 正常
     */
    public static int NORMAL = 0;
    /**
     * 选中
     */
    public static int SELECTED = 1;
    /**
     * Third state code after NORMAL and SELECTED; type starts at 0, which equals NORMAL.
     */
    public static int ERROR = 2;

    /**
     * 该点对应的索引
     */
    public int index = 0;


    /**
     * 该点的坐标
     */
    public float posX;
    public float posY;

    /**
     * 该点的状态
     */
    public int type = 0;

    public LocusPoint() {

    }

    public LocusPoint(float x, float y) {
        this.posX = x;
        this.posY = y;
    }
}
