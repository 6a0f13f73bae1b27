package app.attributes;

/**
 * The position of each id in this array is its attribute's index within the styleable.
 */
public abstract class AttributeIds {
	// Attribute resource ids of a styleable
	public static final int[] attrIds = {16842931, 2130968876, 2130968877, 2130968878, 2130968925, 2130968935, 2130968936};
}
