/*
 * Parses one shader record: a length-prefixed texture name, then lighting values whose encoding
 * depends on type. Type 1 stores bytes scaled to 0..1 and type 0 stores CFloats. Any other type
 * reads only the name, leaving every colour null and shininess at 1.
 */
package bravera.pkg;

import java.io.InputStream;

import javax.vecmath.Color4f;

import bravera.CFloat;

public class Shader {
	
	String textureName;
	
	// null if no lighting
	Color4f
		 ambient = null, diffuse = null,
		specular = null, emissive = null;
	float shininess = 1.0f;

	public Shader(int type, InputStream s) throws Exception {
		// Texture name
		textureName = PKG.readString(s);
		
		// Shader parameters depending on type
		switch (type) {
			// After the name, type 1 holds 16 bytes: four skipped bytes, diffuse RGBA, specular
			// RGBA, emissive RGB and one shininess byte. Each byte b becomes b/255, so 128 gives
			// about 0.502, and a read at end of stream returns -1, giving -1/255.
			case 1: {
				// Alpha
				s.read();
				s.read();
				s.read();
				s.read();
				
				// Ambient (always fully intense)
				ambient = new Color4f(255/255.0f, 255/255.0f, 255/255.0f, 255/255.0f);
				
				// Diffuse
				int diffuseR = s.read();
				int diffuseG = s.read();
				int diffuseB = s.read();
				int diffuseA = s.read();
				diffuse = new Color4f(diffuseR / 255.0f, diffuseG / 255.0f, diffuseB / 255.0f, diffuseA / 255.0f);
				
				// Specular
				int specularR = s.read();
				int specularG = s.read();
				int specularB = s.read();
				int specularA = s.read();
				specular = new Color4f(specularR / 255.0f, specularG / 255.0f, specularB / 255.0f, specularA / 255.0f);
				
				// Emissive
				int emissiveR = s.read();
				int emissiveG = s.read();
				int emissiveB = s.read();
				
				// No intensity for emissive, apparently.
				emissive = new Color4f(emissiveR / 255.0f, emissiveG / 255.0f, emissiveB / 255.0f, 255/255.0f);
				
				// Shininess
				shininess = s.read() / 255.0f;

				break;
			}
			// Type 0 reads seventeen CFloats, RGBA for ambient, diffuse, specular and emissive
			// plus shininess, and uses them unscaled.
			case 0: {
				// Ambient
				float ambientR = CFloat.parseCFloat(s);
				float ambientG = CFloat.parseCFloat(s);
				float ambientB = CFloat.parseCFloat(s);
				float ambientA = CFloat.parseCFloat(s);
				ambient = new Color4f(ambientR, ambientG, ambientB, ambientA);
				
				// Diffuse
				float diffuseR = CFloat.parseCFloat(s);
				float diffuseG = CFloat.parseCFloat(s);
				float diffuseB = CFloat.parseCFloat(s);
				float diffuseA = CFloat.parseCFloat(s);
				diffuse = new Color4f(diffuseR, diffuseG, diffuseB, diffuseA);
				
				// Specular
				float specularR = CFloat.parseCFloat(s);
				float specularG = CFloat.parseCFloat(s);
				float specularB = CFloat.parseCFloat(s);
				float specularA = CFloat.parseCFloat(s);
				specular = new Color4f(specularR, specularG, specularB, specularA);
				
				// Emissive
				float emissiveR = CFloat.parseCFloat(s);
				float emissiveG = CFloat.parseCFloat(s);
				float emissiveB = CFloat.parseCFloat(s);
				float emissiveA = CFloat.parseCFloat(s);
				emissive = new Color4f(emissiveR, emissiveG, emissiveB, emissiveA);
				
				// Shininess
				shininess = CFloat.parseCFloat(s);
				
				break;
			}
		}
	}
	
	/**
	 * True only for a non-empty name; readString returns "" when the length byte is 0.
	 */
	public boolean isTextured() {
		return (textureName != null && textureName.length() != 0);
	}

}
