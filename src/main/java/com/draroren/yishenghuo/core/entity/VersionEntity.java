/*
 * Mutable holder for a local and a server version string, filled through setters; only
 * localVersion has a getter here.
 */
package com.draroren.yishenghuo.core.entity;

public class VersionEntity {
	private String localVersion;
	private String serverVersion;

	public VersionEntity() {
	}

	public String getLocalVersion() {
		return localVersion;
	}

	public void setLocalVersion(String localVersion) {
		this.localVersion = localVersion;
	}

	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}
}
