/*
 * Holds three int constants as public static final fields.
 */
package com.soundcloud.android.crop;

public final class h_2 {
   public static final int a = 2131362002;
   public static final int b = 2131362003;
   public static final int c = 2131362049;

   public h_2() {
   }
}
