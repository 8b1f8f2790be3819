package standin;

import static standin.TrackerServer.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
		return json("state", "0", "sn", d.sn, "name", d.name, "phone", d.sim, "allDistance", String.format("%.1f", km),
				"hireExpireTime", d.expire, "type", d.type, "njTime", d.inspection, "byTime", d.insurance);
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
