/*
 * Launches Graph_Activity on its own, waits for its line chart to finish drawing, and checks that
 * the tooltip sits over the fourth point, labelled Thu, and shows 70.
 */
package com.AlsaVo.LucidWeather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.db.chart.view.LineChartView;
import com.db.chart.view.Tooltip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GraphActivityTest {

	@Test
	public void drawsTheSampleChartWithTheTooltipOverThursday() throws InterruptedException {
		Graph_Activity activity = Robolectric.buildActivity(Graph_Activity.class).setup().get();
		LineChartView chart = (LineChartView) activity.findViewById(R.id.chart1);
		// The chart's animation runs on the wall clock.
		for (long end = System.nanoTime() + 10_000_000_000L; chart.getChildCount() == 0 && System.nanoTime() < end; ) {
			// Each pass moves the paused main looper on by 20 ms and also lets 20 ms of real time
			// pass. The loop ends once the chart has any child view, or after ten seconds.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		assertEquals("Thu", chart.getData().get(0).getLabel(3));
		Tooltip tooltip = null;
		for (int i = 0; i < chart.getChildCount(); i++) {
			if (chart.getChildAt(i) instanceof Tooltip) {
				tooltip = (Tooltip) chart.getChildAt(i);
			}
		}
		// Passes when the tooltip's horizontal centre is within half its width of the left edge of
		// entry 3.
		assertEquals(chart.getEntriesArea(0).get(3).left, tooltip.getLeft() + tooltip.getWidth() / 2, tooltip.getWidth() / 2);
		assertEquals("70", ((TextView) tooltip.findViewById(R.id.value)).getText().toString());
	}
}
