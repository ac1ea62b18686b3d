/*
 * Builds a race scene into a jPCT World. loadScene first registers textures according to
 * progress.id, then stores the map's level and road data and rebuilds road items. Last, it loads
 * geometry for one of three scene kinds, 0, 1 or 2. Kinds 1 and 2 keep their objects in
 * sceneObjects, with base and blur texture names keyed by hashCode, which setTexturesBlurred swaps
 * between. For city maps of kind 2, objects whose names start with light_ get LightRotor entries
 * that animateLights swings back and forth.
 */
package com.bridero.speed.components;

import android.util.Log;
import android.util.SparseArray;

import com.bridero.speed.achievement.LevelInfo;
import com.bridero.speed.callbacks.AppUtils;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.SkyBox;

import java.io.InputStream;
import java.util.ArrayList;

import speedbase.android.realbotou.com.D;
import speedbase.android.realbotou.com.F;
import speedbase.android.realbotou.com.MapComponent;
import speedbase.android.realbotou.com.MapConfigElements.MCTerrainObj;
import speedbase.android.realbotou.com.RoadItemFactory;
import speedbase.android.realbotou.com.Scene;
import speedbase.android.realbotou.com.SubTex;
import speedbase.android.realbotou.com.SubTexList;

public final class SceneLoader extends Scene {

	/**
	 * Each row pairs an asset file name, which is also the texture's registered name, with a
	 * lowercase object-name prefix. In the kind 2 geometry pass the first row whose prefix matches
	 * wins, so row order matters.
	 */
	public static final String CITY_TEXTURES[][] = {
		{ "scene_tex_city_opaque.jpg", "obj_opaque" },
		{ "scene_tex_city_road.jpg", "tex_road_city" },
		{ "scene_tex_city_skybox.jpg", "skybox" },
		{ "scene_tex_city_terrain.jpg", "terrain" },
		{ "scene_tex_city_trans1.png", "obj_trans1" },
		{ "scene_tex_city_trans2.png", "obj_trans2" },
		{ "scene_tex_city_light2.png", "light_" },
	};
	
	/**
	 * The windmill prefix reuses the trans1 file, so that file appears twice. The second row finds
	 * the texture already registered and adds nothing.
	 */
	public static final String BEACH_TEXTURES[][] = {
		{ "scene_tex_beach_opaque.jpg", "obj_opaque" },
		{ "scene_tex_beach_road.jpg", "road" },
		{ "scene_tex_beach_skybox.jpg", "skybox" },
		{ "scene_tex_beach_terrain1.jpg", "terrain1" },
		{ "scene_tex_beach_terrain2.jpg", "terrain2" },
		{ "scene_tex_beach_terrain3.jpg", "terrain3" },
		{ "scene_tex_beach_trans1.png", "obj_trans1" },
		{ "scene_tex_beach_trans2.png", "obj_trans2" },
		{ "scene_tex_beach_trans1.png", "windmill" },
	};
	
	/**
	 * Filled only by the kind 1 and kind 2 geometry passes. blurNames and baseNames map each
	 * object's hashCode to its alternate and normal texture names.
	 */
	private ArrayList sceneObjects = null;
	private SparseArray blurNames;
	private SparseArray baseNames;
	/**
	 * Set only by the kind 2 texture step. It is read by the kind 2 geometry pass and by the light
	 * check there.
	 */
	private String textureTable[][] = null;

	public Object3D skyObj = null;
	public String skyTexName = null;
	
	private ArrayList lights = null;
	
	/**
	 * Adds speed × direction × dt to each rotor's angle and sets the mesh's X rotation to that
	 * absolute angle. Direction flips only after a bound is crossed, so the angle can overshoot by
	 * up to one step; at speed π/3 and dt 0.1, one step is about 0.105 rad.
	 */
	public final void animateLights(float dt) {
		if (lights == null)
			return;

		for (int i = 0; i < lights.size(); i++) {
			LightRotor rotor = (LightRotor) lights.get(i);
			rotor.angle += rotor.speed * rotor.direction * dt;
			rotor.mesh.clearRotation();
			rotor.mesh.rotateX(rotor.angle);

			if ((rotor.angle < rotor.minAngle) || (rotor.angle > rotor.maxAngle)) {
				rotor.direction *= -1;
			}
		}
	}
	
