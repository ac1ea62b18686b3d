package speedbase.android.realbotou.com;

import java.io.Serializable;

/**
 * A rectangle of an atlas texture: origin u, v and size w, h, all 0..1.
 */
public class SubTex implements Serializable {
  private static final long serialVersionUID = 1L;

  public float u;
  public float v;
  public float w;
  public float h;

  public SubTex(float u, float v, float w, float h) {
    this.u = u;
    this.v = v;
    this.w = w;
    this.h = h;
  }
}
