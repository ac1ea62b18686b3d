/*
 * Draws a minimap overlay in the top-left corner of the screen, with car markers over a map
 * texture. The constructor registers the map and marker textures in the shared TextureManager and
 * derives nested rectangles from the screen size: an outer frame, the map area inset from it, a
 * smaller map view inset again, and the marker sizes. Each drawMinimap call blits the map texture
 * into the map area. It then places one marker per non-player car and finally the player marker.
 * Marker positions come from the normalized map coordinates of each car's current road waypoint.
 * Layout is fixed at construction, and the road and cars are read fresh from the world on every
 * draw.
 */
package com.bridero.speed.components;

import com.bridero.speed.callbacks.AppUtils;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

public final class Minimap {

    
    /**
     * Screen size, not texture size; every layout fraction below scales from these.
     */
    private int mapWidth ; 
    private int mapHeight ;
    private MapRect frame = null;
    private MapRect mapArea = null;
    private MapRect mapView = null;
    private MapRect playerMarker = null;
    private MapRect npcMarker = null;
    
    private String textureName = null;
    private GameView3D world = null;
    
    public Minimap(GameView3D world , String textureName) {
        this.world = world ;
        mapWidth = AppUtils.getScreenWidth() ;
        mapHeight = AppUtils.getScreenHeight() ;
        this.textureName = textureName ;

        TextureManager texman = TextureManager.getInstance();
        
        // The containsTexture guard lets a later Minimap reuse textures already registered under
        // these names.
        if(!texman.containsTexture("MINIMAP_PLAYER")){
            texman.addTexture("MINIMAP_PLAYER", new Texture(AppUtils.openRawResource2("game_minimap_player.png"),true));
        }
        if(!texman.containsTexture("MINIMAP_NPC")){
            texman.addTexture("MINIMAP_NPC", new Texture(AppUtils.openRawResource2("game_minimap_npc.png"),true));
        }
        
        // textureName is used both as the TextureManager key and as the raw resource file name.
        if(!texman.containsTexture(textureName)){
            texman.addTexture(textureName, new Texture(AppUtils.openRawResource2(textureName),true));
        }
                
        frame = new MapRect();
        // On a 1280x720 screen this gives x=5, y=12, width=191 and height=192, so right=196 and
        // bottom=204.
        frame.x = (int)(mapWidth * 0.0046838406F);
        frame.y = (int)(mapHeight * 0.016666668F);
        frame.width = (int)(mapWidth * 0.1498829F);
        frame.height = (int)(mapHeight * 0.26666668F);
        frame.right = frame.x + frame.width ;
        frame.bottom = frame.y + frame.height;
        
        mapArea = new MapRect();
        // Padding is 1/32 of the frame on each side. With the 1280x720 frame, padX=5 and padY=6,
        // so the map area is 181x180 at (10,18).
        int padX = (int) ( frame.width * 0.03125f);
        int padY = (int) ( frame.height * 0.03125f);
        mapArea.width = frame.width - padX * 2;
        mapArea.height = frame.height - padY * 2;
        mapArea.x = frame.x + padX ;
        mapArea.y = frame.y + padY ;
        mapArea.right = frame.right - padX ;
        mapArea.bottom = frame.bottom - padY ;
        
        mapView = new MapRect();
        // Continuing the example, padX=(int)12.93=12 and padY=(int)12.86=12, so the map view is
        // 157x156 at (22,30).
        padX = (int) ( mapArea.width * 0.071428575F);
        padY = (int) ( mapArea.height * 0.071428575F);
        mapView.width = mapArea.width - padX * 2;
        mapView.height = mapArea.height - padY * 2;
        mapView.x = mapArea.x + padX ;
        mapView.y = mapArea.y + padY ;
        mapView.right = mapArea.right - padX ;
        mapView.bottom = mapArea.bottom - padY ;
        
        // Markers are centred on the top-left corner of the map view
        playerMarker = new MapRect();
        // For 1280 wide this is (int)26.98=26, giving x=22-13=9 and right=22+13=35.
        playerMarker.width = (int)(mapWidth * 0.021077283F);
        playerMarker.height = playerMarker.width ;
        playerMarker.x = mapView.x - (playerMarker.width / 2) ;
        playerMarker.y = mapView.y - (playerMarker.height / 2);
        playerMarker.right = mapView.x + (playerMarker.width / 2);
        playerMarker.bottom = mapView.y + (playerMarker.height / 2);
        
        npcMarker = new MapRect();
        // For 1280 wide this is (int)20.98=20, so npcMarker.x=22-10=12.
        npcMarker.width = (int)(mapWidth * 0.016393442F);
        npcMarker.height = npcMarker.width ;
        npcMarker.x = mapView.x - (npcMarker.width / 2) ;
        npcMarker.y = mapView.y - (npcMarker.height / 2);
        npcMarker.right = mapView.x + (npcMarker.width / 2);
        npcMarker.bottom = mapView.y + (npcMarker.height / 2);
    }
    
    public final void drawMinimap(FrameBuffer buffer){
        TextureManager texman = TextureManager.getInstance();
        // Scales a 128x128 source region to the map area, opaque (0xFF) and not additive. Markers
        // are positioned against mapView, which sits inside this area.
        buffer.blit(texman.getTexture(textureName), 0, 0, mapArea.x, mapArea.y, 128, 128, mapArea.width, mapArea.height, 0xFF, false);
        

        RoadInfo info = world.getRoad() ;
        
        int x , y ;
        Texture tex = texman.getTexture("MINIMAP_NPC");
        WayPoint wayPoint ;
        
        // Waypoint map coordinates are normalized; X is mirrored on the minimap
        for(Car car : world.cars ){
            // The player is skipped here and drawn after the loop, so its marker lands over any
            // NPC marker.
            if(!car.isPlayer){
                wayPoint = (WayPoint) info.get(car.waypointIndex);
                // For example, mapX=0.25 and mapZ=0.5 give x=(int)(0.75*157)=117 and y=78. Adding
                // npcMarker.x=12 puts the 20-pixel marker centred at 22+117=139.
                x = (int)((1.0f - wayPoint.mapX) * mapView.width);
                y = (int)(wayPoint.mapZ * mapView.height);
                // A 16x16 source region of the marker texture is stretched to the marker size.
                buffer.blit(tex, 0, 0, x + npcMarker.x, y + npcMarker.y, 16, 16, npcMarker.width, npcMarker.height, 0xFF, false);
            }                
        }
        
        tex = texman.getTexture("MINIMAP_PLAYER");

        // Same mapping as the NPC markers, but offset and sized by playerMarker.
        wayPoint = (WayPoint) info.get(world.getPlayer().waypointIndex);
        x = (int)((1.0f - wayPoint.mapX) * mapView.width);
        y = (int)(wayPoint.mapZ * mapView.height);
        buffer.blit(tex, 0, 0, x + playerMarker.x, y + playerMarker.y, 16, 16, playerMarker.width, playerMarker.height, 0xFF, false);
        

    }
}
