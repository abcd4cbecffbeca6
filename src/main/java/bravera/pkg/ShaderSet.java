package bravera.pkg;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;

import bravera.TextureStore;
import bravera.ULong;

/**
 * Shaders are grouped by paint job, so a shader's index is paintJob * shadersPerPaintJob +
 * shaderOffset. Appearances are cached at the same index.
 */
public class ShaderSet {
	
	int shaderType;
	int paintJobs, shadersPerPaintJob;
	
	Shader shader[];
	Appearance appearance[];

	public ShaderSet(InputStream s, long sectionLength) throws Exception {
		// Read shader type
		shaderType = (int) ULong.parseULong(s);
		
		// Read amount of shaders per paint job
		shadersPerPaintJob = checkCount(ULong.parseULong(s), 0, s);

		// Calculate paint job amount and shader type
		paintJobs = shaderType & 0x7f;
		// The first value packs the paint job count in its low 7 bits and the shader type above
		// them. For example, 0x83 gives 3 paint jobs of type 1.
		shaderType >>= 7;
		
		// Allocate shaders and appearances
		int shaderTotal = checkCount((long) paintJobs * shadersPerPaintJob, 1, s);
		// The product is formed as a long so large factors cannot overflow int. Each shader is
		// assumed to take at least one byte.
		shader = new Shader[shaderTotal];
		appearance = new Appearance[shaderTotal];
		
		// Load shaders
		for (int i = 0; i < shaderTotal; i++)
			shader[i] = new Shader(shaderType, s);
	}
	
	/**
	 * Same rule as in Model: rejects negative, over-int, or more-than-available counts.
	 */
	private static int checkCount(long count, long minBytesEach, InputStream s) throws IOException {
		if (count < 0 || count > Integer.MAX_VALUE || count * minBytesEach > s.available())
			throw new IOException("Invalid element count: " + count);
		return (int) count;
	}
	
	/**
	 * Returns the number of paint jobs that this shader can represent.
	 */
	public int nPaintJobs() {
		return paintJobs;
	}
	
	/**
	 * Returns the shader at the given position.
	 */
	Shader getShader(int shaderOffset, int paintJob) {
		// No range check is done here. For example, with 4 shaders per paint job, paint job 2 at
		// offset 1 gives index 9.
		return shader[paintJob * shadersPerPaintJob + shaderOffset];
	}
	
	/**
	 * Returns the appearance for the specified shader and paint job.
	 */
	public Appearance getAppearance(int shaderOffset, int paintJob, TextureStore textureStore, Vector searchPath) {
		
		int index = paintJob * shadersPerPaintJob + shaderOffset;
		
		Appearance appearance = this.appearance[index];
		
		// Already exists
		if (appearance != null)
			return appearance;

		// Create appearance
		appearance = new Appearance();
		// Cached before it is filled, so each index builds its appearance only once.
		this.appearance[index] = appearance;
		
		// Get the shader for this paint job
		Shader shader = this.shader[index];

		// Show filled, cull backs
		PolygonAttributes pa = new PolygonAttributes();
		pa.setPolygonMode(PolygonAttributes.POLYGON_FILL);
		// Only front faces show, so the winding swaps in PKG.render decide visibility.
		pa.setCullFace(PolygonAttributes.CULL_BACK);
		appearance.setPolygonAttributes(pa);

		// Set shader colors
		Material material = new Material();
		if (shader.ambient != null)
			material.setAmbientColor(shader.ambient.x, shader.ambient.y, shader.ambient.z);
		if (shader.diffuse != null)
			material.setDiffuseColor(shader.diffuse.x, shader.diffuse.y, shader.diffuse.z, shader.diffuse.w);
		if (shader.specular != null)
			material.setSpecularColor(shader.specular.x, shader.specular.y, shader.specular.z);
		if (shader.emissive != null)
			material.setEmissiveColor(shader.emissive.x, shader.emissive.y, shader.emissive.z);
		// Type 1 yields shininess in 0..1, while type 0 passes the raw float through.
		material.setShininess(shader.shininess);
		
		appearance.setMaterial(material);

		// Apply a coloring
		ColoringAttributes ca = new ColoringAttributes();
		ca.setShadeModel(ColoringAttributes.NICEST);
		// Only shader types 0 and 1 set ambient; the others keep the default colour.
		if (shader.ambient != null)
			ca.setColor(shader.ambient.x, shader.ambient.y, shader.ambient.z);
		appearance.setColoringAttributes(ca);
		
		// Apply a texture
		if (shader.isTextured()) {
			appearance.setTexture(textureStore.getTexture(shader.textureName, searchPath));
		}
		
		return appearance;
	}

}
