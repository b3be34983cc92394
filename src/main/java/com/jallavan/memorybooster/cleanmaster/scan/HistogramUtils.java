/*
 * Builds color histograms, one per channel and each summing to 1, and scores two of them from 0 to
 * 1, where identical histograms score 1.
 */
package com.jallavan.memorybooster.cleanmaster.scan;

import android.graphics.Bitmap;

public class HistogramUtils {

    // Bhattacharyya coefficient averaged over the three color channels
    public static double similarity(double[][] histogram1, double[][] histogram2){

        double result = 0;

        // Both arrays must have the same shape; the row count comes from histogram1 and the bin
        // count from its first row.
        for (int i = 0; i < histogram1.length; i++){
            for (int j = 0; j < histogram1[0].length; j++){
                result += Math.sqrt(histogram1[i][j] * histogram2[i][j]);
            }
        }

        return result / 3;
    }

    public static double[][] computeHistogram(Bitmap bitmap){

        int picw = bitmap.getWidth(), pich = bitmap.getHeight();

        double[][] color = new double[3][256];

        int[] pix = new int[picw * pich];

        bitmap.getPixels(pix, 0, picw, 0, 0, picw, pich);

        int R, G, B;

        for (int i = 0; i < pix.length; ++i) {
            // Example: the pixel 0xFF336699 gives R 51, G 102 and B 153; the alpha byte is
            // ignored.
            R = (pix[i] >> 16) & 0xff;
            G = (pix[i] >> 8) & 0xff;
            B = pix[i] & 0xff;

            color[0][R] ++;
            color[1][G] ++;
            color[2][B] ++;
        }

        for (int i = 0; i < 256; i++){

            for (int j = 0; j < 3; j++)
                color[j][i] /= pix.length;
        }


        return color;
    }

}
