package app.crop.edge;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.Edge;

/**
 * Handler for the Corner handles that has a fixed aspect ratio.
 */
public final class AspectRatioCornerHandler extends EdgePairHandler {

  public AspectRatioCornerHandler(Edge edge1, Edge edge2) {
    super(edge1, edge2);
  }

  @Override
  public void moveOrResize(float touchX, float touchY, float targetAspectRatio,
      Rect snapRect, float snapMargin) {
    // For a corner, firstEdge is TOP or BOTTOM and secondEdge is LEFT or RIGHT. The touch point
    // replaces those coordinates to get the ratio the window would have.
    float left = (secondEdge == Edge.LEFT ? touchX : Edge.LEFT.getCoordinate());
    float top = (firstEdge == Edge.TOP ? touchY : Edge.TOP.getCoordinate());
    float right = (secondEdge == Edge.RIGHT ? touchX : Edge.RIGHT.getCoordinate());
    float bottom = (firstEdge == Edge.BOTTOM ? touchY : Edge.BOTTOM.getCoordinate());
    float currentAspectRatio = (right - left) / (bottom - top);
    // Example: width 300 and height 100 give 3, which is above a target of 1.5, so the x edge
    // follows the touch and the y edge is derived from the ratio.
    if (currentAspectRatio > targetAspectRatio) {
      edges.primary = secondEdge;
      edges.secondary = firstEdge;
    } else {
      edges.primary = firstEdge;
      edges.secondary = secondEdge;
    }
    // These locals shadow the fields on purpose, so they pick up the order just chosen.
    Edge firstEdge = (Edge) this.edges.primary;
    Edge secondEdge = (Edge) this.edges.secondary;
    firstEdge.adjustCoordinate(touchX, touchY, snapRect, snapMargin, targetAspectRatio);
    secondEdge.adjustCoordinate(targetAspectRatio);

    // Make sure the edges are still within the bounds of the image.
    if (secondEdge.isOutsideMargin(snapRect, snapMargin)) {
      secondEdge.snapToRect(snapRect);

      // If the edges are outside the bounds, re-adjust to be within the bounds.
      firstEdge.adjustCoordinate(targetAspectRatio);
    }
  }
}
