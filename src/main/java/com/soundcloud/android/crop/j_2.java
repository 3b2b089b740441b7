/*
 * Holds three int constants as public static final fields.
 */
package com.soundcloud.android.crop;

public final class j_2 {
   public static final int a = 2131820654;
   public static final int b = 2131820655;
   public static final int c = 2131820656;

   public j_2() {
   }
}
