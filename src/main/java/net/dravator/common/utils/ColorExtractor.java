/*
 * Estimates the dominant color of an image in three steps: sample pixels on a grid, put each
 * sample with the nearest of several randomly placed color centers, then average the pixels of the
 * largest group. Centers never move, so repeated calls on the same bitmap can return different
 * colors. A null bitmap, any exception, or groups that are all empty yield white.
 */
package net.dravator.common.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class ColorExtractor {

    /**
     * The bitmap width overrides the caller's arguments. A 2500x1500 image gets sampleSize 3 and
     * 30 clusters, giving 834 x 500 = 417000 samples. Below 1000 px the arguments are used as
     * given.
     */
    public static int extractDominantColor(Bitmap bitmap, int sampleSize, int numClusters) {
        if (bitmap == null) return Color.WHITE;
        try {

            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            if (bitmapWidth >= 3000) {
                sampleSize = 4;
                numClusters = 40;
            } else if (bitmapWidth >= 2000) {
                sampleSize = 3;
                numClusters = 30;
            } else if (bitmapWidth >= 1000) {
                sampleSize = 2;
                numClusters = 20;
            }

            // 提取采样像素
            List<Integer> pixels = new ArrayList<>();
            // Pixels are read from an ARGB_8888 copy, which is recycled right after sampling; the
            // caller's bitmap is left alone. A failed copy lands in the catch and returns white.
            Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            for (int y = 0; y < bitmapHeight; y += sampleSize) {
                for (int x = 0; x < bitmapWidth; x += sampleSize) {
                    pixels.add(mutableBitmap.getPixel(x, y));
                }
            }
            mutableBitmap.recycle();

            // 创建初始聚类
            List<ColorCluster> clusters = createClusters(numClusters);

            // 分配像素到最近的聚类
            for (int pixel : pixels) {
                // This is a single pass: centers keep their random colors, and pixels are only
                // grouped, with no iterative re-centering.
                assignToNearest(pixel, clusters);
            }

            // 找到占比最大的聚类
            return dominantColor(clusters);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return Color.WHITE;
    }

    /**
     * Each cluster starts with a random center and no pixels.
     */
    private static List<ColorCluster> createClusters(int numClusters) {
        List<ColorCluster> clusters = new ArrayList<>();
        for (int i = 0; i < numClusters; i++) {
            // 随机生成初始中心
            int centerColor = randomColor();
            clusters.add(new ColorCluster(centerColor));
        }
        return clusters;
    }

    /**
     * Math.random() lies in [0, 1), so each channel is 0 to 255 inclusive, and Color.rgb makes the
     * color opaque.
     */
    private static int randomColor() {
        int r = (int)(Math.random() * 256);
        int g = (int)(Math.random() * 256);
        int b = (int)(Math.random() * 256);
        return Color.rgb(r, g, b);
    }

    /**
     * With strict less-than, a tie keeps the earlier cluster in the list. nearestCluster stays
     * null only when the list is empty, and then the pixel is dropped.
     */
    private static void assignToNearest(int pixel, List<ColorCluster> clusters) {
        double minDistance = Double.MAX_VALUE;
        ColorCluster nearestCluster = null;

        for (ColorCluster cluster : clusters) {
            double distance = colorDistance(pixel, cluster.getColor());
            if (distance < minDistance) {
                minDistance = distance;
                nearestCluster = cluster;
            }
        }

        if (nearestCluster != null) {
            nearestCluster.addPixel(pixel);
        }
    }

    /**
     * Euclidean distance in RGB that ignores alpha. Black to white gives sqrt(3 x 255^2), about
     * 441.7.
     */
    private static double colorDistance(int color1, int color2) {
        int r1 = Color.red(color1), g1 = Color.green(color1), b1 = Color.blue(color1);
        int r2 = Color.red(color2), g2 = Color.green(color2), b2 = Color.blue(color2);
        return Math.sqrt(Math.pow(r1 - r2, 2) + Math.pow(g1 - g2, 2) + Math.pow(b1 - b2, 2));
    }

    /**
     * With strict greater-than, the first of several equally large clusters wins. The result is
     * the mean of that cluster's member pixels, not its random center, and white if every cluster
     * is empty.
     */
    private static int dominantColor(List<ColorCluster> clusters) {
        int maxCount = 0;
        int dominantColor = Color.WHITE;

        for (ColorCluster cluster : clusters) {
            if (cluster.getPixels().size() > maxCount) {
                maxCount = cluster.getPixels().size();
                dominantColor = averageColor(cluster.getPixels());
            }
        }

        return dominantColor;
    }

    /**
     * Integer division truncates, so reds of 10 and 11 average to 10. The sums fit in an int while
     * a cluster holds fewer than about 8.4 million pixels of value 255.
     */
    private static int averageColor(List<Integer> pixels) {
        if (pixels == null || pixels.isEmpty()) return Color.WHITE;

        int r = 0, g = 0, b = 0;
        for (int pixel : pixels) {
            r += Color.red(pixel);
            g += Color.green(pixel);
            b += Color.blue(pixel);
        }

        return Color.rgb(r / pixels.size(), g / pixels.size(), b / pixels.size());
    }

    /**
     * Holds a fixed center color and the pixels assigned to it. getPixels returns the live list,
     * not a copy.
     */
    static class ColorCluster {
        private int color;
        private List<Integer> pixels;

        public ColorCluster(int color) {
            this.color = color;
            this.pixels = new ArrayList<>();
        }

        public void addPixel(int pixel) {
            this.pixels.add(pixel);
        }

        public int getColor() {
            return color;
        }

        public List<Integer> getPixels() {
            return pixels;
        }
    }
}
