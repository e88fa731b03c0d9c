/*
 * Runs the update service on a local file URL, because the service downloads whatever the "url"
 * extra points to. A good download is handed to the package installer and the service then stops
 * itself. A failed one only shows a toast and starts nothing. start creates the service and
 * delivers one start command, the two steps the system would take.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.draroren.yishenghuo.AppTestSupport;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** App update: the service downloads the package and opens the installer; a failure is told. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceJobTest {

	private static UpdateService start(String url) {
		// Robolectric starts no service itself: this is the host's part
		ServiceController<UpdateService> controller =
				Robolectric.buildService(UpdateService.class, new Intent().putExtra("url", url));
		// Delivers a single start with no flags and start id 1.
		return controller.create().startCommand(0, 1).get();
	}

	@Test
	public void downloadsThePackageAndStartsTheInstaller() throws Exception {
		File source = File.createTempFile("new-version", ".apk");
		// A few bytes are enough, because the file is compared byte for byte with the source and
		// never checked as a valid package.
		Files.write(source.toPath(), new byte[] { 'P', 'K', 3, 4, 42 });
		UpdateService service = start(source.toURI().toString());
		// The download completes later, so the test polls until the installer intent appears.
		AppTestSupport.waitFor(() -> shadowOf(service).peekNextStartedActivity() != null);
		Intent install = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void failedDownloadShowsAToast() throws Exception {
		// A path that does not exist makes the download fail; then no installer may be started.
		UpdateService service = start(new File("/no/such/file.apk").toURI().toString());
		AppTestSupport.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(service).peekNextStartedActivity());
	}
}
