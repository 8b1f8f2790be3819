/*
 * Plays back a recorded track on a map fragment. Once the map reports it is loaded, updateData
 * parses the reply, draws the whole route as one line, zooms to it and sizes the progress bar to
 * the point count. Every progress change, whether dragged by hand or set during playback, runs
 * showPoint. showPoint moves one reused car marker and writes that point's time, address, speed
 * and heading. Auto play runs on its own thread; startPlay and stopPlay keep it to one at a time,
 * and onDestroy stops it.
 */
package com.yw.jjdz.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sydalio.GeoPoint;
import com.sydalio.MapController;
import com.sydalio.MapItem;
import com.sydalio.MapMarker;
import com.sydalio.MapViewFragment;
import com.sydalio.PolylineItem;
import com.yw.jjdz.model.TrackPoint;
import com.yw.jjdz.util.DirectionIcons;
import com.yw.jjdz2.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Track playback: draws the track HistoryActivity found (handed over in AppSettings.cache) and
 * moves the car along it with the progress bar, by hand or automatically at the chosen speed.
 */
public class HistoryViewActivity extends Activity implements SeekBar.OnSeekBarChangeListener {

	CheckBox autoPlayCheck;
	SeekBar progressBar;
	SeekBar speedBar;
	/**
	 * Filled by updateData in reply order, so progress bar position i shows element i.
	 */
	List<TrackPoint> trackPoints = new ArrayList<TrackPoint>();
	Handler playHandler = new PlayProgressHandler(this);
	MapController mapController;
	private Thread playThread;
	private MapMarker carMarker;
	private TextView pointView;
	private TextView speedView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_history_view);

		MapViewFragment mapFragment = MapViewFragment.newInstance();
		getFragmentManager().beginTransaction().replace(R.id.mapView, mapFragment).commit();
		this.mapController = mapFragment;
		// The track is read once the map is there to draw it on.
		this.mapController.setOnFMapLoadedListener(new HistoryMapLoadedListener(this));

		findViewById(R.id.button_back).setOnClickListener(new CloseClickListener(this));
		findViewById(R.id.button_zoomin).setOnClickListener(new ZoomInClickListener(this));
		findViewById(R.id.button_zoomout).setOnClickListener(new ZoomOutClickListener(this));
		((CheckBox) findViewById(R.id.checkBox_maptype)).setOnCheckedChangeListener(new MapTypeCheckListener(this));
		this.autoPlayCheck = (CheckBox) findViewById(R.id.checkBox_autoplay);
		this.autoPlayCheck.setOnCheckedChangeListener(new AutoPlayCheckListener(this));
		this.pointView = (TextView) findViewById(R.id.textView_point);
		this.speedView = (TextView) findViewById(R.id.textView_speed);
		this.progressBar = (SeekBar) findViewById(R.id.seekBar_progress);
		// Until a track is loaded the bar has the single position 0, and showPoint ignores it
		// because the list is still empty.
		this.progressBar.setMax(0);
		this.progressBar.setOnSeekBarChangeListener(this);
		this.speedBar = (SeekBar) findViewById(R.id.seekBar_speed);
		this.speedBar.setOnSeekBarChangeListener(new SpeedSeekListener(this));
		// Set after its listener is attached, so this starting value can reach SpeedSeekListener
		// and the speed label.
		this.speedBar.setProgress(50);
	}

	/**
	 * Reads the track from a GetDevicesHistory reply, draws it and puts the car on its first point.
	 */
	void updateData(String result) {
		try {
			// Each element of devices is one track point; a missing or mistyped key throws
			// JSONException, which ends the parse before the line is drawn or the bar is resized.
			JSONArray devices = new JSONObject(result).getJSONArray("devices");
			List<GeoPoint> line = new ArrayList<GeoPoint>();
			// Cleared first so a second reply replaces the track instead of appending to it.
			this.trackPoints.clear();
			for (int i = 0; i < devices.length(); i++) {
				JSONObject item = devices.getJSONObject(i);
				TrackPoint point = new TrackPoint();
				point.time = item.getString("time");
				point.latitude = item.getDouble("latitude");
				point.longitude = item.getDouble("longitude");
				point.speed = item.getDouble("speed");
				point.direction = item.getInt("direction");
				point.online = item.getInt("online") == 1;
				point.status = item.getString("status");
				point.address = item.getString("address");
				this.trackPoints.add(point);
				// Read as type 2 (GCJ-02), which GeoPoint converts into the map's own system for
				// drawing.
				line.add(new GeoPoint(2, point.latitude, point.longitude));
			}
			PolylineItem track = new PolylineItem();
			track.setColor(Color.rgb(0, 102, 255));
			track.setWidth(5);
			track.setPoints(line);
			this.mapController.addPolyline(track);
			this.mapController.fitBounds(line);
			// With 120 points the bar runs from 0 to 119, one step per point.
			this.progressBar.setMax(this.trackPoints.size() - 1);
			this.progressBar.setProgress(0);
			// setProgress(0) reports no change when the bar is already at 0, so the first point is
			// shown directly.
			showPoint(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showPoint(int index) {
		// Covers an empty track and any progress value past the loaded points.
		if (index >= this.trackPoints.size()) {
			return;
		}
		TrackPoint point = this.trackPoints.get(index);
		// One marker is made on first use and afterwards only repositioned, so the car stays a
		// single icon.
		if (this.carMarker == null) {
			this.carMarker = new MapMarker();
			this.carMarker.setType(MapItem.TYPE_MARKER);
		}
		this.carMarker.setPosition(new GeoPoint(2, point.latitude, point.longitude));
		// The icon is chosen from both the heading and the status of this point.
		this.carMarker.setIconResId(DirectionIcons.getDirectionIcon(point.direction, point.status));
		this.mapController.addMarker(this.carMarker);
		this.pointView.setText(point.time + "  " + point.address + "\n" + getString(R.string.speed) + ":" + point.speed
				+ "Km/h  " + getString(R.string.course) + ":" + getString(DirectionIcons.getDirectionLabel(point.direction)));
	}

	void startPlay() {
		// Stopping any running playback first keeps at most one playback thread alive.
		stopPlay();
		this.playThread = new Thread(new PlaybackRunnable(this));
		this.playThread.start();
	}

	void stopPlay() {
		if (this.playThread != null) {
			// The thread is asked to stop by interrupt and the reference is dropped at once, so a
			// later startPlay never touches it.
			this.playThread.interrupt();
			this.playThread = null;
		}
	}

	/**
	 * Shows the playback speed the speed bar is set to; PlaybackRunnable reads the bar itself.
	 */
	void updateTrackSpeed(int progress) {
		this.speedView.setText(getString(R.string.history_play_speed) + " " + progress + "%");
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Runs for drags and for programmatic setProgress calls alike, so playback moves the car
		// the same way the user does.
		showPoint(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	protected void onDestroy() {
		// Playback is stopped before the activity goes so its thread does not keep running after
		// the screen is destroyed.
		stopPlay();
		super.onDestroy();
	}
}