	/**
	 * Registers the texture under name. If the name already exists, the old texture is first
	 * unloaded from the frame buffer and then replaced, so reloads can reuse the same names. Any
	 * exception is only logged.
	 */
	private void loadTexture(String name, String fileName, boolean hasTransparency, FrameBuffer fb) {
		try {
			TextureManager tm = TextureManager.getInstance();
			if (!tm.containsTexture(name)) {
				tm.addTexture(
					name,
					new Texture(
						raw(fileName),
						hasTransparency
					)
				);
			} else {
				tm.unloadTexture(fb, tm.getTexture(name));
				tm.replaceTexture(name, 
					new Texture(
						raw(fileName),
						hasTransparency
					)
				);
			}
		} catch (Exception e) {
			Log.e("TEXTURE", "Missing texture: " + fileName);
		}
	}
	
	private static String toBlurName(String fileName)
	{
		// Inserts _blur before the last dot, so scene.jpg becomes scene_blur.jpg. For a name with
		// no dot, lastIndexOf returns -1 and substring throws.
		int pos = fileName.lastIndexOf('.');
		String ext = fileName.substring(pos);
		String baseName = fileName.substring(0, pos);
		return baseName + "_blur" + ext;
	}

	/**
	 * 是否使用模糊贴图
	 */
	public final void setTexturesBlurred(boolean enable) {
		// Does nothing until a kind 1 or kind 2 scene has been loaded. Objects are looked up by
		// the hashCode recorded when they were added.
		if (sceneObjects != null) {
			for (int i = 0; i < sceneObjects.size(); i++) {
				Object3D o3d = (Object3D) sceneObjects.get(i);
				int hashCode = o3d.hashCode();
				if (enable) {
					o3d.setTexture((String) blurNames.get(hashCode));
				} else {
					o3d.setTexture((String) baseNames.get(hashCode));
				}
			}
		}
	}
	
