package speedbase.android.realbotou.com;

/**
 * A map's identity: its id ("map603"), its title, and the asset holding its MapComponent.
 */
public class MapInfo {
  public String mapID;
  public String mapName;
  public String mapFile;

  public MapInfo(String mapID, String mapName) {
    this.mapID = mapID;
    this.mapName = mapName;
    this.mapFile = mapID + ".map";
  }
}
