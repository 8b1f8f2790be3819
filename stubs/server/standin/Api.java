// Stand-in server for the tracking web service, the pay service and the command socket (see TrackerServer).
package standin;

import static standin.TrackerServer.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The tracking web service's methods (openapiv3.asmx) of the stand-in server: each reply is
 * computed from the form fields and the server's state, in the shape the app's callers parse.
 * Called with the server's lock held.
 */
class Api {
	/** The reply text of a method, or null for a method the service does not have. */
	static String call(String method, Map<String, String> p) {
		switch (method) {
		case "About":
			return "Car alarm tracking service (stand-in), open API v3, client type " + p.getOrDefault("type", "")
					+ ". Devices: " + devices.size() + ", users: " + users.size() + ".";
		case "Login":
			return login(p);
		case "GetLoginState": {
			User u = user(p.get("UserID"));
			boolean latest = u != null && !u.loginKey.isEmpty() && u.loginKey.equals(p.get("LoginKey"));
			return json("state", latest ? "0" : "3002");
		}
		case "GetDeviceList":
			return deviceList(p);
		case "GetDeviceDetail":
			return deviceDetail(p);
		case "UpdateDeviceName":
		case "UpdateDeviceSIM": {
			Device d = device(p.get("DeviceID"));
			String value = p.getOrDefault(method.equals("UpdateDeviceName") ? "NewDeviceName" : "SIM", "").trim();
			if (d == null || value.isEmpty()) {
				return "-1";
			}
			if (method.equals("UpdateDeviceName")) {
				d.name = value;
			} else {
				d.sim = value;
			}
			return "0";
		}
		case "UpdateCarModel": {
			Device d = device(p.get("DeviceID"));
			int model = intParam(p, "CarModel", -1);
			if (d == null || model < 0) {
				return "-1";
			}
			d.model = model;
			return "1";
		}
		case "UpdateQDTime": {
			Device d = device(p.get("DeviceID"));
			int minutes = intParam(p, "Time", 0);
			if (d == null || minutes <= 0) {
				return "0";
			}
			d.qdMinutes = minutes;
			return "1";
		}
		case "GetWeather": {
			Device d = device(p.get("DeviceID"));
			return d == null ? "anyType{}" : d.temperature + "°";
		}
		case "GetTracking":
			return tracking(p);
		case "GetAddressByLatlng":
			try {
				return nearestPlace(Double.parseDouble(p.get("Lat")), Double.parseDouble(p.get("Lng")));
			} catch (RuntimeException e) {
				return "";
			}
		case "SendCommandByAPP": {
			Device d = device(p.get("DeviceID"));
			if (d == null) {
				return "-1";
			}
			if (!d.online) {
				return "-2";
			}
			String time = now();
			addCommand(d.id, time, "定位", time);
			return String.valueOf(commands.size());
		}
		case "GetCommandList":
			return commandList(p);
		case "GetDevicesHistory":
			return history(p);
		case "GetWarnList":
			return warnList(p);
		case "GetNewWarn":
			return newWarn(p);
		case "SetWarn": {
			User u = user(p.get("UserID"));
			String warn = p.getOrDefault("WarnStr", "");
			if (u == null || !warn.matches("[01]-[01]-[01]")) {
				return "0";
			}
			u.warn = warn;
			return "1";
		}
		case "UpdatePassword": {
			User u = user(p.get("UserID"));
			String newPass = p.getOrDefault("NewPass", "");
			if (u == null || !u.password.equals(p.get("OldPass")) || newPass.isEmpty()) {
				return "0";
			}
			u.password = newPass;
			return "1";
		}
		case "SetShoushimm": {
			User u = user(p.get("UserID"));
			if (u == null) {
				return "0";
			}
			u.gesture = p.getOrDefault("Shoushimm", "");
			return "1";
		}
		case "IsExistDevice":
			return deviceBySn(p.getOrDefault("SN", "")) == null ? "0" : "1";
		case "RegisterUser":
			return register(p);
		case "ValidForgetPass":
		case "SetPassword": {
			User u = userByLogin(p.getOrDefault("LoginName", ""));
			if (u == null) {
				return "0";
			}
			Device d = deviceBySn(p.getOrDefault("SN", ""));
			if (d == null || d.userId != u.id || !d.sim.equals(p.get("DevicePhone"))) {
				return "-1";
			}
			if (method.equals("SetPassword")) {
				String newPass = p.getOrDefault("NewPass", "");
				if (newPass.isEmpty()) {
					return "-1";
				}
				u.password = newPass;
			}
			return "1";
		}
		default:
			return null;
		}
	}

