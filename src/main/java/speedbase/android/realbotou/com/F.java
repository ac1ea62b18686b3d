package speedbase.android.realbotou.com;

import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;

/**
 * Angle and mesh helpers.
 */
public final class F {
  private static final float PI = (float) Math.PI;
  private static final float TWO_PI = (float) (Math.PI * 2.0);

  /**
   * Wraps an angle into (-PI, PI].
   */
  public static float norm(float angle) {
    while (angle > PI) {
      angle -= TWO_PI;
    }
    while (angle <= -PI) {
      angle += TWO_PI;
    }
    return angle;
  }

  /**
   * Maps the object's texture coordinates into the atlas rectangle of sub, scaled by tileFactor,
   * through the object's texture matrix.
   */
  public static void tileTexture(Object3D obj, SubTex sub, float tileFactor) {
    Matrix m = new Matrix();
    m.set(0, 0, sub.w * tileFactor);
    m.set(1, 1, sub.h * tileFactor);
    m.setRow(3, sub.u, sub.v, 0.0f, 1.0f);
    obj.setTextureMatrix(m);
  }
}
