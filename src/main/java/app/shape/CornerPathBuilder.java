package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import app.delegate.adapters.DelegatingAdapter;
import prefs.PrefsProvider;

import java.util.ArrayList;

/** Builds the geometric outline of the shape. */
public final class CornerPathBuilder {

  // Corner paths, with edge and corner components.
  public final ShapePath[] cornerPaths = new ShapePath[4];

  // Matrices for transform corner paths
  public final Matrix[] edgeTransforms = new Matrix[4];
  public final Matrix[] cornerTransforms = new Matrix[4];

  // Cache to avoid allocations.
  public final PointF tempPoint = new PointF();
  public final Path edgePath = new Path();
  public final Path rectPath = new Path();
  public final ShapePath cornerShadowPath = new ShapePath();
  public final float[] tempPoints = new float[2];
  public final float[] tempPointsOut = new float[2];
  public final Path cornerPathCopy = new Path();
  public final Path tempPathBounds = new Path();

  public final boolean clipCompatEnabled;

  public CornerPathBuilder() {
    clipCompatEnabled = true;
    for (int i = 0; i < 4; ++i) {
      cornerPaths[i] = new ShapePath();
      edgeTransforms[i] = new Matrix();
      cornerTransforms[i] = new Matrix();
    }
  }

  /** Appends the geometric shape of the {@link ShapeAppearanceModel} to {@code path}. */
  public final void appendShapeToPath(
      ShapeAppearanceModel shapeAppearanceModel,
      float scale,
      RectF bounds,
      DelegatingAdapter pathListener,
      Path path) {
    path.rewind();
    edgePath.rewind();
    rectPath.rewind();
    // rectPath holds the bounds rectangle; appendEdgePath subtracts it from an edge copy when the
    // edge overlaps a corner.
    rectPath.addRect(bounds, Path.Direction.CW);

    // Calculate the corner paths and edges, ordered clockwise and starting at the top right corner
    for (int index = 0; index < 4; index++) {
      // All four corners must be computed before any is appended, because appendEdgePath reads the
      // next corner's start point and transform.
      setCornerPathAndTransform(index, shapeAppearanceModel, bounds, scale);
    }
    // Add each of the corners and edges to the path
    for (int index = 0; index < 4; index++) {
      appendCornerPath(index, path, pathListener);
      appendEdgePath(index, bounds, path, pathListener);
    }

    // Edges that overlap a corner are drawn into edgePath as their own contours and merged here.
    // Otherwise they stay part of the main contour.
    path.close();
    edgePath.close();
    if (!edgePath.isEmpty()) {
      path.op(edgePath, Path.Op.UNION);
    }
  }

  private void setCornerPathAndTransform(
      int index, ShapeAppearanceModel shapeAppearanceModel, RectF bounds, float scale) {
    CornerSize curCornerSize;
    switch (index) {
      case 1:
        curCornerSize = shapeAppearanceModel.bottomRightCornerSize;
        break;
      case 2:
        curCornerSize = shapeAppearanceModel.bottomLeftCornerSize;
        break;
      case 3:
        curCornerSize = shapeAppearanceModel.topLeftCornerSize;
        break;
      case 0:
      default:
        curCornerSize = shapeAppearanceModel.topRightCornerSize;
        break;
    }

    PrefsProvider treatment;
    switch (index) {
      case 1:
        treatment = shapeAppearanceModel.bottomRightCorner;
        break;
      case 2:
        treatment = shapeAppearanceModel.bottomLeftCorner;
        break;
      case 3:
        treatment = shapeAppearanceModel.topLeftCorner;
        break;
      case 0:
      default:
        treatment = shapeAppearanceModel.topRightCorner;
        break;
    }

    ShapePath cornerPath = cornerPaths[index];

    treatment.computeCornerPath(cornerPath, scale, curCornerSize.getCornerSize(bounds));

    // Calculate the transform for the corner path to be in its edge path position, as well as for the edge to rotate with the bounds
    int edgeIndex = (index + 1) % 4;
    // The rotation is one quarter turn ahead of the corner. Top right gets 90, bottom right 180,
    // bottom left 270 and top left 0 degrees.
    float edgeAngle = (float) edgeIndex * 90.0f;

    // Reset our transformation Matrix
    edgeTransforms[index].reset();

    // This translation will move the curved corner into an edge position
    PointF curInterpCornerPoint = tempPoint;
    float curX;
    float curY;
    switch (index) {
      case 1:
        curX = bounds.right;
        curY = bounds.bottom;
        break;
      case 2:
        curX = bounds.left;
        curY = bounds.bottom;
        break;
      case 3:
        curX = bounds.left;
        curY = bounds.top;
        break;
      case 0:
      default:
        curX = bounds.right;
        curY = bounds.top;
        break;
    }
    curInterpCornerPoint.set(curX, curY);
    // The corner path is built around the origin. It is rotated first and then moved onto the
    // matching bounds corner.
    edgeTransforms[index].setTranslate(curInterpCornerPoint.x, curInterpCornerPoint.y);
    edgeTransforms[index].preRotate(edgeAngle);

    // Save the interpolated corner point in that edges coordinate system
    tempPoints[0] = cornerPath.endX;
    tempPoints[1] = cornerPath.endY;
    // tempPoints now holds the corner's end point in bounds coordinates, where the following edge
    // begins.
    edgeTransforms[index].mapPoints(tempPoints);

    // Reset the cornerTransforms matrix
    cornerTransforms[index].reset();
    // The edge is drawn along its local x axis, so it shares the corner's rotation and starts at
    // the corner's end point.
    cornerTransforms[index].setTranslate(tempPoints[0], tempPoints[1]);
    // Since we want the corner path to line up with its edge
    cornerTransforms[index].preRotate(edgeAngle);
  }