	public final void loadScene(LevelInfo progress, MapComponent mapComp, World world, FrameBuffer fb) {

		world.setAmbientLight(mapComp.ambientLightRed, mapComp.ambientLightGreen, mapComp.ambientLightBlue);

		// 加载场景贴图
		int sceneType = progress.id;
		String mapName = progress.name;

		// Texture step, chosen by progress.id. Kind 1 reads a sub-texture list and loads every
		// texture in a normal and a _blur variant. Kind 2 registers a fixed table picked by map
		// name.
		if (sceneType == 1) {

			subTexList = new SubTexList(raw(mapComp.sceneTexInfo));
			loadTexture("SCENE_TEX", subTexList.texFilename, false, fb);
			
			// Example: a texFilename of town.jpg gives the base town, so the terrain textures are
			// town_adv_terrain.jpg and town_adv_terrain_blur.jpg.
			String baseFileName = subTexList.texFilename.substring(0, subTexList.texFilename.lastIndexOf('.'));
			loadTexture("SCENE_TEX_BLUR", toBlurName(subTexList.texFilename), false, fb);

			loadTexture("SCENE_TEX_ADV_TERRAIN", baseFileName + "_adv_terrain.jpg", false, fb);
			loadTexture("SCENE_TEX_ADV_TERRAIN_BLUR", toBlurName(baseFileName + "_adv_terrain.jpg"), false, fb);

			skyTexName = "SCENE_TEX_ADV_SKYBOX";
			loadTexture("SCENE_TEX_ADV_SKYBOX", baseFileName + "_adv_skybox.jpg", false, fb);
			loadTexture("SCENE_TEX_ADV_SKYBOX_BLUR", toBlurName(baseFileName + "_adv_skybox.jpg"), false, fb);

			loadTexture("SCENE_TEX_ADV_TRANS", baseFileName + "_adv_trans.png", true, fb);
			loadTexture("SCENE_TEX_ADV_TRANS_BLUR", toBlurName(baseFileName + "_adv_trans.png"), true, fb);
			
			loadTexture("SCENE_TEX_ADV_OPAQUE", baseFileName + "_adv_opaque.jpg", false, fb);
			loadTexture("SCENE_TEX_ADV_OPAQUE_BLUR", toBlurName(baseFileName + "_adv_opaque.jpg"), false, fb);
			
		} else if (sceneType == 2) {

			TextureManager tm = TextureManager.getInstance();
			textureTable = null;
			
			// The kind 2 geometry pass reads textureTable, so it needs a map name that contains
			// city, which is checked first, or beach.
			if (mapName.indexOf("city") != -1) {
				textureTable = CITY_TEXTURES;
			} else if (mapName.indexOf("beach") != -1) {
				textureTable = BEACH_TEXTURES;
			}
			
			if (textureTable != null) {
				for (int i = 0; i < textureTable.length; i++) {
					String fileName = textureTable[i][0];
					// Transparency follows from the .png extension. Textures that are already
					// registered are kept. The last row whose file name contains skybox sets
					// skyTexName.
					boolean isTransparent = fileName.endsWith(".png");
					if (!tm.containsTexture(fileName)) {
						Texture texture = new Texture(AppUtils.openRawResource2(fileName), isTransparent);
						texture.enable4bpp(true);
						tm.addTexture(fileName, texture);
					}
					
					if (fileName.indexOf("skybox") != -1) {
						skyTexName = fileName;
					}
				}
			}
			
		}
		
		level = mapComp.level;
		roadInfo = mapComp.roadInfo;
		addPreloadObject(world, skyTexName);

		if (level != null) {
			// Road items from an earlier load are removed from the world before a new factory
			// places the current level's items.
			if (roadItemFactory != null) {
				roadItemFactory.clean(world);
			}
			roadItemFactory = new RoadItemFactory(level);
			roadItemFactory.place(world, this);
		}

		if (progress.id == 0) {

			// Kind 0: each terrain piece is loaded and tiled with its sub-texture. The pieces are
			// then merged into one object that is compiled, stripped and added to the world.
			int terrains = mapComp.terrain.size();
			
			if (terrains > 0) {
				Object3D[] tmp = new Object3D[terrains];
				for (int k = 0; k < terrains; k++) {
					MCTerrainObj terrainConfig = (MCTerrainObj) mapComp.terrain.get(k);
					tmp[k] = Loader.loadSerializedObject(raw(terrainConfig.mesh));
					tmp[k].setTexture("SCENE_TEX_NAME");
					F.tileTexture(tmp[k], (SubTex) subTexList.get(terrainConfig.tex), terrainConfig.tileFactor);
				}
				terrainObj = Object3D.mergeAll(tmp);
				terrainObj.setCollisionMode(1);
				terrainObj.translate(0, mapComp.terrainDown, 0);
				terrainObj.compile();
				terrainObj.strip();
				world.addObject(terrainObj);
			}

			if (mapComp.skyTex != null) {
				addTexture(mapComp.skyTex, mapComp.skyTex, fb);
				addTexture(mapComp.farlandTex, mapComp.farlandTex, fb);
				// The farland texture fills the first four sides and the sky texture the last two,
				// at size 1000.
				sky = new SkyBox(mapComp.farlandTex,
						mapComp.farlandTex, mapComp.farlandTex,
						mapComp.farlandTex, mapComp.skyTex, mapComp.skyTex, 1000);
			}

			if ((mapComp.sceneMesh != null) && (subTexList.texFilename != null)) {
				InputStream sceneMesh = raw(progress.mapID + "_scene_obj.ser");

				if (sceneMesh == null) {
					// A missing mesh stream is only logged, and loading goes on with it.
					D.log("!!!!!!!!!!! null scene mesh");
				}

				sceneObjs = Loader.loadSerializedObjectArray(sceneMesh);
				for (final Object3D o3d : sceneObjs) {
					o3d.setTexture("SCENE_TEX_NAME");
					o3d.setCulling(false);
					o3d.setTransparency(255);
					o3d.compile();
					o3d.strip();
					world.addObject(o3d);
				}
			}

			if ((mapComp.sceneRoadMesh != null) && (subTexList.texFilename != null)) {
				InputStream sceneMesh = raw(progress.mapID + "_road_obj.ser");
				roadObjs = Loader.loadSerializedObjectArray(sceneMesh);
				for (final Object3D o3d : roadObjs) {
					o3d.setTexture("SCENE_TEX_NAME");
					o3d.setCulling(false);
					o3d.compile();
					o3d.strip();
					world.addObject(o3d);
				}
			}

		} else if (progress.id == 1) {

			// Kind 1: an OBJ object is kept only if its lowercase name starts with one of four
			// prefixes, each tied to a texture pair from the texture step. The skybox prefix also
			// sets skyObj, and obj_trans enables transparency.
			sceneObjects = new ArrayList();
			blurNames = new SparseArray();
			baseNames = new SparseArray();
			
			Object3D tmp[] = Loader.loadOBJ(AppUtils.openRawResource2(progress.mapID + "_adv_scene.obj"), null, 1.0f);
			for (int i = 0; i < tmp.length; i++) {
				Object3D o3d = tmp[i];
				String objName = o3d.getName().toLowerCase();
				String texName = null;
				String blurTexName = null;
				
				if (objName.startsWith("terrain")) {
					texName = "SCENE_TEX_ADV_TERRAIN";
					blurTexName = "SCENE_TEX_ADV_TERRAIN_BLUR";
				} else if (objName.startsWith("skybox")) {
					texName = "SCENE_TEX_ADV_SKYBOX";
					blurTexName = "SCENE_TEX_ADV_SKYBOX_BLUR";
					skyObj = o3d;
				} else if (objName.startsWith("obj_trans")) {
					texName = "SCENE_TEX_ADV_TRANS";
					blurTexName = "SCENE_TEX_ADV_TRANS_BLUR";
					o3d.setTransparency(255);
				} else if (objName.startsWith("obj_opaque")) {
					texName = "SCENE_TEX_ADV_OPAQUE";
					blurTexName = "SCENE_TEX_ADV_OPAQUE_BLUR";
				}
				
				// Objects with no matching prefix are neither added to the world nor tracked.
				if (texName != null) {
					o3d.setTexture(texName);
					o3d.compile();
					o3d.strip();
					o3d.build();
					world.addObject(o3d);
					sceneObjects.add(o3d);
					
					int hashCode = o3d.hashCode();
					blurNames.put(hashCode, blurTexName);
					baseNames.put(hashCode, texName);
				}
			}

			InputStream sceneMesh = null;
			
			// Road meshes are added to sceneObjects, so they switch between SCENE_TEX and
			// SCENE_TEX_BLUR along with the rest.
			if ((mapComp.sceneRoadMesh != null) && (subTexList.texFilename != null)) {
				sceneMesh = raw(progress.mapID + "_road_obj.ser");
				roadObjs = Loader.loadSerializedObjectArray(sceneMesh);
				for (final Object3D o3d : roadObjs) {
					o3d.setTexture("SCENE_TEX");
					o3d.setCulling(false);
					o3d.compile();
					o3d.strip();
					world.addObject(o3d);
					sceneObjects.add(o3d);
					int hashCode = o3d.hashCode();
					blurNames.put(hashCode, "SCENE_TEX_BLUR");
					baseNames.put(hashCode, "SCENE_TEX");
				}
			}

		} else if (progress.id == 2) {
			// Kind 2: lights is cleared, which drops rotors from an earlier city load.
			lights = null;
			
			sceneObjects = new ArrayList();
			blurNames = new SparseArray();
			baseNames = new SparseArray();
			
			Object3D tmp[] = Loader.loadOBJ(AppUtils.openRawResource2(progress.mapID + "_adv_scene.obj"), null, 1.0f);
			for (int i = 0; i < tmp.length; i++) {
				Object3D o3d = tmp[i];
				String objName = o3d.getName().toLowerCase();
				String texName = null;
				boolean isTransparent = false;
				
				String blurTexName = null;

				// The first table row whose prefix matches the object's name wins. The blur name
				// equals the base name, so setTexturesBlurred leaves these objects unchanged.
				for (int n = 0; n < textureTable.length; n++) {
					if (objName.startsWith(textureTable[n][1])) {
						texName = textureTable[n][0];
						isTransparent = texName.endsWith(".png");
						blurTexName = texName;
						break;
					}
				}
				
				if (texName != null) {
					
					o3d.setTexture(texName);
					if (isTransparent) {
						o3d.setTransparency(255);
					}
					
					o3d.compile();
					o3d.strip();
					o3d.build();
					world.addObject(o3d);
					sceneObjects.add(o3d);
					
					int hashCode = o3d.hashCode();
					blurNames.put(hashCode, blurTexName);
					baseNames.put(hashCode, texName);
					
					if (objName.indexOf("skybox") != -1) {
						skyObj = o3d;
					}
					
					// Only city maps animate lights. A light_1 name starts moving toward negative
					// angles within -π/4 to π/12. Other lights move the opposite way within -π/12
					// to π/4. Both move at π/3 per unit of dt.
					if ((textureTable == CITY_TEXTURES) && (objName.startsWith("light_"))) {
						if (lights == null) {
							lights = new ArrayList();
						}

						LightRotor rotor = null;
						if (objName.startsWith("light_1")) {
							rotor = new LightRotor(o3d, -(float) Math.PI / 3f, -(float) Math.PI / 4f, (float) Math.PI / 12f);
						} else {
							rotor = new LightRotor(o3d, (float) Math.PI / 3f, -(float) Math.PI / 12f, (float) Math.PI / 4f);
						}

						lights.add(rotor);
					}
					
				}
			}
			
			// Runs after every object is built. Each light's rotation pivot is raised 20.5 on Y,
			// so the rotateX in animateLights swings the mesh about that point.
			if (lights != null) {
				for (int k = 0; k < lights.size(); k++) {
					LightRotor rotor = (LightRotor) lights.get(k);
					SimpleVector rotatePivot = rotor.mesh.getRotationPivot();
					SimpleVector offset = new SimpleVector(0, 20.5f, 0);
					rotatePivot.add(offset);
					rotor.mesh.setRotationPivot(rotatePivot);
				}
			}
		}
	}

	/**
	 * All asset names in this class are opened through AppUtils.openRawResource2.
	 */
	@Override
	public final InputStream raw(String fileName) {
		return AppUtils.openRawResource2(fileName);
	}
	
}
