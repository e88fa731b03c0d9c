// Stand-in for the pshare parking-lock SDK (com.psharelib, obfuscated name a.f): the connection callback.
// a() disconnected; a(lockState, power) connected with the lock's state ("0" raised, "1" lowered) and battery
// ("0".."3"); a(description) connection error; b() connecting.
package com.pshare.psharelib.a;

public interface f {
	void a();

	void a(String lockState, String power);

	void a(String description);

	void b();
}