  private void appendCornerPath(
      int index, Path path, DelegatingAdapter pathListener) {
    tempPoints[0] = cornerPaths[index].startX;
    tempPoints[1] = cornerPaths[index].startY;
    edgeTransforms[index].mapPoints(tempPoints);

    // Only the first corner starts the contour. Each later corner is joined to the previous edge
    // by a straight line.
    if (index == 0) {
      // Initial corner (top right), so add the move operator
      path.moveTo(tempPoints[0], tempPoints[1]);
    } else {
      // Now join the edge with a line operator
      path.lineTo(tempPoints[0], tempPoints[1]);
    }

    cornerPaths[index].addToPath(edgeTransforms[index], path);
    if (pathListener != null) {
      ShapePath cornerPath = cornerPaths[index];
      Matrix transform = edgeTransforms[index];
      ShadowState shadowState = (ShadowState) pathListener.delegate;
      // Corner shadow slots are 0 to 3. Edge slots are offset by 4.
      shadowState.incompatibleShadowOps.set(index, false);
      cornerPath.addConnectingShadow(cornerPath.endShadowAngle);
      // The matrix and the operation list are copied because these buffers are rebuilt on every
      // call.
      Matrix transformCopy = new Matrix(transform);
      ArrayList operations = new ArrayList<>(cornerPath.shadowOperations);
      shadowState.cornerShadowOps[index] = new ShadowOperation(operations, transformCopy);
    }
  }

  private void appendEdgePath(
      int index, RectF bounds, Path path, DelegatingAdapter pathListener) {
    int nextIndex = (index + 1) % 4;

    // Get the end corner of the current edge path and the start corner of the next edge path
    tempPoints[0] = cornerPaths[index].endX;
    tempPoints[1] = cornerPaths[index].endY;
    edgeTransforms[index].mapPoints(tempPoints);

    tempPointsOut[0] = cornerPaths[nextIndex].startX;
    tempPointsOut[1] = cornerPaths[nextIndex].startY;
    edgeTransforms[nextIndex].mapPoints(tempPointsOut);

    // Calculate the edge length between the two corners
    float edgeLength =
        Math.max(
            (float) Math.hypot(tempPoints[0] - tempPointsOut[0], tempPoints[1] - tempPointsOut[1])
                - 0.001f,
            0f);

    // Save the interpolated edge end point in that edges coordinate system
    tempPoints[0] = cornerPaths[index].endX;
    tempPoints[1] = cornerPaths[index].endY;
    edgeTransforms[index].mapPoints(tempPoints);

    // Distance of the edge end point from the center line; the result is not used.
    Math.abs((index == 1 || index == 3) ? bounds.centerX() - tempPoints[0] : bounds.centerY() - tempPoints[1]);

    // Build the straight edge between the two corners.
    ShapePath curShapePath = cornerShadowPath;
    curShapePath.set(0.0f, 270.0f, 0.0f);
    curShapePath.lineTo(edgeLength, 0.0f);
    cornerPathCopy.reset();
    curShapePath.addToPath(cornerTransforms[index], cornerPathCopy);
    // clipCompatEnabled is always true, so only the overlap test decides where the edge goes.
    if (clipCompatEnabled
        && (hasVisibleArea(cornerPathCopy, index) || hasVisibleArea(cornerPathCopy, nextIndex))) {
      // The edge overlaps a corner: subtract the bounds rectangle from the copy.
      cornerPathCopy.op(cornerPathCopy, rectPath, Path.Op.DIFFERENCE);

      // Draw the edge into the separate edge path, starting at its mapped start point.
      tempPoints[0] = curShapePath.startX;
      tempPoints[1] = curShapePath.startY;
      cornerTransforms[index].mapPoints(tempPoints);
      // The moveTo starts a separate contour in edgePath, so this edge does not join the main
      // path.
      edgePath.moveTo(tempPoints[0], tempPoints[1]);
      curShapePath.addToPath(cornerTransforms[index], edgePath);
    } else {
      curShapePath.addToPath(cornerTransforms[index], path);
    }

    if (pathListener != null) {
      Matrix transform = cornerTransforms[index];
      ShadowState shadowState = (ShadowState) pathListener.delegate;
      shadowState.incompatibleShadowOps.set(index + 4, false);
      curShapePath.addConnectingShadow(curShapePath.endShadowAngle);
      Matrix transformCopy = new Matrix(transform);
      ArrayList operations = new ArrayList<>(curShapePath.shadowOperations);
      shadowState.edgeShadowOps[index] = new ShadowOperation(operations, transformCopy);
    }
  }

  /**
   * This intersects pathToTest in place, so after the call the caller's path holds only the
   * intersection.
   */
  public boolean hasVisibleArea(Path pathToTest, int index) {
    tempPathBounds.reset();
    cornerPaths[index].addToPath(edgeTransforms[index], tempPathBounds);
    RectF bounds = new RectF();
    pathToTest.computeBounds(bounds, true);
    tempPathBounds.computeBounds(bounds, true);

    pathToTest.op(tempPathBounds, Path.Op.INTERSECT);
    pathToTest.computeBounds(bounds, true);
    return !bounds.isEmpty() || (bounds.width() > 1 && bounds.height() > 1);
  }


}
