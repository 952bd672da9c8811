// Stand-in for the whiteboard library (not served here): the strokes of a SketchView.
package ve;

public class SketchData {
}
