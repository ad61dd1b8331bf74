package app.crop.edge;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.Edge;
import com.edmodo.cropper.cropwindow.edge.EdgePair;

/**
 * Abstract class for handling movement of a pair of edges.
 */

public abstract class EdgePairHandler {
  /**
   * These fields keep the constructor order. The edges field holds the working order, which
   * subclasses may swap.
   */
  public Edge firstEdge;
  public Edge secondEdge;
  public EdgePair edges;


  public EdgePairHandler(Edge firstEdge, Edge secondEdge) {
    this.firstEdge = firstEdge;
    this.secondEdge = secondEdge;
    this.edges = new EdgePair(firstEdge, secondEdge);
  }

  /**
   * Null edges are skipped. Each edge is adjusted with a fixed ratio of 1f, not with a caller's
   * target ratio.
   */
  public void adjustEdges(float x, float y, Rect imageRect, float snapRadius) {
    Edge firstEdge = (Edge) this.edges.primary;
    Edge secondEdge = (Edge) this.edges.secondary;
    if (firstEdge != null) {
      firstEdge.adjustCoordinate(x, y, imageRect, snapRadius, 1f);
    }
    if (secondEdge != null) {
      secondEdge.adjustCoordinate(x, y, imageRect, snapRadius, 1f);
    }
  }

  /**
   * Updates the crop window by processing a move or resize of one of the handles using the
   * touch coordinates.
   *
   * @param x            the x-coordinate of the move
   * @param y            the y-coordinate of the move
   * @param imageRect    The image bounding rectangle
   * @param snapRadiusPix the snap radius in pixels
   */
  public abstract void moveOrResize(float x, float y, float targetAspectRatio, Rect imageRect,
      float snapRadiusPix);
}
