package com.cjj;

public class Util {

    /**
     * Clamps value into [0, max].
     */
    public static float limitValue(float max, float value) {
        return Math.max(0f, Math.min(max, value));
    }
}
