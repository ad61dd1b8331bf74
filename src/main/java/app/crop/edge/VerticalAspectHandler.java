package app.crop.edge;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.Edge;

/**
 * Handles a movement on an edge, where the crop window is locked to a single aspect ratio.
 */
public final class VerticalAspectHandler extends EdgePairHandler {
  public Edge edge;

  /**
   * The dragged edge becomes the second edge of the pair, and the first edge is null.
   */
  public VerticalAspectHandler(Edge edge) {
    super(null, edge);
    this.edge = edge;
  }

  @Override

  // Maintain the fixed aspect ratio by adjusting the other two coordinates in response to a
  // single-coordinate adjustment.

  public void moveOrResize(float x, float y, float targetAspectRatio,
      Rect imageRect,
      float snapRadius) {
    edge.adjustCoordinate(x, y, imageRect, snapRadius, targetAspectRatio);
    float left = Edge.LEFT.getCoordinate();
    float top = Edge.TOP.getCoordinate();
    float right = Edge.RIGHT.getCoordinate();
    float bottom = Edge.BOTTOM.getCoordinate();
    // A zero targetAspectRatio gives an infinite float height, so callers need a nonzero ratio.
    // Example: width 300 and ratio 1.5 give 200. With height 160, adjust is 20, so top moves 20 up
    // and bottom moves 20 down.
    float targetHeight = (right - left) / targetAspectRatio;
    float currentHeight = bottom - top;
    float adjust = (targetHeight - currentHeight) / 2;
    Edge.TOP.setCoordinate(top - adjust);
    Edge.BOTTOM.setCoordinate(bottom + adjust);

    // If the top edge is outside the image, snap it back and shift the bottom edge along.

    if (Edge.TOP.isOutsideMargin(imageRect, snapRadius)) {
      // The snap applies only if the resulting rectangle fits. The dragged edge is then recomputed
      // from the ratio.
      if (!edge.isNewRectangleOutOfBounds(Edge.TOP, imageRect, targetAspectRatio)) {
        Edge.BOTTOM.offset(-Edge.TOP.snapToRect(imageRect));
        edge.adjustCoordinate(targetAspectRatio);
      }
    }

    // If the bottom edge is outside the image, snap it back and shift the top edge along.

    if (Edge.BOTTOM.isOutsideMargin(imageRect, snapRadius)) {
      // This check runs after the top-edge correction, so it sees the already shifted coordinates.
      if (!edge.isNewRectangleOutOfBounds(Edge.BOTTOM, imageRect, targetAspectRatio)) {
        Edge.TOP.offset(-Edge.BOTTOM.snapToRect(imageRect));
        edge.adjustCoordinate(targetAspectRatio);
      }
    }
  }
}
