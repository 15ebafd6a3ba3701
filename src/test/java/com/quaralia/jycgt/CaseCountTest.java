/*
 * Walks the case statistics screen through its four period choices (day, week, month and year) and
 * checks each against the server's own case records. Day is shown when the screen opens, and the
 * other three are picked from the drop-down. For each choice, a period function turns a date into
 * the label the rows use. The test then counts the cases whose report date falls in today's period
 * and compares that count with the first row's period label and its reported and closed figures.
 */
package com.quaralia.jycgt;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaralia.jycgt.actys.JY_CaseCountActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import standin.jy.JYState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: case statistics (案卷统计) by day, week, month and year (Case_TJV2), picked from the drop-down. */
@RunWith(RobolectricTestRunner.class)
public class CaseCountTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from the app addresses AppHost sets up.
        AppHost.pointAtStandIns();
    }

    /**
     * Casts whatever view has this id to TextView, so an id that names another kind of view fails
     * with a ClassCastException.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void countsByDayWeekMonthYear() {
        Activity main = AppHost.openMain(null, null);
        AppHost.idle(300);
        Activity count = AppHost.openModule(main, "案卷统计");
        assertTrue(count instanceof JY_CaseCountActivity);
        AppHost.idle(500);

        // Today's date drives both the expected first row and the counts below. The lambdas in the
        // list must stay in the same order as the names that follow.
        LocalDate today = LocalDate.now();
        DateTimeFormatter month = DateTimeFormatter.ofPattern("yyyy-MM");
        // Per pick of the drop-down: the period a day belongs to, as the rows name it.
        List<Function<LocalDate, String>> periods = Arrays.asList(
                LocalDate::toString,
                d -> d.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)) + "至"
                        + d.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)),
                d -> d.format(month),
                d -> String.valueOf(d.getYear()));
        // Index i serves three purposes: it picks the period function, the expected label and the
        // drop-down position to click. This order must therefore match the drop-down's row order.
        List<String> names = Arrays.asList("日", "周", "月", "年");
        for (int i = 0; i < names.size(); i++) {
            // The loop skips the drop-down at index 0 because day counts load when the screen
            // opens, so the label check below also covers the initial state.
            if (i > 0) {
                // The drop-down under the period (the day's counts load at the start).
                count.findViewById(R.id.rl_select_date).performClick();
                // The click opened a popup, and the shadow application's latest popup is that one.
                PopupWindow drop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                assertTrue(drop.isShowing());
                ListView items = (ListView) drop.getContentView().findViewById(R.id.listview);
                // The drop-down holds exactly one row per name, so four.
                assertEquals(names.size(), AppHost.rows(items).size());
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                AppHost.idle(500);
                // Picking an item both reloads the counts and closes the popup.
                assertFalse(drop.isShowing());
            }
            assertEquals(names.get(i), text(count.getWindow().getDecorView(), R.id.select_date));

            // The first row is the newest period, today's; its counts are those of the cases the server holds.
            String now = periods.get(i).apply(today);
            // A case counts as closed only at stage 4 and when it was not rejected. A rejected
            // stage-4 case still adds to reported.
            int reported = 0, closed = 0;
            for (JYState.Case c : AppHost.jy.state().cases()) {
                // Comparing labels places a case in today's period. For example, with week picked
                // on a Wednesday, a case reported that Monday maps to the same "Monday至Sunday"
                // label and is counted. A case from the previous Sunday is not counted.
                if (periods.get(i).apply(c.reported.toLocalDate()).equals(now)) {
                    reported++;
                    closed += c.stage == 4 && !c.rejected ? 1 : 0;
                }
            }
            ListView lv = (ListView) count.findViewById(R.id.lv);
            // Row 0 is built straight from the adapter, so the check does not depend on the list
            // having been laid out.
            View first = lv.getAdapter().getView(0, null, lv);
            assertEquals(now, text(first, R.id.date));
            assertEquals(String.valueOf(reported), text(first, R.id.ShangBaoNum));
            assertEquals(String.valueOf(closed), text(first, R.id.JieAnNum));
        }
    }
}
