/*
 * Pairs an array of four int values with constants 0 to 3, which match the array's four positions.
 */
package com.soundcloud.android.crop;

public final class k_2 {
   public static final int[] a = new int[]{2130969061, 2130969472, 2130969475, 2130969479};
   public static final int b = 0;
   public static final int c = 1;
   public static final int d = 2;
   public static final int e = 3;

   public k_2() {
   }
}
