/*
 * Holds fixed arrays of integer resource attribute ids as public static fields of an abstract
 * class; each array lists its ids in ascending order.
 */
package app.attrs;

public abstract class AttributeIds {
  public static final int[] themeAttrs = new int[]{
      16843173,
      16843551,
      16844359,
      2130968622,
      2130968870
  };

  public static final int[] layoutAttrs = new int[]{
      2130968831,
      2130968832,
      2130968833,
      2130968834,
      2130968835,
      2130968836,
      2130968837
  };

  public static final int[] viewAttrs = new int[]{
      16844082,
      16844083,
      16844095,
      16844143,
      16844144,
      2130968829,
      2130968838,
      2130968839,
      2130968840,
      2130969206
  };

  public static final int[] styleAttrs = new int[]{
      16843165,
      16843166,
      16843169,
      16843170,
      16843171,
      16843172,
      16843265,
      16843275,
      16844048,
      16844049,
      16844050,
      16844051
  };

  /**
   * 16843173 is also the first entry of themeAttrs, so the same id appears in both arrays.
   */
  public static final int[] colorAttrs = new int[]{
      16843173,
      16844052
  };
}
