package app.crop.edge;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.Edge;

/**
 * Handler for the center move handle. When the handle is moved, the entire handle is moved.
 * In order to move in all four directions and have good behavior, a simple approach is taken:
 * (1) Offset the whole rectangle to the new location.
 * (2) Snap the edges that are outside the image rect back to it, shifting the opposite edges along.
 */
public final class CenterMoveHandler extends EdgePairHandler {

  /**
   * This handler moves all four edges, so it keeps no edge pair and edges holds two nulls.
   */
  public CenterMoveHandler() {
    super(null, null);
  }

  @Override
  public void adjustEdges(float x,
      float y,
      Rect imageRect,
      float snapRadius) {
    // Centre is the midpoint of the current edges. Example: left 100, right 300 gives centre 200;
    // a touch at x 250 gives offsetX 50, so both edges move by 50.
    float currentCenterX = (Edge.LEFT.getCoordinate() + Edge.RIGHT.getCoordinate()) / 2f;
    float currentCenterY = (Edge.TOP.getCoordinate() + Edge.BOTTOM.getCoordinate()) / 2f;
    float offsetX = x - currentCenterX;
    float offsetY = y - currentCenterY;

    Edge.LEFT.offset(offsetX);
    Edge.TOP.offset(offsetY);
    Edge.RIGHT.offset(offsetX);
    Edge.BOTTOM.offset(offsetY);

    // The value returned by snapToRect is applied to the opposite edge. Because of the else-if, at
    // most one side per axis is snapped in each call.
    if (Edge.LEFT.isOutsideMargin(imageRect, snapRadius)) {
      Edge.RIGHT.offset(Edge.LEFT.snapToRect(imageRect));
    } else if (Edge.RIGHT.isOutsideMargin(imageRect, snapRadius)) {
      Edge.LEFT.offset(Edge.RIGHT.snapToRect(imageRect));
    }

    if (Edge.TOP.isOutsideMargin(imageRect, snapRadius)) {
      Edge.BOTTOM.offset(Edge.TOP.snapToRect(imageRect));
    } else if (Edge.BOTTOM.isOutsideMargin(imageRect, snapRadius)) {
      Edge.TOP.offset(Edge.BOTTOM.snapToRect(imageRect));
    }
  }

  /**
   * The aspect ratio is ignored because moving keeps the current size.
   */
  @Override
  public void moveOrResize(float x, float y, float targetAspectRatio, Rect imageRect,
      float snapRadius) {
    adjustEdges(x, y, imageRect, snapRadius);
  }
}
