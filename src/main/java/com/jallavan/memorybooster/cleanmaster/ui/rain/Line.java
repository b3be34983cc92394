package com.jallavan.memorybooster.cleanmaster.ui.rain;

/**
 * A line segment from (startX, startY) to (endX, endY): one rain drop's position.
 */
public class Line {
    public int startX;
    public int startY;
    public int endX;
    public int endY;

    public Line(int startX, int startY, int endX, int endY) {
        // The constructor goes through move, so both set the same four fields.
        move(startX, startY, endX, endY);
    }

    public void move(int startX, int startY, int endX, int endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }
}
