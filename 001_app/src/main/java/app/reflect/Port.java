/*
 * Declares no fields or methods, so its instances differ only by identity.
 */
package app.reflect;

public class Port {
}
