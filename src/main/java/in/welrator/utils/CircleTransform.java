/*
 * Declares a class with no fields or methods, so its instances hold no state.
 */
package in.welrator.utils;

public class CircleTransform
{
}
