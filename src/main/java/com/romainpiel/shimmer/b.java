package com.romainpiel.shimmer;

public final class b {

    /**
     * Index 0 refers to the only entry of ShimmerView.
     */
    public static final int ShimmerView_reflectionColor = 0;
    public static final int[] ShimmerView = new int[]{ 2130772150 };
}
