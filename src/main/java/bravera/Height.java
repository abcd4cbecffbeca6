/*
 * Serializable holder of one changeable float height, shown as the number followed by "m", e.g.
 * 1.5 gives "1.5m".
 */
package bravera;

import java.io.Serializable;

public class Height implements Serializable {
	protected float h;
	
	protected Height() {}
	
	public Height(float height) {
		this.h = height;
	}
	
	public void setHeight(float height) {
		this.h = height;
	}
	
	public float getHeight() {
		return h;
	}
	
	public String toString() {
		return ""+h+"m";
	}
}
