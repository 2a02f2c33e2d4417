/*
 * Holds a start and end Point; buildSegments fills arrays of these with horizontal lines.
 */
package alravex;

public class LineSegment {

    private Point start;
    private Point end;

    public LineSegment(Point start, Point end) {
        this.start = start;
        this.end = end;
    }

    public Point getStart() {
        return start;
    }

    public Point getEnd() {
        return end;
    }

}
