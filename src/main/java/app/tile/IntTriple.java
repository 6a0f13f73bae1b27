/*
 * Holds three ints, all 0 at construction; the int constructor ignores its argument.
 */
package app.tile;

public final class IntTriple {

	public int width, height, depth;
	
	public IntTriple() {}
	
	public IntTriple(int i) {}
	
}
