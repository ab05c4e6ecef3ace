/*
 * Paints a random gradient into bitmap. renderGradient first seeds 4 or 5 color points, each
 * holding x, y, red, green and blue, into colorPoints. It then runs one RowRenderTask per core;
 * each task fills a band of rows from those points and writes them under pixelLock. Seeding must
 * come before the tasks are built, since each task sizes its distance array from pointCount. The
 * caller blocks until finishedThreads reaches the task count.
 */
package com.brabevex.kolrs;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GradientRenderer {
    Bitmap bitmap;
    int[][] colorPoints;
    int pointCount;
    /**
     * Each task increments this as it ends; it is volatile so the polling loop in renderGradient
     * sees each update.
     */
    volatile int finishedThreads = 0;

    Object pixelLock = new Object();

    public GradientRenderer(Bitmap bitmap){
        this.bitmap = bitmap;
    }

    private void seedColorPoints(){
        int x, y;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        pointCount = new Random().nextInt(2) + 4; // 4 or 5 color points
        colorPoints = new int[pointCount][5];

        int color;
        float sat, val;
        int hue = new Random().nextInt(360);
        for (int i=0; i<pointCount; i++){
            // get color
            int hueStep = 20;
            int maxStep = 40;
            // Passes true for 81 of the 100 draws, namely 0 to 80.
            hue = pickHue(hue, hueStep, maxStep, (new Random().nextInt(100) <= 80));
            int satRand = 35, lumRand = 35;
            // Hues above 335, below 11, or from 86 to 179 get saturation 0.65–0.90 and value
            // 0.60–0.76. Other hues get saturation 0.65–0.99 and value 0.60–0.94.
            if (hue > 335 || hue < 11){
                satRand = 26;
                lumRand = 17;
            } else if (hue > 85 && hue < 180){
                satRand = 26;
                lumRand = 17;
            }
            sat = (float)(new Random().nextInt(satRand) + 65) / 100;
            val = (float)(new Random().nextInt(lumRand) + 60) / 100;
            if (i == 0 && pointCount > 2){ // first point is either near-white or dark
                int choice = new Random().nextInt(100);
                // Of 100 draws, 30 give a grey with value 0.80–0.94, 65 keep the hue at value 0.3,
                // and 5 leave the color unchanged.
                if (choice < 30){
                    sat = 0;
                    val = (float)(new Random().nextInt(15) + 80) / 100;
                } else if (choice < 95){
                    val = 0.3F;
                }
            }
            color = Color.HSVToColor(new float[]{hue, sat, val});
            x = new Random().nextInt(width);
            y = new Random().nextInt(height);

            colorPoints[i] = new int[]{x, y, Color.red(color), Color.green(color), Color.blue(color)};
        }
    }

    /**
     * Draws hues until one lies strictly between minDiff and maxDiff degrees from oldHue around
     * the circle, and only then returns. Without closeToOld, 234 of 282 draws come from 125–359
     * and the rest from 0–46.
     */
    public int pickHue(int oldHue, int minDiff, int maxDiff, boolean closeToOld){
        while (true){
            int newHue;
            if (closeToOld) {
                newHue = new Random().nextInt(359);
            } else {
                int choice = new Random().nextInt(282);
                if (choice > 47){
                    newHue = new Random().nextInt(235) + 125;
                } else {
                    newHue = new Random().nextInt(47);
                }
            }
            // This is the distance around the circle: old 350 and new 10 give min(340, 20) = 20,
            // which fails a minDiff of 20 because the test is strict.
            int diff = Math.min(Math.abs(oldHue - newHue), 360 - Math.abs(oldHue - newHue));
            if (diff < maxDiff && diff > minDiff){
                return newHue;
            }
        }
    }


    public void renderGradient(){
        int cores = Runtime.getRuntime().availableProcessors();
        if (cores == 1){
            cores = 2;
        }

        seedColorPoints();

        ExecutorService executor =  Executors.newFixedThreadPool(cores);
        Runnable[] tasks = new Runnable[cores];

        // workers image calculation tasks
        for (int i=0; i<cores; i++){
            tasks[i] = new RowRenderTask(this, i, cores);
        }

        // executing tasks
        for (int i=0; i<cores; i++){
            executor.execute(tasks[i]);
        }
        executor.shutdown();

        // Blocks the calling thread, checking every 100 ms, until every task has counted itself
        // finished.
        do {
            SystemClock.sleep(100L);
        } while (this.finishedThreads != cores);
    }
}
