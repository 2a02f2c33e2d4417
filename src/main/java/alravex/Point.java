/*
 * Mutable float coordinate plus an index, set by circlePoints and read by nextPoint.
 */
package alravex;

public class Point {

    public float x;
    public float y;

    int index;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int i) {
        index = i;
    }

}
