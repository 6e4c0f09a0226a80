/*
 * Mutable pair of float coordinates, read and written through public fields.
 */
package enginebase.objectentity;

public class PositionModel {
	public float x,y;
	public PositionModel(float x,float y){
		this.x=x;
		this.y=y;
	}
}
