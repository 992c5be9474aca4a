/*
 * Declares an empty public class with no fields or methods.
 */
package quatelio.com;

public class FC_AnimatedPicture {
}
