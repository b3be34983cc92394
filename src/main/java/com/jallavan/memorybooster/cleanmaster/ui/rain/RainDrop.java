/*
 * Animates one rain streak as a vertical line segment that a host view redraws each frame. create
 * picks a random spot and speed. Each draw moves the line down by that speed. Once either end
 * reaches the canvas height, the same object is given a new random position, so drops are recycled
 * rather than replaced.
 */
package com.jallavan.memorybooster.cleanmaster.ui.rain;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class RainDrop {

    /**
     * Speed and length picks come from this generator, while x and y positions use Math.random.
     */
    private static final Random random = new Random();

    private Line position;
    private float speed;
    private Paint paint;
    private int minLength;
    private int maxLength;

    public RainDrop(Line position, Paint paint, float speed, int minLength,
                    int maxLength) {
        this.position = position;
        this.speed = speed;
        this.paint = paint;
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    public static RainDrop create(Paint paint, int panelWidth,
                                  int panelHeight, int minSpeed, int maxLength, int minLength) {

        int[] pos = randomPosition(panelWidth, panelHeight, maxLength, minLength);
        Line line = new Line(pos[0], pos[1], pos[2], pos[3]);

        // Speed in pixels per frame is minSpeed plus 0 to 17, so a minSpeed of 12 gives 12 to 29.
        int speed = random.nextInt(18) + minSpeed;
        return new RainDrop(line, paint, speed, minLength, maxLength);
    }

    private void reset(int panelWidth, int panelHeight) {
        int[] pos = randomPosition(panelWidth, panelHeight, maxLength, minLength);
        position.startX = pos[0];
        position.startY = pos[1];
        position.endX = pos[2];
        position.endY = pos[3];
    }

    private void drawDrop(Canvas canvas, int panelWidth, int panelHeight) {
        // The width is set on the passed-in paint on every frame, so it overrides whatever width
        // that paint had, including for other drops sharing it.
        paint.setStrokeWidth(4);
        position.move(position.startX, (int) (position.startY + speed), position.endX,
                (int) (position.endY + speed));

        // The check runs after moving, so a drop that passes the bottom is reseeded and drawn at
        // its new spot in the same frame.
        if (!isOnScreen(panelHeight))
            reset(panelWidth, panelHeight);

        canvas.drawLine(position.startX, position.startY, position.endX,
                position.endY, paint);

    }

    private boolean isOnScreen(int panelHeight) {
        return position.startY < panelHeight && position.endY < panelHeight;
    }

    private static int[] randomPosition(int canvasWidth, int canvasHeight,
                                        int maxLength, int minLength) {

        int[] array = {0, 0, 0, 0};

        int startX = (int) (canvasWidth * Math.random());
        int startY = (int) (canvasHeight * Math.random());

        array[0] = startX;
        array[1] = startY;
        array[2] = startX;
        // The line is vertical, with a length from minLength to maxLength-1, and nextInt needs
        // maxLength > minLength. For example, lengths 30 and 80 with startY 960 give an endY from
        // 990 to 1039.
        array[3] = (startY + random.nextInt(maxLength - minLength) + minLength);

        return array;
    }

    public void draw(Canvas canvas) {
        drawDrop(canvas, canvas.getWidth(), canvas.getHeight());
    }

}