	static String login(Map<String, String> p) {
		User u = userByLogin(p.getOrDefault("LoginName", ""));
		if (u == null || !u.password.equals(p.get("Password"))) {
			return json("state", "1002");
		}
		u.loginKey = newToken();
		return json("state", "0", "userID", u.id, "userName", u.login, "timeZone", u.timeZone, "loginKey", u.loginKey);
	}

	static String deviceList(Map<String, String> p) {
		List<Device> list = devicesOf(user(p.get("ID")));
		int pageNo = intParam(p, "PageNo", 1), pageCount = intParam(p, "PageCount", 1000);
		List<String> rows = new ArrayList<String>();
		for (Device d : page(list, pageNo, pageCount)) {
			rows.add(json("id", String.valueOf(d.id), "name", d.name, "groupID", "0", "car", String.valueOf(d.model),
					"status", d.online ? "1" : "0", "icon", String.valueOf(d.model), "sn", d.sn, "phone", d.sim,
					"expireDate", d.expire, "qdTime", String.valueOf(d.qdMinutes)));
		}
		return json("state", "0", "resSize", String.valueOf(list.size()), "nowPage", String.valueOf(pageNo), "arr",
				array(rows));
	}

	static String deviceDetail(Map<String, String> p) {
		Device d = device(p.get("DeviceID"));
		if (d == null) {
			return json("state", "2002");
		}
		double km = 0;
		Point last = null;
		for (Point point : track) {
			if (point.deviceId == d.id) {
				if (last != null) {
					km += distanceKm(last.lat, last.lng, point.lat, point.lng);
				}
				last = point;
			}
		}
		return json("state", "0", "sn", d.sn, "name", d.name, "phone", d.sim, "allDistance", String.format(Locale.ROOT, "%.1f", km),
				"hireExpireTime", d.expire, "type", d.type, "njTime", d.inspection, "byTime", d.insurance);
	}

	static String tracking(Map<String, String> p) {
		Device d = device(p.get("DeviceID"));
		if (d == null) {
			return json("state", "2002");
		}
		d.tick();
		int status = d.engineOn ? 4 : d.locked ? 5 : 6;
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		return json("state", "0", "deviceUtcDate", utc.format(new Date()), "latitude", String.valueOf(d.lat), "longitude",
				String.valueOf(d.lng), "course", "0", "speed", "0", "isStop", 1, "status", status);
	}

	static String nearestPlace(double lat, double lng) {
		Place best = null;
		for (Place place : places) {
			if (best == null || distanceKm(lat, lng, place.lat, place.lng) < distanceKm(lat, lng, best.lat, best.lng)) {
				best = place;
			}
		}
		return String.format(Locale.ROOT, "%s (%.1f km)", best.name, distanceKm(lat, lng, best.lat, best.lng));
	}

	static String commandList(Map<String, String> p) {
		List<Command> list = new ArrayList<Command>();
		for (int i = commands.size() - 1; i >= 0; i--) {
			if (String.valueOf(commands.get(i).deviceId).equals(p.get("DeviceID"))) {
				list.add(commands.get(i));
			}
		}
		if (list.isEmpty()) {
			return json("state", "2002");
		}
		List<String> rows = new ArrayList<String>();
		for (Command c : page(list, intParam(p, "PageNo", 1), intParam(p, "PageCount", 30))) {
			rows.add(json("id", c.id, "sendDate", c.sendTime, "commandName", c.name, "responseDate", c.answerTime));
		}
		return json("state", "0", "resSize", list.size(), "commandArr", array(rows));
	}

