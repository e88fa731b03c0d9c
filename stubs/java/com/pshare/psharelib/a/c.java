// Stand-in for the pshare parking-lock SDK (obfuscated name a.c): result of raising (closing) the lock.
package com.pshare.psharelib.a;

public interface c {
	void a();

	void a(String description);
}
