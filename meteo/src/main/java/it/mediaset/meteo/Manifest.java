package it.mediaset.meteo;

/**
 * Wrapper class that exposes the Manifest attributes in order to be used in the code.
 */
public final class Manifest {
    /**
     * Holds the permission name as a constant, so code can use it without repeating the literal
     * string.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="it.mediaset.meteo.permission.C2D_MESSAGE";
    }
}
