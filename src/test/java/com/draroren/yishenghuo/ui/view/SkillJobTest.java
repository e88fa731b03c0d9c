/*
 * Exercises the skill editor and the skill square end to end against the BackendStub. Picking from
 * the grid of all skills fills the grid of the user's skills, and picking there removes the entry
 * again. Saving writes the remaining ids for the user's phone number, and the square then lists
 * the user. The square is built from the intent the editor started, so the navigation extras are
 * part of what is checked.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Skills (G1, G2): amend my skills, then the skill square shows me with them. */
@RunWith(RobolectricTestRunner.class)
public class SkillJobTest {

	@Test
	public void chosenSkillsAreSavedAndShownOnTheSkillSquare() throws Exception {
		BackendStub backend = AppTestSupport.backend();
		AppTestSupport.login();
		Activity amend = Robolectric.buildActivity(UpdateSkillActivity.class).setup().get();
		GridView all = (GridView) amend.findViewById(R.id.update_skill_all);
		GridView mine = (GridView) amend.findViewById(R.id.update_skill_mine);
		// The full skill list loads asynchronously; item clicks before its five entries arrive
		// would hit an empty adapter.
		AppTestSupport.waitFor(() -> all.getAdapter().getCount() == 5);
		all.performItemClick(null, 0, 0);
		all.performItemClick(null, 2, 2);
		assertEquals(2, mine.getAdapter().getCount());
		mine.performItemClick(null, 0, 0);
		// Clicking an entry in the user's grid removes it: positions 0 and 2 were added, position
		// 0 of mine is removed, and the one left is saved below as skill id "3".
		assertEquals(1, mine.getAdapter().getCount());
		amend.findViewById(R.id.right_btn).performClick();
		// The editor finishes asynchronously after save, so the result code and stored ids are
		// read only once it is finishing.
		AppTestSupport.waitFor(amend::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(amend).getResultCode());
		assertEquals("3", backend.user("13800000000").getString("skill_ids"));

		amend.findViewById(R.id.update_skill_square).performClick();
		Activity square = Robolectric.buildActivity(SkillSquareActivity.class, shadowOf(amend).getNextStartedActivity())
				.setup().get();
		ListView list = (ListView) square.findViewById(R.id.skill_square_list);
		// The square loads its list asynchronously; exactly one row is expected, the logged-in
		// user with the saved skill.
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
		TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.skill_square_item_title);
		assertEquals("张三", title.getText().toString());
	}
}
