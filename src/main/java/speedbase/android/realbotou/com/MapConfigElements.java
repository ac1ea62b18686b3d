package speedbase.android.realbotou.com;

import java.io.Serializable;

/**
 * Configuration pieces of a map file.
 */
public class MapConfigElements {

  /**
   * A terrain piece: the raw name of its serialized mesh, the index of its SubTex in the scene
   * atlas, and how often that SubTex repeats over it.
   */
  public static class MCTerrainObj implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mesh;
    public int tex;
    public float tileFactor;
  }
}
