/*
 * Holds a permission name string as a constant, nested under a lowercase permission class.
 */
package it.mediaset.archetype.pushnotification;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="it.mediaset.archetype.pushnotification.permission.C2D_MESSAGE";
  }
}
