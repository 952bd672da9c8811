// Stand-in for the whiteboard library (not served here): the strokes of a SketchView, drawn and
// undone, in order.
package ve;

import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class SketchData {

    /**
     * One stroke: its path and the paint it was drawn with.
     */
    public static class Stroke {
        public final Path path = new Path();
        public final Paint paint;

        public Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    public final List<Stroke> strokes = new ArrayList<>();
    public final List<Stroke> undoneStrokes = new ArrayList<>();
}
