/*
 * Finds the four corners of a black region in a binary image by growing a box outward from a small
 * starting square, then probing each box corner with diagonal lines. The constructor fixes the
 * starting square and rejects it if it does not fit in the image. detect() expands the sides in
 * the order right, bottom, left, top until a whole pass adds no black, then runs
 * findBlackPointOnLine from each box corner. buildCorners then shifts each hit by one pixel.
 * hasBlackInRange is the edge test used while the box grows.
 */
package detector;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.detector.MathUtils;

/**
 * <p>This class attempts to find 4 corners of a rectangular region of {@link BitMatrix}.
 */
public final class RectangleCornerDetector {

    private final BitMatrix image;
    private final int height;
    private final int width;
    /**
     * Inclusive bounds of the starting square, taken from the centre point and half of initSize;
     * detect() copies them and never changes them.
     */
    private final int minX;
    private final int maxX;
    private final int minY;
    private final int maxY;

    /**
     * @param image image to detect on
     * @throws NotFoundException if image is too small to accommodate the initial scan region
     */
    public RectangleCornerDetector(BitMatrix image) throws NotFoundException {
        // Starts from a 10-pixel square centred in the image; for an 8-pixel-wide image minX would
        // be 4 - 5 = -1, so the delegate constructor throws.
        this(image, 10, image.getWidth()/2, image.getHeight()/2);
    }

