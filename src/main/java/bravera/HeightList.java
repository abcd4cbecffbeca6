/*
 * Vector of Height objects with an accessor that casts each element to Height.
 */
package bravera;

import java.util.Vector;

//! 高さを保持するクラス
public class HeightList extends Vector {
	public Height heightAt(int index) {
		return (Height) super.elementAt(index);
	}
}
