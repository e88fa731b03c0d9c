// Stand-in for the pshare parking-lock SDK (obfuscated name a.h): result of lowering (opening) the lock.
package com.pshare.psharelib.a;

public interface h {
	void a();

	void a(String description);
}