    /**
     * @param image image to detect on
     * @param initSize size to start scanning
     * @param x start scanning from
     * @param y start scanning from
     * @throws NotFoundException if image is too small to accommodate {@code initSize}
     */
    public RectangleCornerDetector(BitMatrix image, int initSize, int x, int y)
            throws NotFoundException {
        this.image = image;
        this.height = image.getHeight();
        this.width = image.getWidth();
        // Integer halving: initSize 10 gives x-5 to x+5 (11 pixels), and an odd initSize 7 gives
        // x-3 to x+3, losing a pixel.
        int halfSize = initSize / 2;
        minX = x - halfSize;
        maxX = x + halfSize;
        minY = y - halfSize;
        maxY = y + halfSize;

        // Rejects a starting square that reaches outside the image, so later bit reads start from
        // valid coordinates.
        if (minY < 0 || minX < 0 || maxY >= height || maxX >= width) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    /**
     * <p>Detects a rectangular region of black bounded by 4 corners. This works by
     * starting from some central location, then find the point outside of the initial location now 
     * containing black bit in horizontal or vertical direction. Follows from the detected edge to 
     * find 4 corners.</p>
     *
     * @return {@link ResultPoint}[4] of four corners of a rectangle, in order top-left, bottom-left, 
     *         top-right, bottom-right.
     * @throws NotFoundException if no Data ResultPoint can be found
     */
    public ResultPoint[] detect() throws NotFoundException {
        // The bounds only move outward; each limit flag records that its side has met black once,
        // and the flags persist across passes.
        int left = minX;
        int right = maxX;
        int top = minY;
        int bottom = maxY;
        boolean aborted = false;
        boolean foundOnBorder = true;
        boolean leftLimit = false;
        boolean rightLimit = false;
        boolean bottomLimit = false;
        boolean upLimit = false;
        // A side that absorbed black sets foundOnBorder, so passes repeat until one pass grows no
        // side and every side rests on a black-free line.
        while (foundOnBorder) {
            foundOnBorder = false;
            boolean rowOrColumnHasData = true;
            // Until a side first meets black it moves outward over empty columns; after that it
            // advances only while the column holds black. E.g. right=55, columns 55-59 empty and
            // 60-62 black: right passes the gap, absorbs 60-62 and stops at 63.
            while ((rowOrColumnHasData || !rightLimit) && right < width) {
                rowOrColumnHasData = hasBlackInRange(top, bottom, right, false);
                if (rowOrColumnHasData) {
                    right++;
                    rightLimit = true;
                    foundOnBorder = true;
                } else {
                    if (!rightLimit) {
                        right++;
                    }
                }
            }
            // Reaching the image edge means the region is not enclosed, so detection fails instead
            // of clipping; the other three sides behave the same.
            if (right >= width) {
                aborted = true;
                break;
            }
            rowOrColumnHasData = true;
            while ((rowOrColumnHasData || !bottomLimit) && bottom < height) {
                rowOrColumnHasData = hasBlackInRange(left, right, bottom, true);
                if (rowOrColumnHasData) {
                    bottom++;
                    bottomLimit = true;
                    foundOnBorder = true;
                } else {
                    if (!bottomLimit) {
                        bottom++;
                    }
                }
            }
            if (bottom >= height) {
                aborted = true;
                break;
            }
            rowOrColumnHasData = true;
            while ((rowOrColumnHasData || !leftLimit) && left >= 0) {
                rowOrColumnHasData = hasBlackInRange(top, bottom, left, false);
                if (rowOrColumnHasData) {
                    left--;
                    leftLimit = true;
                    foundOnBorder = true;
                } else {
                    if (!leftLimit) {
                        left--;
                    }
                }
            }
            if (left < 0) {
                aborted = true;
                break;
            }
            rowOrColumnHasData = true;
            while ((rowOrColumnHasData || !upLimit) && top >= 0) {
                rowOrColumnHasData = hasBlackInRange(left, right, top, true);
                if (rowOrColumnHasData) {
                    top--;
                    foundOnBorder = true;
                    upLimit = true;
                } else {
                    if (!upLimit) {
                        top--;
                    }
                }
            }
            if (top < 0) {
                aborted = true;
                break;
            }
        }

        if (aborted) {
            throw NotFoundException.getNotFoundInstance();
        }
        // This local width is the box width and shadows the image-width field only inside
        // detect(); it caps how far each corner search moves inward.
        int width = right - left;
        int maxSize = width;
        ResultPoint bottomLeftPoint = null;
        // Diagonal i runs from (left, bottom-i) to (left+i, bottom), cutting a corner triangle
        // that grows one pixel per step, so the first black pixel found is the one nearest the box
        // corner in that direction. If no diagonal up to right-left-1 hits black, detection fails.
        for (int i = 1; bottomLeftPoint == null && i < maxSize; i++) {
            bottomLeftPoint = findBlackPointOnLine(left, bottom - i , left + i, bottom);
        }

        if (bottomLeftPoint == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        // The other corners repeat this search, each diagonal having its endpoints on the two box
        // sides that meet at that corner.
        ResultPoint topLeftPoint = null;
        for (int i = 1; topLeftPoint == null && i < maxSize; i++) {
            topLeftPoint = findBlackPointOnLine(left, top + i, left + i, top);
        }

        if (topLeftPoint == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        ResultPoint topRightPoint = null;
        for (int i = 1; topRightPoint == null && i < maxSize; i++) {
            topRightPoint = findBlackPointOnLine(right, top + i, right - i, top);
        }

        if (topRightPoint == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        ResultPoint bottomRightPoint = null;
        for (int i = 1; bottomRightPoint == null && i < maxSize; i++) {
            bottomRightPoint = findBlackPointOnLine(right, bottom - i, right - i, bottom);
        }

        if (bottomRightPoint == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        // The points are passed bottom-right first; buildCorners reorders them.
        return buildCorners(bottomRightPoint, bottomLeftPoint,
                topRightPoint, topLeftPoint);
    }

    /**
     * @return array of corners, in order top-left, bottom-left,
     * top-right, bottom-right.
     */
    private ResultPoint[] buildCorners(ResultPoint bottomRightPoint,
                                  ResultPoint bottomLeftPoint,
                                  ResultPoint topRightPoint,
                                  ResultPoint topLeftPoint) {
        float bottomRightPointX = bottomRightPoint.getX();
        float bottomRightPointY = bottomRightPoint.getY();
        float bottomLeftPointX = bottomLeftPoint.getX();
        float bottomLeftPointY = bottomLeftPoint.getY();
        float topRightPointX = topRightPoint.getX();
        float topRightPointY = topRightPoint.getY();
        float topLeftPointX = topLeftPoint.getX();
        float topLeftPointY = topLeftPoint.getY();
        ResultPoint[] twoDCorners = null;
        // Compares with the image-width field: a bottom-right hit at x 30 in a 100-wide image is
        // below 50, so the first set of one-pixel offsets applies, otherwise the second.
        if (bottomRightPointX < width / 2.0f) {
            twoDCorners = new ResultPoint[4];
            twoDCorners[0] = new ResultPoint(topLeftPointX - 1, topLeftPointY + 1);
            twoDCorners[1] = new ResultPoint(bottomLeftPointX + 1, bottomLeftPointY + 1);
            twoDCorners[2] = new ResultPoint(topRightPointX - 1, topRightPointY - 1);
            twoDCorners[3] = new ResultPoint(bottomRightPointX + 1, bottomRightPointY - 1);
        } else {
            twoDCorners = new ResultPoint[4];
            twoDCorners[0] = new ResultPoint(topLeftPointX + 1, topLeftPointY + 1);
            twoDCorners[1] = new ResultPoint(bottomLeftPointX + 1, bottomLeftPointY - 1);
            twoDCorners[2] = new ResultPoint(topRightPointX - 1, topRightPointY + 1);
            twoDCorners[3] = new ResultPoint(bottomRightPointX - 1, bottomRightPointY - 1);
        }

        return twoDCorners;
    }

    /**
     * Scans an inclusive span for any set bit. With horizontalLine true, left..right are x values
     * on row position; with false they are y values on column position, so callers pass top and
     * bottom there. An empty span (left > right) returns false.
     */
    private boolean hasBlackInRange(int left, int right, int position, boolean horizontalLine) {
        if (horizontalLine) {
            for (int i = left; i <= right; i++) {
                if (image.get(i, position)) {
                    return true;
                }
            }
        } else {
            for (int i = left; i <= right; i++) {
                if (image.get(position, i)) {
                    return true;
                }
            }
        }

        return false;
    }

    private ResultPoint findBlackPointOnLine(float fromX,
                                          float fromY,
                                          float toX, float toY) {
        // Samples dist points from the start toward the end, excluding the end point. For i=3 the
        // length 4.24 rounds to 4, giving steps of 0.75 and samples at offsets 0, 0.75, 1.5 and
        // 2.25, each rounded to a pixel; for i=1 only the start pixel is tested.
        int dist = MathUtils.round(MathUtils.distance(fromX, fromY, toX, toY));

        float xStep = (toX - fromX) / dist;
        float yStep = (toY - fromY) / dist;

        for (int i = 0; i < dist; i++) {
            int x = MathUtils.round(fromX + i * xStep);
            int y = MathUtils.round(fromY + i * yStep);
            if (image.get(x, y)) {
                return new ResultPoint(x, y);
            }
        }

        return null;
    }

}