	/** The device's track points within [StartTime, EndTime] (yyyy/MM/dd HH:mm:ss or yyyy-MM-dd HH:mm:ss). */
	static String history(Map<String, String> p) {
		Device d = device(p.get("DeviceID"));
		String from = p.getOrDefault("StartTime", "").replace('/', '-'), to = p.getOrDefault("EndTime", "").replace('/', '-');
		int max = intParam(p, "SelectCount", 10000);
		List<String> rows = new ArrayList<String>();
		for (Point point : track) {
			if (d != null && point.deviceId == d.id && point.time.compareTo(from) >= 0 && point.time.compareTo(to) <= 0
					&& rows.size() < max) {
				rows.add(json("id", rows.size() + 1, "sn", d.sn, "time", point.time, "latitude", String.valueOf(point.lat),
						"longitude", String.valueOf(point.lng), "speed", String.valueOf(point.speed), "direction",
						point.course, "online", point.speed == 0 ? "1" : "0", "status", point.speed > 0 ? "1" : "2", "address",
						nearestPlace(point.lat, point.lng)));
			}
		}
		if (rows.isEmpty()) {
			return json("state", "2002");
		}
		return json("state", "0", "devices", array(rows));
	}

	static List<Alarm> alarmsOf(User u) {
		List<Alarm> list = new ArrayList<Alarm>();
		for (int i = alarms.size() - 1; i >= 0; i--) {
			Device d = device(String.valueOf(alarms.get(i).deviceId));
			if (u != null && d != null && d.userId == u.id) {
				list.add(alarms.get(i));
			}
		}
		return list;
	}

	static String warnList(Map<String, String> p) {
		List<Alarm> list = alarmsOf(user(p.get("ID")));
		if (list.isEmpty()) {
			return json("state", "2002");
		}
		List<String> rows = new ArrayList<String>();
		for (Alarm a : page(list, intParam(p, "PageNo", 1), intParam(p, "PageCount", 30))) {
			rows.add(json("id", a.id, "createDate", a.time, "name", device(String.valueOf(a.deviceId)).name,
					"notificationType", a.type, "geoName", a.geoName));
		}
		return json("state", "0", "resSize", list.size(), "arr", array(rows));
	}

	/**
	 * The oldest of the user's alarms after LastID. LastID 0 (the service's first poll) only
	 * learns the newest id, so old alarms are not announced again.
	 */
	static String newWarn(Map<String, String> p) {
		List<Alarm> list = alarmsOf(user(p.get("ID")));
		int lastId = intParam(p, "LastID", 0);
		int newest = list.isEmpty() ? lastId : list.get(0).id;
		if (lastId > 0) {
			for (int i = list.size() - 1; i >= 0; i--) {
				Alarm a = list.get(i);
				if (a.id > lastId) {
					String text = device(String.valueOf(a.deviceId)).name + ": " + ALARM_TEXTS.getOrDefault(a.type, "alarm");
					return json("state", "0", "id", a.id, "warnTxt", text, "warnTime", a.time, "warnSound",
							a.type == 5 || a.type == 7 ? "alarm" : "cmwgh");
				}
			}
		}
		return json("state", "2002", "id", newest);
	}

	static final Map<Integer, String> ALARM_TEXTS = Map.of(0, "zone", 1, "entered zone", 2, "left zone", 3,
			"low battery", 4, "speeding", 5, "SOS", 7, "vibration", 8, "moved", 9, "offline", 14, "engine started");

	static String register(Map<String, String> p) {
		String login = p.getOrDefault("LoginName", "").trim(), password = p.getOrDefault("Password", "");
		if (userByLogin(login) != null) {
			return "-1";
		}
		Device d = deviceBySn(p.getOrDefault("SN", ""));
		if (d == null || d.userId != 0) {
			return "0";
		}
		User u = new User();
		u.id = users.get(users.size() - 1).id + 1;
		u.login = login;
		u.password = password;
		u.timeZone = "China Standard Time";
		users.add(u);
		d.userId = u.id;
		if (!p.getOrDefault("DevicePhone", "").isEmpty()) {
			d.sim = p.get("DevicePhone");
		}
		d.model = intParam(p, "CarModel", d.model);
		return "1";
	}

	// ---- helpers ----

	static int intParam(Map<String, String> p, String name, int fallback) {
		try {
			return Integer.parseInt(p.get(name).trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	static <T> List<T> page(List<T> list, int pageNo, int pageCount) {
		int from = Math.max(0, (pageNo - 1) * pageCount);
		return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + pageCount));
	}

	static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
