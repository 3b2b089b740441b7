/*
 * Holds a single public int constant and has no other behavior.
 */
package com.soundcloud.android.crop;

public final class i_2 {
   public static final int a = 2131558443;

   public i_2() {
   }
}
