/*
 * Fills one band of the owner's bitmap with colors blended from its color points. run splits
 * height into threadCount bands and computes each pixel of a row with interpolateColor. It then
 * writes the row under pixelLock, and after the last row it bumps finishedThreads. The fields
 * other than owner and the two indices are scratch state reused for every pixel, so one instance
 * serves one thread.
 */
package com.brabevex.kolrs;

import android.graphics.Color;

class RowRenderTask implements Runnable {
    final GradientRenderer owner;
    int threadIndex;
    int threadCount;
    int nearestIndex;
    float sumRed, sumGreen, sumBlue;
    float weightLeft;
    float weight;
    int maxDist;
    int [] dists;
    int lowestDist;

    public RowRenderTask(GradientRenderer owner, int threadIndex, int threadCount) {
        this.owner = owner;
        this.nearestIndex = 0;
        this.dists = new int[this.owner.pointCount];
        this.threadIndex = threadIndex;
        this.threadCount = threadCount;
    }


    /**
     * Visits the points nearest first. Each point takes the share (maxDist − dist) / maxDist of
     * the weight still left, and the last point takes all that remains, so the weights sum to 1.
     * With distances 0 and 10, the first point gets weight 1 and the second 0.
     */
    private int[] interpolateColor(int x, int y){
        maxDist = 0;
        for (int i=0; i < this.owner.pointCount; i++){
            dists[i] = (int)Math.hypot(
                    x - this.owner.colorPoints[i][0],
                    y - this.owner.colorPoints[i][1]
            );
            if (dists[i] > maxDist){
                maxDist = dists[i];
            }
        }
        // calculate closest points
        weightLeft = 1.0F;
        sumBlue = 0.0F;
        sumGreen = 0.0F;
        sumRed = 0.0F;
        for (int i=0; i < this.owner.pointCount; i++){
            lowestDist = Integer.MAX_VALUE;
            for (int j = 0; j < this.owner.pointCount; j++) {
                // A distance of -1 marks a point already used. The <= test lets the later of two
                // equal distances win.
                if (dists[j] == -1) {

                } else {
                    if (dists[j] <= lowestDist) {
                        lowestDist = dists[j];
                        nearestIndex = j;
                    }
                }
            }

            dists[nearestIndex] = -1;
            if (i + 1 == this.owner.pointCount){
                weight = weightLeft;
            } else {
                weight = ((float) (maxDist - lowestDist) / (float) maxDist) * weightLeft;
                weightLeft = weightLeft - weight;
            }

            sumRed += (this.owner.colorPoints[nearestIndex][2] * weight);
            sumGreen += (this.owner.colorPoints[nearestIndex][3] * weight);
            sumBlue += (this.owner.colorPoints[nearestIndex][4] * weight);
        }


        return new int[] {Math.round(sumRed), Math.round(sumGreen), Math.round(sumBlue)};
    }

    @Override
    public void run(){
        int width = this.owner.bitmap.getWidth();
        int height = this.owner.bitmap.getHeight();
        int step = height / this.threadCount;
        // With height 10 and 3 tasks, step is 3, so the bands are 0–2, 3–5 and 6–9; the last task
        // takes the remainder.
        int min = (this.threadIndex * step);
        int max = (this.threadIndex == this.threadCount-1) ? height : min + step;

        int []colors = new int[width];

        for (int y = min; y<max; y++){
            for (int x=0; x<width; x++){
                int[] rgb = interpolateColor(x, y);
                colors[x] = Color.argb(255, rgb[0], rgb[1], rgb[2]);
            }
            // Blocking access to pixels and render a row
            synchronized (this.owner.pixelLock){
                this.owner.bitmap.setPixels(colors, 0, width, 0, y, width, 1);
            }
        }

        // The increment runs under the same lock, after this task's last row is written. So
        // renderGradient stops waiting only once every band is in place.
        synchronized (this.owner.pixelLock){
            this.owner.finishedThreads++;
        }
    }
}
