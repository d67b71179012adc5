package com.drasato.news.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;

/** The registration id the push client hands to the app's GCMIntentService reaches the push host. */
public class PushRegistrationTest extends AppTest {

	@Test
	public void registrationIdReachesThePushHost() {
		app().saveApplicationPreference(GCMConstants.pushKey, GCMConstants.pushYes);
		GCMRegistrar.register(app(), GCMConstants.PROJECT_ID);
		Intent it = shadowOf(app()).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), it.getComponent().getClassName());
		Robolectric.buildService(GCMIntentService.class, it).create().startCommand(0, 1);
		final String regId = GCMRegistrar.getRegistrationId(app());
		assertNotEquals("", regId);
		waitFor("the id at the push host", () -> "Y".equals(sServer.getPushRegistrations().get(regId)));
	}
}
