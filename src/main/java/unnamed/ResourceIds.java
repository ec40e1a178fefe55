/*
 * Holds three fixed int arrays of ids as public static fields; final fixes the references but not
 * the array contents.
 */
package unnamed;

public final class ResourceIds {
  public static final int[] styleableIds = new int[]{1912799294, 1912799295, 1912799296, 1912799297};
  
  public static final int[] attrIds = new int[]{1912799245, 1912799246, 1912799247, 1912799248, 1912799249, 1912799250, 1912799255, 1912799256, 1912799257, 1912799258, 1912799259};
  
  public static final int[] extraIds = new int[]{1912799260};
}
