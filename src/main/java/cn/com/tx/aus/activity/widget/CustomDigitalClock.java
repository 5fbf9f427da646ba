package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/** Shows the time left until the end time as HH:mm:ss, once a second, and tells the listener. */
public class CustomDigitalClock extends TextView {

	public interface ClockListener {
		void timeEnd();

		void remainFiveMinutes();
	}

	// the end on the SystemClock.elapsedRealtime() scale, so changing the wall clock does not move it
	private long endAt;
	private ClockListener clockListener;
	private boolean fiveMinutesTold;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			long left = endAt - SystemClock.elapsedRealtime();
			if (left <= 0) {
				setText("00:00:00");
				if (clockListener != null) {
					clockListener.timeEnd();
				}
				return;
			}
			// Fires once per setEndTime; an end that is already under five minutes away warns on
			// the first tick.
			if (left <= 5 * 60 * 1000 && !fiveMinutesTold) {
				fiveMinutesTold = true;
				if (clockListener != null) {
					clockListener.remainFiveMinutes();
				}
			}
			// Rounds up, so 61001 ms left shows 00:01:02 and 00:00:00 appears only at the end.
			long s = (left + 999) / 1000;
			setText(String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
			postDelayed(this, 1000);
		}
	};

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEndTime(long endTime) {
		// endTime is wall-clock ms; with 10 s to go, endAt becomes elapsedRealtime() + 10000.
		endAt = SystemClock.elapsedRealtime() + endTime - System.currentTimeMillis();
		fiveMinutesTold = false;
		// Removes the pending tick, so repeated calls keep a single loop running.
		removeCallbacks(tick);
		tick.run();
	}

	public void setClockListener(ClockListener clockListener) {
		this.clockListener = clockListener;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(tick);
	}
}
