// Stand-in server for the tracking web service, the pay service and the command socket (see TrackerServer).
package standin;

import static standin.TrackerServer.*;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The command socket of the stand-in server: relays the app's commands to the cars (here: to the
 * cars' state in TrackerServer) and reports their state. Messages end with '#', fields are split
 * by ','. The app sends "YWAPP,A1" (answered "YW,B1,token"), "YWAPP,C1,token,SN" (a status poll,
 * answered "YW,R1,token,SN,online,status,temperature,volts,door2,door4,door1,door3,trunk,window2,
 * window4,window1,window3": 1 shut, 0 open; status 4 engine on and locked, 5 engine on and unlocked,
 * 6 locked, 7 unlocked) and "YWAPP,C2,token,SN,command,password" (answered with "YW,R2,token,SN,
 * reply" lines as the car acts: GS then GS0, KS then KS0, XC0, TR0, QD then QD5 then QD0, XH then
 * XH0; FAILED for an unknown SN or command, CLOSE for a car that is offline).
 */
class CommandSocket {
	/** How long the car takes between two replies to one command. */
	static final long STEP_MILLIS = 200;
	/** How long the trunk stays open after TR. */
	static final long TRUNK_OPEN_MILLIS = 30000;

	static void start(int port) throws IOException {
		final ServerSocket server = new ServerSocket(port, 50, ADDRESS);
		daemon(() -> {
			while (true) {
				try {
					Socket socket = server.accept();
					daemon(() -> serve(socket)).start();
				} catch (IOException e) {
					return;
				}
			}
		}).start();
	}

	static void serve(Socket socket) {
		String token = newToken().substring(0, 8);
		try (Socket s = socket) {
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			StringBuilder buffer = new StringBuilder();
			byte[] bytes = new byte[4096];
			for (int n; (n = in.read(bytes)) > 0;) {
				buffer.append(new String(bytes, 0, n, StandardCharsets.UTF_8));
				for (int end; (end = buffer.indexOf("#")) >= 0;) {
					String[] f = buffer.substring(0, end).split(",");
					buffer.delete(0, end + 1);
					List<String> replies = answer(f, token);
					for (int i = 0; i < replies.size(); i++) {
						if (i > 0) {
							sleep(); // the car acts after acknowledging the command
						}
						out.write(("YW," + replies.get(i) + "#").getBytes(StandardCharsets.UTF_8));
						out.flush();
					}
				}
			}
		} catch (IOException e) {
			// the app closed the connection
		}
	}

	/** The replies to one message from the app, in order; commands change the car's state. */
	static List<String> answer(String[] f, String token) {
		List<String> replies = new ArrayList<String>();
		if (f.length > 1 && f[1].equals("A1")) {
			replies.add("B1," + token);
			return replies;
		}
		if (f.length < 4) {
			return replies;
		}
		String sn = f[3];
		synchronized (TrackerServer.class) {
			Device d = deviceBySn(sn);
			if (f[1].equals("C1")) {
				replies.add("R1," + token + "," + (d == null ? sn + ",0" : status(d)));
				return replies;
			}
			if (!f[1].equals("C2")) {
				return replies;
			}
			String command = f.length > 4 ? f[4] : "";
			String prefix = "R2," + token + "," + sn + ",";
			if (d == null) {
				replies.add(prefix + "FAILED");
				return replies;
			}
			if (!d.online) {
				replies.add(prefix + "CLOSE");
				return replies;
			}
			d.tick();
			String name;
			if (command.equals("GS")) {
				d.locked = true;
				name = "远程关锁";
				replies.add(prefix + "GS");
				replies.add(prefix + "GS0");
			} else if (command.equals("KS")) {
				d.locked = false;
				name = "远程开锁";
				replies.add(prefix + "KS");
				replies.add(prefix + "KS0");
			} else if (command.equals("XC")) {
				name = "寻车";
				replies.add(prefix + "XC0");
			} else if (command.equals("TR")) {
				d.trunkShutAt = clock() + TRUNK_OPEN_MILLIS;
				name = "开后尾箱";
				replies.add(prefix + "TR0");
			} else if (command.startsWith("QD")) {
				// a remote start locks the car and runs for the remote-start time saved by UpdateQDTime
				d.locked = true;
				d.engineOn = true;
				d.engineStopAt = clock() + d.qdMinutes * 60000L;
				name = "远程启动";
				replies.add(prefix + "QD");
				replies.add(prefix + "QD5");
				replies.add(prefix + "QD0");
			} else if (command.equals("XH")) {
				d.engineOn = false;
				name = "远程熄火";
				replies.add(prefix + "XH");
				replies.add(prefix + "XH0");
			} else {
				replies.add(prefix + "FAILED");
				return replies;
			}
			String time = now();
			addCommand(d.id, time, name, time);
		}
		return replies;
	}

	/** The R1 fields after the token. */
	static String status(Device d) {
		d.tick();
		int status = d.engineOn ? (d.locked ? 4 : 5) : (d.locked ? 6 : 7);
		String volts = String.format(Locale.ROOT, "%.1f", d.engineOn ? 14.1 : d.volts);
		String trunk = clock() < d.trunkShutAt ? "0" : "1";
		return d.sn + "," + (d.online ? "1" : "0") + "," + status + "," + d.temperature + "," + volts + ","
				+ d.doors.charAt(1) + "," + d.doors.charAt(3) + "," + d.doors.charAt(0) + "," + d.doors.charAt(2) + ","
				+ trunk + "," + d.windows.charAt(1) + "," + d.windows.charAt(3) + "," + d.windows.charAt(0) + ","
				+ d.windows.charAt(2);
	}

	static void sleep() {
		try {
			Thread.sleep(STEP_MILLIS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
