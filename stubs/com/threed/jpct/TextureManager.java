// Stand-in for the jPCT-AE engine (com.threed.jpct): a renderer is not rebuilt, drawing is a no-op.
package com.threed.jpct;

import java.util.HashMap;

/** The process-wide registry of textures by name. */
public class TextureManager {
	private static final TextureManager instance = new TextureManager();
	private final HashMap<String, Texture> textures = new HashMap<String, Texture>();

	private TextureManager() {
	}

	public static TextureManager getInstance() {
		return instance;
	}

	public synchronized boolean containsTexture(String name) {
		return textures.containsKey(name);
	}

	/** Like jPCT, a name may be added only once. */
	public synchronized void addTexture(String name, Texture texture) {
		if (textures.containsKey(name)) {
			throw new RuntimeException("A texture with the name '" + name + "' has been declared twice!");
		}
		textures.put(name, texture);
	}

	public synchronized Texture getTexture(String name) {
		return textures.get(name);
	}

	public synchronized void replaceTexture(String name, Texture texture) {
		textures.put(name, texture);
	}

	/** Frees the texture on the GPU; it stays registered. */
	public void unloadTexture(FrameBuffer buffer, Texture texture) {
	}

	/** Frees the textures' pixel copies in the engine; nothing to free here. */
	public void compress() {
	}
}
