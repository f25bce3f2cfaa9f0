/*
 * Turns parsed path commands into calls on an android.graphics.Path. drawPathNodes walks the nodes
 * in order and slices each node's points into groups whose size depends on the command letter. It
 * carries the current point, the last control point used for reflection and the subpath start from
 * node to node in a six-float array. Path has no elliptical-arc call, so arcs go to arcToBezier,
 * which finds the ellipse centre in a rotated unit-circle space and appends cubic segments of at
 * most 45 degrees each. The previous command letter decides whether S, s, T and t reflect the last
 * control point or start from the current point.
 */
package unnamed;

import android.graphics.Path;
import android.util.Log;

public final class PathDataNode {
    /**
     * Command letter in the style of SVG path data: upper case takes absolute coordinates, lower
     * case takes offsets from the current point, and unrecognised letters consume their points in
     * pairs without drawing.
     */
    public char type;
    /**
     * Arguments for one or more repeats of the command, laid out back to back. Its length is
     * expected to be a multiple of the group size drawPathNodes picks for type, because a trailing
     * partial group reads past the end of the array.
     */
    public float[] points;

    // Approximates the elliptical arc from (x1, y1) to (x2, y2) with cubic Bezier segments.
    public static void arcToBezier(
            Path path,
            float x1, float y1,
            float x2, float y2,
            float rx, float ry,
            float theta,
            boolean largeArc, boolean sweep) {

        // theta is the ellipse's x-axis rotation in degrees. Its sine and cosine are used here to
        // rotate the endpoints into ellipse space and again later to rotate the centre back.
        final double thetaRad = Math.toRadians(theta);
        final double cosTheta = Math.cos(thetaRad);
        final double sinTheta = Math.sin(thetaRad);

        // Rotating by -theta and dividing by the radii maps the ellipse onto a unit circle, so the
        // centre can be found with plain circle geometry. rx and ry are divisors here, so zero
        // radii give infinite or NaN coordinates.
        final double x1Prime = (x1 * cosTheta + y1 * sinTheta) / rx;
        final double y1Prime = (-x1 * sinTheta + y1 * cosTheta) / ry;

        final double x2Prime = (x2 * cosTheta + y2 * sinTheta) / rx;
        final double y2Prime = (-x2 * sinTheta + y2 * cosTheta) / ry;

        final double dx = x1Prime - x2Prime;
        final double dy = y1Prime - y2Prime;
        final double xm = (x1Prime + x2Prime) / 2;
        final double ym = (y1Prime + y2Prime) / 2;
        // dsq is the squared chord length in unit-circle space. Identical endpoints give no arc,
        // so nothing is appended and the path is left as it was.
        final double dsq = dx * dx + dy * dy;
        if (dsq == 0.0) {
            Log.w("PathParser", " Points are coincident");
            return;
        }
        // On a unit circle the centre lies sqrt(1 - dsq/4) from the chord midpoint, which is
        // sqrt(1/dsq - 1/4) times the chord length. A negative value means the chord is longer
        // than the diameter, 2.
        final double disc = 1.0 / dsq - 1.0 / 4.0;
        if (disc < 0.0) {
            Log.w("PathParser", "Points are too far apart " + dsq);
            // Scaling both radii by the chord length over just under 2 makes the chord fit, and
            // the call retries with the enlarged ellipse. Example: dsq 16 (chord 4) gives adjust
            // about 2.00001, so the rescaled chord is about 1.99999 and disc becomes positive.
            final float adjust = (float) (Math.sqrt(dsq) / 1.99999);
            arcToBezier(path, x1, y1, x2, y2, rx * adjust,
                    ry * adjust, theta, largeArc, sweep);
            return;
        }
        // s times the chord vector (dx, dy), turned by 90 degrees, is the offset from the midpoint
        // to the centre. For dsq 2, disc is 0.25 and s is 0.5, so the centre sits 0.5 times the
        // chord length, about 0.707, from the midpoint.
        final double s = Math.sqrt(disc);
        final double sdx = s * dx;
        final double sdy = s * dy;
        double cx;
        double cy;
        // Two circles pass through both points. Equal flags take the centre on one side of the
        // chord and unequal flags take the other side; together with the sweep sign below, this
        // selects one of the four candidate arcs.
        if (largeArc == sweep) {
            cx = xm - sdy;
            cy = ym + sdx;
        } else {
            cx = xm + sdy;
            cy = ym - sdx;
        }

        // eta0 and eta1 are the angles of the endpoints around the unit-circle centre. The loop
        // below also uses them as the ellipse's parametric angles.
        double eta0 = Math.atan2(y1Prime - cy, x1Prime - cx);

        final double eta1 = Math.atan2(y2Prime - cy, x2Prime - cx);

        // atan2 returns values in [-pi, pi], so the raw difference lies in (-2pi, 2pi). When its
        // sign disagrees with sweep, adding or subtracting a full turn flips the direction.
        // Example: eta0 0 and eta1 pi/2 with sweep false becomes pi/2 - 2pi = -3pi/2.
        double sweepAngle = (eta1 - eta0);
        if (sweep != (sweepAngle >= 0)) {
            if (sweepAngle > 0) {
                sweepAngle -= 2 * Math.PI;
            } else {
                sweepAngle += 2 * Math.PI;
            }
        }

        // The centre is scaled back by the radii and rotated by theta into the caller's
        // coordinates. tcx keeps the scaled x because cx is overwritten before cy is computed from
        // it.
        cx *= rx;
        cy *= ry;
        final double tcx = cx;
        cx = cx * cosTheta - cy * sinTheta;
        cy = tcx * sinTheta + cy * cosTheta;


        // One cubic is drawn per started quarter of pi (45 degrees). The -3pi/2 sweep above needs
        // ceil(6) = 6 segments, and a sweep of 0.9 rad needs ceil(1.146) = 2.
        final int segments = (int) Math.ceil(Math.abs(sweepAngle * 4 / Math.PI));

        // x1a and y1a start at the caller's current point, so the first cubic begins where the
        // path already ends.
        double x1a = x1;
        double y1a = y1;
        final double cosTheta2 = Math.cos(thetaRad);
        final double sinTheta2 = Math.sin(thetaRad);
        final double cosEta1 = Math.cos(eta0);
        final double sinEta1 = Math.sin(eta0);
        // ep1 is the derivative of the ellipse point with respect to the parametric angle at eta0.
        // It is the tangent direction along which the first control point is placed.
        double ep1x = (-rx * cosTheta2 * sinEta1) - (ry * sinTheta2 * cosEta1);
        double ep1y = (-rx * sinTheta2 * sinEta1) + (ry * cosTheta2 * cosEta1);

        // The sweep is split into equal angular steps, and each pass ends where the next one
        // begins.
        final double anglePerSegment = sweepAngle / segments;
        for (int i = 0; i < segments; i++) {
            final double eta2 = eta0 + anglePerSegment;
            final double sinEta2 = Math.sin(eta2);
            final double cosEta2 = Math.cos(eta2);
            // (x2a, y2a) is the ellipse point at eta2 in caller coordinates, and ep2 is the
            // tangent there.
            final double x2a = cx + (rx * cosTheta2 * cosEta2) - (ry * sinTheta2 * sinEta2);
            final double y2a = cy + (rx * sinTheta2 * cosEta2) + (ry * cosTheta2 * sinEta2);
            final double ep2x = -rx * cosTheta2 * sinEta2 - ry * sinTheta2 * cosEta2;
            final double ep2y = -rx * sinTheta2 * sinEta2 + ry * cosTheta2 * cosEta2;
            final double tanDiff2 = Math.tan((eta2 - eta0) / 2);
            // alpha scales both tangents so the cubic follows the arc. For a 45-degree step, sin
            // is 0.7071, tan(pi/8) squared is 0.1716, sqrt(4.5147) - 1 is 1.1248, and alpha is
            // about 0.2651. On a unit circle, each control point therefore sits 0.2651 along its
            // tangent.
            final double alpha =
                    Math.sin(eta2 - eta0) * (Math.sqrt(4 + (3 * tanDiff2 * tanDiff2)) - 1) / 3;
            final double q1x = x1a + alpha * ep1x;
            final double q1y = y1a + alpha * ep1y;
            final double q2x = x2a - alpha * ep2x;
            final double q2y = y2a - alpha * ep2y;

            // A zero-length relative line at the current point comes before each segment. It does
            // not move the current point, so the cubic still starts at x1a, y1a.
            path.rLineTo(0, 0);

            path.cubicTo((float) q1x,
                    (float) q1y,
                    (float) q2x,
                    (float) q2y,
                    (float) x2a,
                    (float) y2a);
            // Each segment's end angle, point and tangent become the next segment's start, which
            // keeps the curve continuous and its tangent smooth across joins.
            eta0 = eta2;
            x1a = x2a;
            y1a = y2a;
            ep1x = ep2x;
            ep1y = ep2y;
        }
    }

