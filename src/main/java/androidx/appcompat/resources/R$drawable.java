/*
 * Holds one named int constant for a drawable, used statically.
 */
package androidx.appcompat.resources;

public final class R$drawable {
     public static final int abc_vector_test = 2131230849;

    private R$drawable() {
    }
}
