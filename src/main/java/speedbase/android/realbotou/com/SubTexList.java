package speedbase.android.realbotou.com;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * An atlas description: the first line names the atlas texture file, and each further non-empty
 * line holds the four floats "u v w h" of one SubTex, in order.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class SubTexList extends ArrayList {
  private static final long serialVersionUID = 1L;

  public String texFilename = null;

  public SubTexList(InputStream is) {
    BufferedReader br = new BufferedReader(new InputStreamReader(is));
    String s;
    try {
      while ((s = br.readLine()) != null) {
        s = s.trim();
        if (s.length() == 0) {
          continue;
        }
        if (texFilename == null) {
          texFilename = s;
          continue;
        }
        String[] f = s.split("\\s+");
        add(new SubTex(Float.parseFloat(f[0]), Float.parseFloat(f[1]), Float.parseFloat(f[2]),
                Float.parseFloat(f[3])));
      }
    } catch (IOException e) {
    }
  }
}
