package app.crop.edge;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.Edge;

/**
 * Handles a movement on an edge, where the crop window is locked to a single aspect ratio.
 */
public final class HorizontalAspectHandler extends EdgePairHandler {
  public Edge edge;

  /**
   * The dragged edge becomes the first edge of the pair, and the second edge is null.
   */
  public HorizontalAspectHandler(Edge edge) {
    super(edge, null);
    this.edge = edge;
  }

  @Override

  // Maintain the fixed aspect ratio by adjusting the other two coordinates in response to a
  // single-coordinate adjustment.

  public void moveOrResize(float x, float y, float targetAspectRatio,
      Rect imageRect,
      float snapRadius) {
    // The dragged edge moves first and the width is then derived from the new height. Example:
    // ratio 2, top 100, bottom 250 gives targetWidth 300. With width 200, adjust is 50, so left
    // moves 50 out and right moves 50 out.
    this.edge.adjustCoordinate(x, y, imageRect, snapRadius, targetAspectRatio);
    float left = Edge.LEFT.getCoordinate();
    float top = Edge.TOP.getCoordinate();
    float right = Edge.RIGHT.getCoordinate();
    float bottom = Edge.BOTTOM.getCoordinate();
    float targetWidth = targetAspectRatio * (bottom - top);
    float currentWidth = right - left;
    float adjust = (targetWidth - currentWidth) / 2;
    Edge.LEFT.setCoordinate(left - adjust);
    Edge.RIGHT.setCoordinate(right + adjust);

    // If the left edge is outside the image, snap it back and shift the right edge along.

    if (Edge.LEFT.isOutsideMargin(imageRect, snapRadius)) {
      // The snap applies only if the rectangle it would produce fits. Otherwise the left edge
      // stays outside.
      if (!edge.isNewRectangleOutOfBounds(Edge.LEFT, imageRect, targetAspectRatio)) {
        Edge.RIGHT.offset(-Edge.LEFT.snapToRect(imageRect));
        edge.adjustCoordinate(targetAspectRatio);
      }
    }

    // If the right edge is outside the image, snap it back and shift the left edge along.

    if (Edge.RIGHT.isOutsideMargin(imageRect, snapRadius)) {
      // This check runs after the left-edge correction, so it sees the already shifted
      // coordinates.
      if (!edge.isNewRectangleOutOfBounds(Edge.RIGHT, imageRect, targetAspectRatio)) {
        Edge.LEFT.offset(-Edge.RIGHT.snapToRect(imageRect));
        edge.adjustCoordinate(targetAspectRatio);
      }
    }
  }
}
