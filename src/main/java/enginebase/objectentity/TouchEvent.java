/*
 * Carries one touch with its pointer, type and coordinates in device, origin, scene and HUD
 * spaces.
 */
package enginebase.objectentity;

public class TouchEvent {
	public enum EventType{
		UP,DOWN,DRAG
	}
	public float deviceX,deviceY,originX,originY,sceneX,sceneY,hudX,hudY;
	public int pointer;
	public EventType eventType;
	/**
	 * Copies only the scene, origin and device coordinates; HUD coordinates, pointer and type stay
	 * as they were.
	 */
	public void copyAxisFrom(TouchEvent origin){
		this.sceneX=origin.sceneX;
		this.sceneY=origin.sceneY;
		this.originX=origin.originX;
		this.originY=origin.originY;
		this.deviceX=origin.deviceX;
		this.deviceY=origin.deviceY;
	}
}
