/*
 * Holds one room's id and name plus a selection flag. getName and getRoomName return the same
 * name, and the flag starts false until setSelected runs.
 */
package com.draroren.yishenghuo.core.entity;

public class RoomEntity {
	private String roomId;
	private String roomName;
	private boolean selected;

	public RoomEntity() {
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public String getName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