    /**
     * @param node The set of path nodes to draw
     * @param path The Android path object that we will draw Bezier curves into.
     */
    public static void drawPathNodes(
            PathDataNode[] node, Path path) {
        // Starting with 'm' means a leading S, s, T or t finds no curve to reflect and uses the
        // current point as its first control point.
        char previousCommand = 'm';
        char commandType;
        float[] pathData;
        float px, py, cx, cy, mx, my;  // px is current pathpoint x, cx is current control point x
        // cx, cy are from "previous" reflection control point; mx, my are last moveto coordinate
        px = py = cx = cy = mx = my = 0;
        // incr is the number of floats one repeat of a command consumes. It must be positive,
        // since the inner loop advances only by it.
        int incr = 2;
        // nodeResult holds px, py, cx, cy, mx and my between nodes. It starts at zero, so a
        // leading relative command measures from the origin.
        final float[] nodeResult = new float[6];

        for (int k = 0; k < node.length; k++) {
            commandType = node[k].type;
            pathData = node[k].points;

            // The state is reloaded at the top of each node and written back at the bottom, so
            // every node continues from where the previous one left the pen.
            px = nodeResult[0];
            py = nodeResult[1];
            cx = nodeResult[2];
            cy = nodeResult[3];
            mx = nodeResult[4];
            my = nodeResult[5];
            // Picks the group size for each letter. Lines and moves take x and y; H and V take one
            // value; C takes two control points and an end point; Q and S take four values; A
            // takes rx, ry, rotation, two flags, x and y. Unknown letters fall to default and step
            // by 2.
            switch (commandType) {
                // Closing returns the pen to the subpath start recorded by the last M or m. Moving
                // there explicitly and resetting the control point makes following relative
                // commands and reflections measure from that point. Z has no case in the inner
                // switch, so any points it carries are skipped.
                case 'Z':
                case 'z':
                    path.close();
                    path.moveTo(mx, my);
                    px = mx;
                    py = my;
                    cx = mx;
                    cy = my;
                    incr = 2;
                    break;
                case 'M':
                case 'L':
                case 'T':
                case 'm':
                case 'l':
                default:
                    //noinspection DuplicateBranchesInSwitch
                    incr = 2;
                    break;
                case 'H':
                case 'h':
                case 'V':
                case 'v':
                    incr = 1;
                    break;
                case 'C':
                case 'c':
                    incr = 6;
                    break;
                case 'Q':
                case 'S':
                case 'q':
                case 's':
                    incr = 4;
                    break;
                case 'A':
                case 'a':
                    incr = 7;
                    break;
            }

            // Each group is one repeat of the command: for example, L with points {0,0,10,0,10,10}
            // draws three lines. A null points array throws here.
            for (int pointIndex = 0; pointIndex < pathData.length; pointIndex += incr) {
                final float ctrlPtx;
                final float ctrlPty;
                final float currentPx;
                final float currentPy;
                switch (commandType) {
                    case 'A':  // absolute elliptical arc
                        // An arc group holds rx, ry, x-axis rotation, the large-arc flag, the
                        // sweep flag, x and y. Any non-zero flag value counts as true, and the arc
                        // starts from the current point.
                        arcToBezier(
                                path,
                                px,
                                py,
                                pathData[pointIndex + 5],
                                pathData[pointIndex + 6],
                                pathData[pointIndex],
                                pathData[pointIndex + 1],
                                pathData[pointIndex + 2],
                                pathData[pointIndex + 3] != 0,
                                pathData[pointIndex + 4] != 0);
                        px = pathData[pointIndex + 5];
                        py = pathData[pointIndex + 6];
                        cx = px; // set control point to current point
                        cy = py;
                        break;
                    case 'C':  // absolute C = absolute cubic bezier
                        // Target point for drawing arc is 3rd parameter pair
                        path.cubicTo(
                                pathData[pointIndex],
                                pathData[pointIndex + 1],
                                pathData[pointIndex + 2],
                                pathData[pointIndex + 3],
                                pathData[pointIndex + 4],
                                pathData[pointIndex + 5]
                        );
                        px = pathData[pointIndex + 4];
                        py = pathData[pointIndex + 5];
                        cx = pathData[pointIndex + 2]; // 2nd control point becomes new reflection point
                        cy = pathData[pointIndex + 3];
                        break;
                    case 'H':  // absolute Horizontal line to
                        path.lineTo(pathData[pointIndex], py);
                        px = pathData[pointIndex];
                        break;
                    case 'Q':  // absolute quadratic bezier
                        path.quadTo(
                                pathData[pointIndex],
                                pathData[pointIndex + 1],
                                pathData[pointIndex + 2],
                                pathData[pointIndex + 3]
                        );
                        /* treat 1st arg of Q as next control point / point to reflect
                            over for T
                         */
                        // set new start pnt = last pnt
                        px = pathData[pointIndex + 2];
                        py = pathData[pointIndex + 3]; // last point in Q--will be dest in T

                        cx = pathData[pointIndex];
                        cy = pathData[pointIndex + 1]; // control points for reflection
                        break;
                    case 'V':  // absolute Vertical line to
                        path.lineTo(px, pathData[pointIndex]);
                        py = pathData[pointIndex];
                        break;
                    case 'L':  // absolute line to
                        path.lineTo(pathData[pointIndex], pathData[pointIndex + 1]);
                        px = pathData[pointIndex];
                        py = pathData[pointIndex + 1];
                        break;
                    case 'M':  // absolute moveto
                        px = pathData[pointIndex];
                        py = pathData[pointIndex + 1];
                        if (pointIndex > 0) {
                            // According to the spec, if a moveto is followed by multiple
                            // pairs of coordinates, the subsequent pairs are treated as
                            // implicit lineto commands.
                            path.lineTo(px, py);
                        } else {
                            // Only the first pair of an M starts a subpath, so only that pair
                            // updates the mx, my that Z returns to.
                            path.moveTo(px, py);
                            mx = px;
                            my = py;
                        }
                        break;
                    case 'a':  // relative elliptical arc

                        arcToBezier(
                                path,
                                px,
                                py,
                                pathData[pointIndex + 5] + px,
                                pathData[pointIndex + 6] + py,
                                pathData[pointIndex],
                                pathData[pointIndex + 1],
                                pathData[pointIndex + 2],
                                pathData[pointIndex + 3] != 0,
                                pathData[pointIndex + 4] != 0);
                        px += pathData[pointIndex + 5];
                        py += pathData[pointIndex + 6];
                        cx = px; // set control point to current point
                        cy = py;

                        break;
                    case 'c':  // relative C = relative cubic bezier
                        // Target point for drawing arc is 3rd parameter pair
                        path.rCubicTo(
                                pathData[pointIndex],
                                pathData[pointIndex + 1],
                                pathData[pointIndex + 2],
                                pathData[pointIndex + 3],
                                pathData[pointIndex + 4],
                                pathData[pointIndex + 5]
                        );
                        // The reflection point is computed from the old current point before px
                        // and py advance, because relative offsets are measured from the segment
                        // start. Reversing the order would shift it by the segment's own end
                        // offset.
                        cx = px + pathData[pointIndex + 2]; // 2nd control point becomes new reflection point
                        cy = py + pathData[pointIndex + 3];
                        px += pathData[pointIndex + 4];
                        py += pathData[pointIndex + 5];

                        break;
                    case 'h':  // relative Horizontal line to
                        path.rLineTo(pathData[pointIndex], 0);
                        px += pathData[pointIndex];
                        break;
                    case 'l':  // Relative line to
                        path.rLineTo(pathData[pointIndex], pathData[pointIndex + 1]);
                        px += pathData[pointIndex];
                        py += pathData[pointIndex + 1];
                        break;
                    case 'm':  // relative moveto

                        // px and py advance first, but rMoveTo and rLineTo still take the raw
                        // offsets, so the Path and the tracked point move by the same amount.
                        px += pathData[pointIndex];
                        py += pathData[pointIndex + 1];
                        if (pointIndex > 0) {
                            // According to the spec, if a moveto is followed by multiple
                            // pairs of coordinates, the subsequent pairs are treated as
                            // implicit lineto commands.
                            path.rLineTo(pathData[pointIndex], pathData[pointIndex + 1]);
                        } else {
                            path.rMoveTo(pathData[pointIndex], pathData[pointIndex + 1]);
                            // The absolute position, not the offset, is stored as the subpath
                            // start for a later z.
                            mx = px;
                            my = py;
                        }
                        break;
                    case 'q':  // relative quadratic bezier
                        path.rQuadTo(
                                pathData[pointIndex],
                                pathData[pointIndex + 1],
                                pathData[pointIndex + 2],
                                pathData[pointIndex + 3]);

                        // As with c, the control point is made absolute against the segment start
                        // before the current point advances.
                        cx = px + pathData[pointIndex];
                        cy = py + pathData[pointIndex + 1];

                        // set new start pnt
                        px += pathData[pointIndex + 2];
                        py += pathData[pointIndex + 3];

                        break;
                    case 'v':  // relative Vertical line to
                        path.rLineTo(0, pathData[pointIndex]);

                        py += pathData[pointIndex];
                        break;
                    case 't':  // relative T = relative quadratic bezier current point reflection
                        // All reflection control points are relative...
                        if (previousCommand == 'q' || previousCommand == 't'
                                || previousCommand == 'Q' || previousCommand == 'T') {
                            /* If the previous command was Q, q, T or t,
                             calculate the reflection point of previous control points*/
                            ctrlPtx = px - cx;
                            ctrlPty = py - cy;

                        } else {
                            ctrlPtx = 0;
                            ctrlPty = 0;
                        }
                        currentPx = pathData[pointIndex];
                        currentPy = pathData[pointIndex + 1];
                        path.rQuadTo(ctrlPtx, ctrlPty, currentPx, currentPy);

                        // cx and cy store the absolute control point so that a following t or T
                        // can reflect it in turn.
                        cx = px + ctrlPtx; // Reflect control point relative to current point
                        cy = py + ctrlPty;
                        px += currentPx;
                        py += currentPy;

                        break;
                    case 'T':  // absolute T = absolute quadratic bezier current point reflection
                        if (previousCommand == 'q' || previousCommand == 't'
                                || previousCommand == 'Q' || previousCommand == 'T') {
                            // Reflect the previous control point over the current point
                            px = px * 2.0f - cx;
                            py = py * 2.0f - cy;
                        }
                        path.quadTo(px, py, pathData[pointIndex], pathData[pointIndex + 1]);
                        // The control just used becomes the reflection source, and only then does
                        // the pen move to the end point.
                        cx = px;
                        cy = py;
                        px = pathData[pointIndex];
                        py = pathData[pointIndex + 1];
                        break;
                    case 's':   // relative S = relative cubic bezier second control reflection
                        // All reflection control points are relative...
                        if (previousCommand == 'c' || previousCommand == 's'
                                || previousCommand == 'C' || previousCommand == 'S') {
                            /* If the previous command was a C, c, S or s,
                             calculate the reflection point of previous control points*/
                            ctrlPtx = px - cx;
                            ctrlPty = py - cy;

                        } else {
                            ctrlPtx = 0;
                            ctrlPty = 0;
                        }
                        path.rCubicTo(ctrlPtx, ctrlPty,
                                pathData[pointIndex],
                                pathData[pointIndex + 1],
                                pathData[pointIndex + 2],
                                pathData[pointIndex + 3]);
                        // The group's first pair is this cubic's second control point, stored in
                        // absolute form for the next s or S.
                        cx = px + pathData[pointIndex];
                        cy = py + pathData[pointIndex + 1];
                        px += pathData[pointIndex + 2];
                        py += pathData[pointIndex + 3];
                        break;
                    case 'S': // absolute S = absolute cubic bezier second control reflection
                        if (previousCommand == 'c' || previousCommand == 's'
                                || previousCommand == 'C' || previousCommand == 'S') {
                            // Reflect the previous control point over the current point
                            px = px * 2.0f - cx;
                            py = py * 2.0f - cy;
                        }
                        path.cubicTo(px, py,
                                pathData[pointIndex],
                                pathData[pointIndex + 1],
                                pathData[pointIndex + 2],
                                pathData[pointIndex + 3]);
                        cx = pathData[pointIndex];
                        cy = pathData[pointIndex + 1];
                        px = pathData[pointIndex + 2];
                        py = pathData[pointIndex + 3];
                        break;
                }
                // Updated for every repeat, so in an s node with eight floats the second curve
                // reflects the first.
                previousCommand = commandType;
            }
            nodeResult[0] = px;
            nodeResult[1] = py;
            nodeResult[2] = cx;
            nodeResult[3] = cy;
            nodeResult[4] = mx;
            nodeResult[5] = my;
            // Also set when a node has no points, so an empty Z still stops a following S or T
            // from reflecting an older curve.
            previousCommand = node[k].type;
        }
    }

} // PathDataNode
